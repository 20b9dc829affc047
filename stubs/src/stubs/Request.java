package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One packet of the client: an int opcode, then tagged values (1 or 3 short, 2 byte, 4 or 5 int,
 * 6 string, 7 bytes with an unsigned short length); the 1074 heartbeat carries a raw int.
 */
public final class Request {
    public final int opcode;
    // Short, Byte, Integer, String or byte[] values in order.
    public final Vector values = new Vector();
    // The connection it came on (tests drop it with close()).
    public Session session;

    Request(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        opcode = in.readInt();
        if (opcode == 1074) {
            values.addElement(Integer.valueOf(in.readInt()));
            return;
        }
        while (in.available() > 0) {
            int tag = in.readByte();
            switch (tag) {
            case 1:
            case 3:
                values.addElement(Short.valueOf(in.readShort()));
                break;
            case 2:
                values.addElement(Byte.valueOf(in.readByte()));
                break;
            case 4:
            case 5:
                values.addElement(Integer.valueOf(in.readInt()));
                break;
            case 6:
                values.addElement(in.readUTF());
                break;
            case 7:
                byte[] bytes = new byte[in.readUnsignedShort()];
                in.readFully(bytes);
                values.addElement(bytes);
                break;
            default:
                throw new IOException("bad tag " + tag + " in " + opcode);
            }
        }
    }

    public int size() {
        return values.size();
    }

    public int intAt(int i) {
        Object v = values.elementAt(i);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
    }

    public String stringAt(int i) {
        return values.elementAt(i).toString();
    }

    public String toString() {
        return opcode + " " + values;
    }
}
