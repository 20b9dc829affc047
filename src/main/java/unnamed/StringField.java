package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class StringField extends ActionParam {

    private String value;

    public StringField(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * The text read as a number, or 0 when it is not one.
     */
    public final int intValue() {
        try {
            // A null or non-numeric value gives 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public final void setValue(int value) {
        this.value = String.valueOf(value);
    }

    public final String toString() {
        return value;
    }

    // Tag 6: the text as writeUTF writes it (Reader.readString reads it with readUTF).
    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(6);
        // writeUTF throws on null, and on text whose encoded form is longer than 65535 bytes.
        out.writeUTF(value);
    }
}
