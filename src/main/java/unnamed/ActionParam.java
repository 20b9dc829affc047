package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A typed value: a packet parameter, a parsed packet entry or a screen parameter. On the wire it
 * is a tag byte and its payload, the tags being those Inventory.readEntries reads.
 */
public abstract class ActionParam {

    public abstract int intValue();

    public abstract void setValue(int value);

    public abstract String toString();

    /**
     * Writes the tag byte and the value. The default is an int entry (tag 4) holding intValue().
     */
    public void write(DataOutputStream out) throws IOException {
        // Tag 4 is followed by a four-byte big-endian int from DataOutputStream.writeInt;
        // subclasses with another payload override write.
        out.writeByte(4);
        out.writeInt(intValue());
    }
}
