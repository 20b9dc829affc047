package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The protocol: the incoming dispatcher and the send helpers. Every packet body starts with an
 * int opcode, followed by typed entries (the tags Inventory.readEntries reads).
 */
public final class Game {

    // Incoming opcodes (server to client).
    // Server text message: short code, int id, String message, String sender, String extra,
    // int status, int value (GameController.handleServerMessage).
    public static final int MSG_SERVER_TEXT = 3001;

    // Outgoing opcodes of the helpers below.
    // byte type, int key, int a, short b, byte c
    public static final int OP_COMMAND = 1901;
    // short type, int code, int value, byte d, short e, short f, int g
    public static final int OP_TYPED_COMMAND = 1902;
    // short chat type, String text, String target, String own name
    public static final int OP_CHAT = 1903;

    // The sender Inventory uses; set by the constructor (GameController.initChannels).
    public static Game controller;
    // A battle has been announced and not yet finished.
    public static boolean battlePending;

    private final GameController owner;

    public Game(GameController owner) {
        this.owner = owner;
        controller = this;
    }

    // Packets go out on the game socket.
    public final void sendPacket(byte[] data) {
        owner.sendSecondary(data);
    }

    /**
     * Reads one queued packet: the opcode, then its entries into Inventory.entries, and passes
     * them to the handler of that opcode. Unknown opcodes are dropped.
     */
    public static void readState(DataInputStream in) throws IOException {
        int opcode = in.readInt();
        Inventory inventory = Inventory.getInstance();
        inventory.entries.removeAllElements();
        inventory.readEntries(in);
        switch (opcode) {
            case MSG_SERVER_TEXT:
                GameController.handleServerMessage(inventory.getShort(0), inventory.getInt(1), text(2), text(3), text(4),
                        inventory.getInt(5), inventory.getInt(6));
                break;
            default:
                break;
        }
    }

    // A string entry, or "" when absent.
    private static String text(int index) {
        String s = Inventory.getInstance().getString(index);
        if (s == null) {
            return "";
        }
        return s;
    }

    public static void sendCommand(byte type, int key, int a, short b, byte c) {
        Inventory.send(OP_COMMAND, new ByteField(type), new IntField(key), new IntField(a), new ShortField(b), new ByteField(c));
    }

    public static void sendTypedCommand(short type, int code, int value, byte d, short e, short f, int g) {
        Inventory.send(OP_TYPED_COMMAND, new ShortField(type), new IntField(code), new IntField(value), new ByteField(d),
                new ShortField(e), new ShortField(f), new IntField(g));
    }

    public static void sendMessage(int type, String text, String target, String ownName) {
        Inventory.send(OP_CHAT, new ShortField((short) type), new StringField(text), new StringField(target), new StringField(ownName));
    }
}
