package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One packet to the client: an int opcode, then typed entries with the tags Inventory.readEntries reads. */
public final class Reply {
    final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(body);

    public Reply(int opcode) throws IOException {
        out.writeInt(opcode);
    }

    public Reply putByte(int v) throws IOException {
        out.writeByte(2);
        out.writeByte(v);
        return this;
    }

    public Reply putShort(int v) throws IOException {
        out.writeByte(1);
        out.writeShort(v);
        return this;
    }

    public Reply putInt(int v) throws IOException {
        out.writeByte(4);
        out.writeInt(v);
        return this;
    }

    public Reply putString(String v) throws IOException {
        out.writeByte(6);
        out.writeUTF(v);
        return this;
    }

    public Reply putBytes(byte[] v) throws IOException {
        out.writeByte(7);
        out.writeShort(v.length);
        out.write(v);
        return this;
    }
}
