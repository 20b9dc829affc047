/*
 * Holds a mutable short parameter that widens to int on read, prints in decimal and writes itself
 * with a leading tag byte.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ShortField extends ActionParam {

    public short value;

    public ShortField(short value) {
        this.value = value;
    }

    public final int intValue() {
        return value;
    }

    public final void setValue(int value) {
        // The cast keeps only the low 16 bits, so 70000 is stored as 4464.
        this.value = (short) value;
    }

    public final String toString() {
        return String.valueOf(value);
    }

    // Tag 1: a big-endian short.
    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(1);
        out.writeShort(value);
    }
}
