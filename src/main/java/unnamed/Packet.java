package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An outgoing packet body: an int opcode, then each parameter as its tag byte and value.
 */
public final class Packet {

    /**
     * The finished body is read from here.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(buffer);

    /**
     * A raw 4-byte big-endian int with no tag (the opcode, or the 1074 session key).
     */
    public final void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            // DataOutputStream declares IOException, but writes into a ByteArrayOutputStream do
            // not raise it; it is only printed.
            e.printStackTrace();
        }
    }

    public final void writeParam(ActionParam param) {
        try {
            // The parameter writes its own tag byte and value.
            param.write(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
