/*
 * Holds one signed byte as a screen parameter. setValue keeps only the low eight bits of an int,
 * so 200 becomes -56, and write sends tag 2 and then that byte.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteField extends ActionParam {

    public byte value;

    public ByteField(byte value) {
        this.value = value;
    }

    public final int intValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = (byte) value;
    }

    public final String toString() {
        return String.valueOf(value);
    }

    // Tag 2: one byte.
    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(2);
        out.writeByte(value);
    }
}
