package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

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

    // Battles: 3040-3069.
    // A unit of the battle: int id, then its attributes 0..19 (BattleUnit); during a battle it
    // joins the sides at once.
    public static final int MSG_BATTLE_UNIT = 3040;
    // A battle starts with the units sent: byte zone, int team watched (0 = one's own battle).
    public static final int MSG_BATTLE_START = 3041;
    // A command list: byte list (0 skills, 1 special skills, 2 magic weapons, 3 shortcuts,
    // 4 skill costs), byte row width, then the rows' fields.
    public static final int MSG_BATTLE_LIST = 3042;
    // A turn begins: short seconds to choose.
    public static final int MSG_BATTLE_TURN = 3043;
    // One action of the round: the 12 queue fields (BattleScreen.startQueue), then the targets
    // (count, then 7 fields each; BattleScreen.storeQueuedAction).
    public static final int MSG_BATTLE_ACTION = 3044;
    // The round's actions are all sent: int round id (echoed in 1040); they are played.
    public static final int MSG_BATTLE_ROUND = 3045;
    // The statuses of a unit: int id, then 6 strings each (BattleUnit.items).
    public static final int MSG_BATTLE_STATUS = 3046;
    // A unit leaves the battle (captured, called back): int id.
    public static final int MSG_BATTLE_LEAVE = 3047;
    // A line of the battle log: String text.
    public static final int MSG_BATTLE_LOG = 3048;
    // The battle is over.
    public static final int MSG_BATTLE_END = 3049;
    // Actions of the round being received.
    private static Vector roundActions = new Vector();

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

            // Battles.
            case MSG_BATTLE_UNIT: {
                Vector attributes = new Vector();
                for (int i = 1; i < inventory.entries.size(); i++) {
                    attributes.addElement(inventory.entries.elementAt(i));
                }
                GameData.units.put(inventory.getInt(0), new BattleUnit(inventory.getInt(0), attributes));
                if (battle() != null) {
                    battle().setupUnits(inventory.getInt(0));
                }
                break;
            }
            case MSG_BATTLE_START: {
                BattleScreen.zoneType = inventory.getByte(0);
                BattleScreen battle = (BattleScreen) ScreenManager2.getInstance().open(24);
                battle.setParam(0, new IntField(inventory.getInt(1)));
                battlePending = true;
                ScreenManager2.getInstance().setLocked(true);
                GameController.getInstance().setFlag(128, false);
                battle.restartBattle(-1);
                break;
            }
            case MSG_BATTLE_LIST: {
                BattleManager manager = BattleManager.getInstance();
                if (manager.primaryCommands == null) {
                    manager.primaryCommands = new Vector();
                }
                Vector[] lists = {GameData.skills, manager.primaryCommands, manager.extraCommands, GameData.shortcuts, GameData.skillCosts};
                Vector list = lists[inventory.getByte(0)];
                int width = inventory.getByte(1);
                list.removeAllElements();
                for (int i = 2; i + width <= inventory.entries.size(); i += width) {
                    ActionParam[] row = new ActionParam[width];
                    for (int j = 0; j < width; j++) {
                        row[j] = (ActionParam) inventory.entries.elementAt(i + j);
                    }
                    list.addElement(row);
                }
                break;
            }
            case MSG_BATTLE_TURN:
                battle().startTurn(inventory.getShort(0));
                break;
            case MSG_BATTLE_ACTION: {
                ActionParam[] action = new ActionParam[12];
                ActionParam[] targets = new ActionParam[inventory.entries.size() - 12];
                for (int i = 0; i < inventory.entries.size(); i++) {
                    if (i < 12) {
                        action[i] = (ActionParam) inventory.entries.elementAt(i);
                    } else {
                        targets[i - 12] = (ActionParam) inventory.entries.elementAt(i);
                    }
                }
                battle().storeQueuedAction(action[10].intValue(), targets);
                roundActions.addElement(action);
                break;
            }
            case MSG_BATTLE_ROUND:
                GameController.getInstance().tickCounter = inventory.getInt(0);
                battle().startQueue(roundActions);
                roundActions = new Vector();
                break;
            case MSG_BATTLE_STATUS: {
                BattleUnit unit = (BattleUnit) GameData.units.get(inventory.getInt(0));
                unit.items.removeAllElements();
                for (int i = 1; i < inventory.entries.size(); i++) {
                    unit.items.addElement(text(i));
                }
                break;
            }
            case MSG_BATTLE_LEAVE: {
                int id = inventory.getInt(0);
                Cache units = new Cache();
                int count = GameData.units.iterate();
                for (int i = 0; i < count; i++) {
                    Object unit = GameData.units.next();
                    if (GameData.units.getKey() != id) {
                        units.put(GameData.units.getKey(), unit);
                    }
                }
                GameData.units = units;
                if (battle().secondUnit != null && battle().secondUnit.getId() == id) {
                    battle().secondUnit = null;
                }
                battle().setupUnits(id);
                break;
            }
            case MSG_BATTLE_LOG:
                battle().addMessage(text(0));
                break;
            case MSG_BATTLE_END:
                battle().finishBattle(true);
                break;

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

    // The battle screen, or null when no battle is shown.
    private static BattleScreen battle() {
        return (BattleScreen) ScreenManager2.getInstance().getScreen(24);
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
