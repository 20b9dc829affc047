package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One packet to the client: an int opcode, then typed entries with the tags Inventory.readEntries reads. */
public final class Reply {
    final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(body);

    public Reply(int opcode) {
        try {
            out.writeInt(opcode);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Reply putByte(int v) {
        try {
            out.writeByte(2);
            out.writeByte(v);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public Reply putShort(int v) {
        try {
            out.writeByte(1);
            out.writeShort(v);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public Reply putInt(int v) {
        try {
            out.writeByte(4);
            out.writeInt(v);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public Reply putString(String v) {
        try {
            out.writeByte(6);
            out.writeUTF(v);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public Reply putBytes(byte[] v) {
        try {
            out.writeByte(7);
            out.writeShort(v.length);
            out.write(v);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }
}
