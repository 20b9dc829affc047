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
    // A login was accepted: int player id, short map id, short tile x, short tile y, then the
    // player's attributes in order.
    public static final int MSG_PLAYER = 3002;
    // The notice shown after a login: String text. Closing it starts the session (showIntro).
    public static final int MSG_NOTICE = 3003;
    // The account's security data (screen 139): String bound phone, String bound e-mail ("" when
    // none).
    public static final int MSG_ACCOUNT = 3004;

    // Scene map, NPCs, world map, escort: 3020-3039.
    // The map the player is on (a new scene): short map id, short width, short height, bytes
    // blocked tiles (row by row, non-zero blocked), short tile x, short tile y.
    public static final int MSG_MAP = 3020;
    // An NPC or building (BuildingView), its attributes in order: int id, short home x, short home
    // y, int sprite, short function, byte badge, String name, byte wander radius, 3 unused ints,
    // int hp, int max hp.
    public static final int MSG_NPC = 3021;
    // Another character: int id, short tile x, short tile y, then its attributes as MSG_PLAYER's.
    public static final int MSG_CHARACTER = 3022;
    // An effect played once on an object: int object id (the player or a map object), int sprite
    // id, int animation.
    public static final int MSG_EFFECT = 3023;
    // What an NPC says: String name, String text.
    public static final int MSG_NPC_TALK = 3024;
    // The store an NPC opened (screen 7): String text.
    public static final int MSG_STORE = 3025;
    // The world map: bytes tile ids, bytes overlay (64 tiles a row), short col, short row of the
    // player, then marker Strings "col_row_text".
    public static final int MSG_WORLD_MAP = 3026;
    // An escort (screen 157): int first actor id, int second actor id, short target x, short
    // target y of the first, the same of the second, String text scrolled up (none: hidden).
    public static final int MSG_ESCORT = 3027;

    // Battles: 3040-3069.

    // Chat, private messages, friends, notices: 3070-3089.

    // Bags, items, pets: 3090-3109.

    // Settings, ranking, buildings, codes, downloads: 3110-3129.

    // Outgoing opcodes.
    // String user name, String password, int login type
    public static final int OP_LOGIN = 1001;
    // (no values)
    public static final int OP_LOGOUT = 1002;
    // String user name, String password (GameSession.pendingCredentials)
    public static final int OP_REGISTER = 1003;
    // String user name, String old password, String new password
    public static final int OP_CHANGE_PASSWORD = 1004;
    // String name of the new character
    public static final int OP_CREATE_ROLE = 1007;
    // (no values); answered by MSG_ACCOUNT
    public static final int OP_ACCOUNT_INFO = 1008;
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
            case MSG_PLAYER:
                enterWorld(inventory);
                break;
            case MSG_NOTICE:
                GameScreen notice = ScreenManager2.getInstance().open(116);
                ((TextBox) notice.getWidget(116001)).setText(text(0));
                notice.setParam(1, new ByteField((byte) 1));
                break;
            case MSG_ACCOUNT:
                ShopMenu.showAccountInfo(ScreenManager2.getInstance().open(139), text(0), text(1));
                break;

            // Scene map, NPCs, world map, escort.
            case MSG_MAP:
                MapLoader.setMap(inventory);
                break;
            case MSG_NPC:
                MapLoader.addNpc(inventory);
                break;
            case MSG_CHARACTER:
                MapLoader.addCharacter(inventory);
                break;
            case MSG_EFFECT:
                MapLoader.playEffect(inventory);
                break;
            case MSG_NPC_TALK:
                Display.setState(false, false);
                ScreenManager2.getInstance().showDialog(text(0), text(1));
                break;
            case MSG_STORE:
                MapLoader.showStore(text(0));
                break;
            case MSG_WORLD_MAP:
                MapLoader.showWorldMap(inventory);
                break;
            case MSG_ESCORT:
                MapLoader.startEscort(inventory);
                break;

            // Battles.

            // Chat, private messages, friends, notices.

            // Bags, items, pets.

            // Settings, ranking, buildings, codes, downloads.

            default:
                break;
        }
    }

    /**
     * A login was accepted: the login record is saved, the player is made from the reply and
     * enters the world screen, and the chat channels are set.
     */
    private static void enterWorld(Inventory in) {
        GameSession session = GameSession.getInstance();
        StringUtil.saveLogin(session.userName, session.password, 0, StringUtil.getTimestamp(), session.loginType, 2, " ", " ", " ");
        TowerView player = new TowerView(ScreenManager.gridWidth, ScreenManager.gridHeight, (byte) 0, in.getInt(0), 0, 0, 0, "");
        for (int i = 4; i < in.entries.size(); i++) {
            player.attributes.addElement(in.entries.elementAt(i));
        }
        GameController.currentLevel = in.getShort(1);
        player.posX = in.getShort(2);
        player.posY = in.getShort(3);
        GameData.player = player;
        ScreenManager.reset();
        player.updateLayout(ScreenManager.gridWidth, ScreenManager.gridHeight, ScreenManager.gridWidth / 2, ScreenManager.gridHeight / 2);
        Display.setState(false, false);
        ScreenManager2 screens = ScreenManager2.getInstance();
        screens.close(2);
        screens.open(3);
        ShopMenu.getInstance().loadChannelFlags();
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
