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
    // A login was accepted: int player id, short map id, short tile x, short tile y, int session
    // key (Reader.sessionKey), then the player's attributes in order.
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
    // A unit of the battle: int id, then its attributes 0..19 (BattleUnit); during a battle it
    // joins the sides at once.
    public static final int MSG_BATTLE_UNIT = 3040;
    // A battle starts with the units sent: byte zone, int team watched (0 = one's own battle),
    // int battle id.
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
    // Friend and team requests waiting for an answer: per request int player id, byte request id,
    // String name, byte kind (0 friend, 1 team). Screen 97 lists them.
    public static final int MSG_REQUESTS = 3070;
    // An entry of the friend list (byte 0) or the blacklist (byte 1): int id, String name,
    // byte online (GameData.friendList / blockedList).
    public static final int MSG_CONTACT = 3071;
    // A player viewed: int id, String name. Screen 20 shows the player and the private lines.
    public static final int MSG_PLAYER_INFO = 3072;

    // Bags, items, pets: 3090-3109.
    // The player's items, 12 entries each: int id, short slot, int type code, short quantity,
    // byte grade, byte bind type, int attribute bits, short level needed, int owner id, int
    // category, String name, short use in battle (the target rule, ItemRecord.type).
    public static final int MSG_ITEMS = 3090;
    // A pet list: byte page type (0: data only), int sub-list (0 own pets, 8 mounts, other: other
    // lists), then byte n and n pets of 8 entries (int id, int owner, int icon, String name, byte
    // colour, short level, byte status, String label), byte m and m action names (none: the
    // list's own), then the values a return (actionLabels[112]) sends back (ShopMenu.tiles).
    public static final int MSG_PETS = 3091;
    // Pet attributes for screen 8: the data (ScreenController.petInfo: [1] icon, [9] colour,
    // [10] bar count, then (amount, kind) per bar), then four description Strings.
    public static final int MSG_PET_INFO = 3092;
    // A pet's equipment for screen 10: per row int item id, String name.
    public static final int MSG_PET_EQUIPMENT = 3093;
    // A pet's point functions for screen 215: per cell String name and four ints.
    public static final int MSG_PET_FUNCTIONS = 3094;
    // Choose an item for an action: int action, int type filter (ShopMenu.openFilteredPanel).
    public static final int MSG_PICK_ITEM = 3095;
    // The reference values of the pets to search by (ShopMenu.slots): per pet int id and three.
    public static final int MSG_PET_REFS = 3096;
    // An item was consigned: byte 1 done, 0 refused.
    public static final int MSG_CONSIGNED = 3097;

    // Settings, ranking, buildings, codes, downloads: 3110-3129.
    // A ranking page for screen 141: byte page count, String own standing ("" none), then one
    // String per row.
    public static final int MSG_RANKING = 3110;
    // Building or technology details for screen 90: byte kind, then the values
    // ShopMenu.fillDetailLines shows.
    public static final int MSG_BUILDING_DETAIL = 3111;
    // The costs of a step (byte kind 3 build, 7 upgrade, 11 research, 19/20 hire), int building
    // id, then the values ShopMenu.fillStatusLines shows; screen 128 asks to agree.
    public static final int MSG_BUILDING_COST = 3112;
    // The character was deleted (no values).
    public static final int MSG_ROLE_DELETED = 3113;
    // A multi-choice question: byte index (ShopMenu.sendChoiceMessage), String question, String
    // options separated by ';', int value, int parameter 8 (sent back for codes 4 and 13).
    public static final int MSG_CHOICE = 3114;
    // Send an SMS: String number, String text.
    public static final int MSG_SMS = 3115;
    // A downloaded image: int image id, bytes of the PNG.
    public static final int MSG_IMAGE = 3116;
    // The level of a map object: int id, int level (its level aura follows).
    public static final int MSG_LEVEL = 3117;
    // byte kind of the step, int building id: agreed on screen 128.
    public static final int OP_BUILD = 1910;
    // int image id: the image is missing and wanted (GameCore.fetchImages).
    public static final int OP_IMAGE = 1911;
    // System command code (sendSystemCommand) of the guild buildings: value 0 asks for the
    // details, a step kind for its costs. Code 0 asks for the top-up question.
    public static final int CMD_BUILDING = 9;

    // Outgoing opcodes.
    // Bags, items, pets. int pet id
    public static final int OP_RELEASE_PET = 1990;
    // int item id, int amount
    public static final int OP_CONSIGN = 1991;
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

    /**
     * The last Game built becomes the static controller Inventory sends through.
     */
    public Game(GameController owner) {
        this.owner = owner;
        controller = this;
    }

    // Packets go out on the game socket.
    public final void sendPacket(byte[] data) {
        // Game packets go out through sendSecondary.
        owner.sendSecondary(data);
    }

    /**
     * Reads one queued packet: the opcode, then its entries into Inventory.entries, and passes
     * them to the handler of that opcode. Unknown opcodes are dropped.
     */
    public static void readState(DataInputStream in) throws IOException {
        // The opcode is read before the entries, and the entries are read for every opcode. An
        // unknown opcode is therefore dropped only after its body is consumed, which keeps the
        // next packet aligned.
        int opcode = in.readInt();
        Inventory inventory = Inventory.getInstance();
        // Inventory is shared, so its entries are emptied first and this packet's entries start at
        // index 0. num, text and the handlers below all read this same instance, so an index is
        // valid only while this packet is being handled.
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
                // Param 1 of the notice is set to 1.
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
            case MSG_BATTLE_UNIT: {
                Vector attributes = new Vector();
                // Entry 0 is the unit id, so the attributes start at 1.
                for (int i = 1; i < inventory.entries.size(); i++) {
                    attributes.addElement(inventory.entries.elementAt(i));
                }
                // The unit is stored before setupUnits so an open battle finds it. Outside a
                // battle it is only stored.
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
                battle.battleId = inventory.getInt(2);
                // Auto battle left on goes on: its command is sent again for this battle.
                Settings.autoPending = Settings.autoBattle;
                battlePending = true;
                ScreenManager2.getInstance().setLocked(true);
                GameController.getInstance().setFlag(128, false);
                // The battle starts with param 0 already set to the watched team (0 for one's own
                // battle).
                battle.restartBattle(-1);
                break;
            }
            case MSG_BATTLE_LIST: {
                BattleManager manager = BattleManager.getInstance();
                if (manager.primaryCommands == null) {
                    manager.primaryCommands = new Vector();
                }
                // The lists are indexed by the packet's list byte: 0 skills, 1 primary commands, 2
                // extra commands, 3 shortcuts, 4 skill costs. The array takes the current
                // references, so primaryCommands has to exist before it is built.
                Vector[] lists = {GameData.skills, manager.primaryCommands, manager.extraCommands, GameData.shortcuts, GameData.skillCosts};
                Vector list = lists[inventory.getByte(0)];
                int width = inventory.getByte(1);
                list.removeAllElements();
                // Rows start after the two header entries, and a trailing partial row is dropped.
                // For example, width 3 with 9 entries gives rows at 2..4 and 5..7; entry 8 is left
                // over.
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
                // Everything after the 12 queue fields is a target entry, so the packet must carry
                // at least those 12.
                ActionParam[] targets = new ActionParam[inventory.entries.size() - 12];
                for (int i = 0; i < inventory.entries.size(); i++) {
                    if (i < 12) {
                        action[i] = (ActionParam) inventory.entries.elementAt(i);
                    } else {
                        targets[i - 12] = (ActionParam) inventory.entries.elementAt(i);
                    }
                }
                // Entry 10 of the queue fields is the key the targets are stored under.
                battle().storeQueuedAction(action[10].intValue(), targets);
                roundActions.addElement(action);
                break;
            }
            case MSG_BATTLE_ROUND:
                // The round id is stored before the queue starts so the 1040 reply can echo it.
                GameController.getInstance().roundId = inventory.getInt(0);
                battle().startQueue(roundActions);
                // The Vector is replaced, not cleared, so the one just passed to startQueue keeps
                // its actions. The next round then collects into an empty list.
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
                // The unit cache is rebuilt without the leaving id. iterate gives the count, and
                // next and getKey walk the entries.
                Cache units = new Cache();
                int count = GameData.units.iterate();
                for (int i = 0; i < count; i++) {
                    Object unit = GameData.units.next();
                    if (GameData.units.getKey() != id) {
                        units.put(GameData.units.getKey(), unit);
                    }
                }
                GameData.units = units;
                // The second unit is dropped when it is the one leaving, before setupUnits
                // refreshes the sides.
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
            case MSG_REQUESTS:
                showRequests(inventory);
                break;
            case MSG_CONTACT:
                (inventory.getByte(0) == 0 ? GameData.friendList : GameData.blockedList).addElement(new ActionParam[] {
                        new IntField(inventory.getInt(1)), new StringField(text(2)), new ByteField(inventory.getByte(3))});
                break;
            case MSG_PLAYER_INFO: {
                // The viewed player (attributes 0 id, 2 name) becomes the partner of screen 20.
                BaseStructure actor = new BaseStructure(0, 0, (byte) 0, inventory.getInt(0), 0, 0, "");
                // The attributes are id, then 0, then the name, so the name sits at index 2 as
                // screen 20 expects.
                actor.attributes.addElement(new IntField(inventory.getInt(0)));
                actor.attributes.addElement(new IntField(0));
                actor.attributes.addElement(new StringField(text(1)));
                GameData.selectedActor = actor;
                ScreenManager2 screens = ScreenManager2.getInstance();
                // Screens 21 and 22 are closed before screen 20 opens.
                screens.close(21);
                screens.close(22);
                screens.open(20).titles[2] = text(1);
                break;
            }

            // Bags, items, pets.
            case MSG_ITEMS:
                readItems(inventory);
                break;
            case MSG_PETS:
                readPets(inventory);
                break;
            case MSG_PET_INFO: {
                // The last four entries are the description Strings, and everything before them is
                // data. For example, 10 entries give 6 data values and 4 texts.
                int n = inventory.entries.size() - 4;
                Vector data = new Vector();
                ActionParam[] texts = new ActionParam[4];
                for (int i = 0; i < n + 4; i++) {
                    if (i < n) {
                        data.addElement(inventory.entries.elementAt(i));
                    } else {
                        texts[i - n] = (ActionParam) inventory.entries.elementAt(i);
                    }
                }
                ScreenController.getInstance().petInfo = data;
                GameScreen info = ScreenManager2.getInstance().getScreen(8);
                // When screen 8 is not open, only petInfo is kept.
                if (info != null) {
                    info.setParam(2, texts);
                    ScreenController.getInstance().refreshDisplay(info);
                }
                break;
            }
            case MSG_PET_EQUIPMENT: {
                Vector rows = new Vector();
                GameScreen dialog = ScreenManager2.getInstance().getScreen(10);
                if (dialog == null) {
                    dialog = ScreenManager2.getInstance().open(10);
                }
                GridWidget grid = (GridWidget) dialog.getWidget(10024);
                // The grid is emptied, then filled with one cell per (id, name) pair at index i /
                // 2. For example, 6 entries give cells 0..2; an odd last entry is dropped.
                grid.setCellCount(0);
                for (int i = 0; i + 1 < inventory.entries.size(); i += 2) {
                    rows.addElement(new ActionParam[] {(ActionParam) inventory.entries.elementAt(i), (ActionParam) inventory.entries.elementAt(i + 1)});
                    grid.setCell(new LabelWidget(text(i + 1), 0, 0, 0, GameStrings.defaultTextColor), i / 2);
                }
                ShopMenu.getInstance().equippedItems = rows;
                dialog.focusWidget(10024);
                break;
            }
            case MSG_PET_FUNCTIONS: {
                GameScreen panel = ScreenManager2.getInstance().open(215);
                GridWidget grid = (GridWidget) panel.getWidget(215001);
                // Five entries make a cell: a name and four ints kept in the label's link fields.
                // A trailing partial group is dropped.
                for (int i = 0; i + 4 < inventory.entries.size(); i += 5) {
                    LabelWidget cell = new LabelWidget(text(i), 0, 0, 0, GameStrings.defaultTextColor);
                    cell.prevLink = num(i + 1);
                    cell.linkTarget = num(i + 2);
                    cell.targetId = num(i + 3);
                    cell.nextLink = num(i + 4);
                    grid.setCell(cell, i / 5);
                }
                panel.focusWidget(215001);
                break;
            }
            case MSG_PICK_ITEM:
                // The packet sends the action first, but openFilteredPanel takes the type filter
                // (entry 1) before the action (entry 0).
                ShopMenu.getInstance().openFilteredPanel(1, ScreenManager2.getInstance().getTop(), num(1), null, num(0));
                break;
            case MSG_PET_REFS: {
                Vector refs = new Vector();
                for (int i = 0; i < inventory.entries.size(); i++) {
                    refs.addElement(inventory.entries.elementAt(i));
                }
                ShopMenu.getInstance().slots = refs;
                break;
            }
            case MSG_CONSIGNED:
                // Only 1 shows message 149; any other value shows 150.
                ScreenManager2.getInstance().showToast(GameStrings.messageTexts[num(0) == 1 ? 149 : 150], 2000L);
                break;

            // Settings, ranking, buildings, codes, downloads.
            case MSG_RANKING: {
                GameScreen ranking = ScreenManager2.getInstance().getScreen(141);
                // A ranking page that arrives while screen 141 is closed is dropped.
                if (ranking == null) {
                    break;
                }
                Display.setState(false, false);
                ranking.getParam(4).setValue(inventory.getByte(0));
                ((Counter) ranking.getWidget(141002)).setValue(ranking.getParam(3).intValue());
                // An empty own standing leaves the label's previous text.
                if (text(1).length() > 0) {
                    ((LabelWidget) ranking.getWidget(141006)).setText(text(1));
                }
                GridWidget rows = (GridWidget) ranking.getWidget(141005);
                rows.clear();
                for (int i = 2; i < inventory.entries.size(); i++) {
                    rows.setCell(new LabelWidget(text(i), rows.cellWidth(0), 0, 0, GameStrings.defaultTextColor), i - 2);
                }
                break;
            }
            case MSG_BUILDING_DETAIL: {
                Display.setState(false, false);
                GameScreen info = ScreenManager2.getInstance().open(90);
                // Param 0 holds the kind entry itself rather than a copy of its value.
                info.setParam(0, inventory.entries.elementAt(0));
                ShopMenu.fillDetailLines(info, inventory.entries, inventory.getByte(0));
                info.focusWidget(90007);
                break;
            }
            case MSG_BUILDING_COST: {
                Display.setState(false, false);
                ShopMenu.fillStatusLines(inventory.getByte(0), inventory.entries);
                // Screen 128 is looked up, not opened, so it must already be open. Params 0 and 1
                // keep the kind and the building id for the agreement.
                GameScreen cost = ScreenManager2.getInstance().getScreen(128);
                cost.setParam(0, new IntField(inventory.getByte(0)));
                cost.setParam(1, new IntField(inventory.getInt(1)));
                cost.focusWidget(128004);
                break;
            }
            case MSG_ROLE_DELETED:
                GameController.resetToLogin(GameStrings.networkMessages[164], false);
                break;
            case MSG_CHOICE: {
                Display.setState(false, false);
                // Screen 3 must be open. Its param 8 keeps the parameter that is sent back for
                // codes 4 and 13.
                GameScreen world = ScreenManager2.getInstance().getScreen(3);
                world.setParam(8, new IntField(inventory.getInt(4)));
                GameScreen dialog = ScreenManager2.getInstance().showConfirm(text(1), "", ScreenManager2.getBaseId(3) + 4, 0, false,
                        world, StringUtil.split(text(2), ";"), 0, 0);
                // The dialog keeps the question's index and its value, for the answer.
                dialog.setParam(2, new IntField(inventory.getByte(0)));
                dialog.setParam(3, new IntField(inventory.getInt(3)));
                break;
            }
            case MSG_SMS:
                Display.setState(false, false);
                GameController.getInstance().sendText(text(0), text(1));
                break;
            case MSG_IMAGE:
                GameCore.getInstance().imageLoaded(inventory.getInt(0), inventory.getBytes(1));
                break;
            case MSG_LEVEL: {
                BaseStructure actor = GameData.findActor(inventory.getInt(0));
                // Only BaseObject actors take a level. An id that is not found, or any other kind
                // of actor, is ignored.
                if (actor instanceof BaseObject) {
                    actor.level = inventory.getInt(1);
                    ShopMenu.applyLevelBand(actor.level, (BaseObject) actor);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * A login was accepted: the login record is saved, the player is made from the reply and
     * enters the world screen, the heartbeat gets the session key, and the chat channels are set.
     */
    private static void enterWorld(Inventory in) {
        GameSession session = GameSession.getInstance();
        // The login record is saved before the player is built from the reply.
        StringUtil.saveLogin(session.userName, session.password, 0, StringUtil.getTimestamp(), session.loginType, 2, " ", " ", " ");
        TowerView player = new TowerView(ScreenManager.gridWidth, ScreenManager.gridHeight, (byte) 0, in.getInt(0), 0, 0, 0, "");
        // Entries 0..4 are the header (id, map, x, y, session key). The player's attributes start
        // at 5.
        for (int i = 5; i < in.entries.size(); i++) {
            player.attributes.addElement(in.entries.elementAt(i));
        }
        Reader.sessionKey = in.getInt(4);
        GameController.currentLevel = in.getShort(1);
        player.posX = in.getShort(2);
        player.posY = in.getShort(3);
        GameData.player = player;
        // The screen grid is reset before the player is laid out at its centre. For example, a 240
        // by 320 grid centres at 120, 160.
        ScreenManager.reset();
        player.updateLayout(ScreenManager.gridWidth, ScreenManager.gridHeight, ScreenManager.gridWidth / 2, ScreenManager.gridHeight / 2);
        Display.setState(false, false);
        ScreenManager2 screens = ScreenManager2.getInstance();
        // Screen 2 is closed before the world screen 3 opens.
        screens.close(2);
        screens.open(3);
        ShopMenu.getInstance().loadChannelFlags();
    }

    /**
     * Screen 97 lists the requests, four cells a row: the name (its cell holds the player id in
     * prevLink and the request id in linkTarget), the kind, accept and reject.
     */
    private static void showRequests(Inventory in) {
        GameScreen screen = ScreenManager2.getInstance().getScreen(97);
        if (screen == null) {
            screen = ScreenManager2.getInstance().open(97);
        }
        GridWidget grid = (GridWidget) screen.getWidget(97005);
        // Four entries make a request, and a trailing partial request is dropped. For example, 9
        // entries give 2 rows and 8 cells.
        int rows = in.entries.size() / 4;
        grid.clear();
        grid.setCellCount(rows * 4);
        for (int i = 0; i < rows; i++) {
            // A kind of 0 shows itemLabels[22]; any other kind shows actionLabels[22].
            String[] texts = { text(i * 4 + 2), in.getByte(i * 4 + 3) == 0 ? GameStrings.itemLabels[22] : GameStrings.actionLabels[22],
                    GameStrings.actionLabels[54], GameStrings.menuLabels[18] };
            for (int c = 0; c < 4; c++) {
                grid.setCell(new LabelWidget(texts[c], grid.cellWidth(c), grid.cellHeight(i), 0, GameStrings.defaultTextColor), i * 4 + c);
            }
            // Only the name cell of each row, cell i * 4, holds the player id and the request id.
            grid.slotWidgets[i * 4].prevLink = in.getInt(i * 4);
            grid.slotWidgets[i * 4].linkTarget = in.getByte(i * 4 + 1);
        }
        // The scroll height follows the grid's bottom so every row can be reached.
        screen.scrollHeight = grid.y + grid.height;
    }

    // The player's items; the open bag screens show them.
    private static void readItems(Inventory in) {
        GameData.itemRecords.removeAllElements();
        // Twelve entries make an item, and a trailing partial record is dropped.
        for (int i = 0; i + 11 < in.entries.size(); i += 12) {
            ItemRecord rec = new ItemRecord();
            rec.id = num(i);
            rec.slot = num(i + 1);
            rec.typeCode = num(i + 2);
            rec.quantity = num(i + 3);
            rec.grade = num(i + 4);
            rec.bindType = num(i + 5);
            rec.attributes = num(i + 6);
            rec.levelReq = num(i + 7);
            rec.ownerId = num(i + 8);
            rec.category = num(i + 9);
            rec.name = text(i + 10);
            rec.type = num(i + 11);
            GameData.itemRecords.addElement(rec);
        }
        int[] bags = {4, 5, 7, 19};
        for (int i = 0; i < bags.length; i++) {
            GameScreen s = ScreenManager2.getInstance().getScreen(bags[i]);
            if (s != null) {
                // The widget ids are built from the screen number. For example, screen 5 uses 5004
                // and 5002.
                ShopMenu.getInstance().refreshPanelWithBag(s, bags[i] * 1000 + 4, bags[i] * 1000 + 2, false, (byte) -1);
            }
        }
    }

    /**
     * A pet list: kept in GameData (own pets, mounts, or the other lists), and shown on screen 47
     * unless it is data only; an open list of the same kind is refreshed in place.
     */
    private static void readPets(Inventory in) {
        int type = num(0);
        int sub = num(1);
        int n = num(2);
        // Sub-list 0 is the pets, 8 is primaryItems, and any other value is secondaryItems.
        Vector list = sub == 0 ? GameData.pets : sub == 8 ? GameData.primaryItems : GameData.secondaryItems;
        list.removeAllElements();
        // The header is type, sub-list and count, so the pets start at entry 3. For example, with
        // n = 2 the pets fill 3..18 and the action count is at 19.
        int at = 3;
        for (int i = 0; i < n; i++, at += 8) {
            Result pet = new Result(num(at));
            for (int j = 1; j < 8; j++) {
                pet.attributes.addElement(in.entries.elementAt(at + j));
            }
            list.addElement(pet);
        }
        String[] actions = new String[num(at++)];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = text(at++);
        }
        ActionParam[] tiles = new ActionParam[in.entries.size() - at];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = (ActionParam) in.entries.elementAt(at + i);
        }
        // An empty tail leaves the previous tiles in place.
        if (tiles.length > 0) {
            ShopMenu.getInstance().tiles = tiles;
        }
        // Data-only lists are stored but not shown.
        if (type == 0) {
            return;
        }
        GameScreen shown = ScreenManager2.getInstance().getScreen(47);
        // An open screen 47 is reused only for the same type and sub-list. Otherwise setupPage is
        // given null instead of a page of another kind.
        if (shown != null && (shown.getParam(1).intValue() != type || shown.getParam(2).intValue() != sub)) {
            shown = null;
        }
        shown = ScreenController.getInstance().setupPage(shown, (byte) type, sub, list);
        // With no action names the list keeps its own.
        if (actions.length > 0) {
            ((ListWidget) shown.getWidget(47006)).setItems(actions);
        }
    }

    // An entry of any number type as an int.
    private static int num(int index) {
        // The entry must be an ActionParam, so a String entry cannot be read this way.
        return ((ActionParam) Inventory.getInstance().entries.elementAt(index)).intValue();
    }

    // The battle screen, or null when no battle is shown.
    private static BattleScreen battle() {
        // Handlers that use this without a null check need the battle screen to be open.
        return (BattleScreen) ScreenManager2.getInstance().getScreen(24);
    }

    // A string entry, or "" when absent.
    private static String text(int index) {
        // A null String becomes "", so callers can use length() and setText directly.
        String s = Inventory.getInstance().getString(index);
        if (s == null) {
            return "";
        }
        return s;
    }

    public static void sendCommand(byte type, int key, int a, short b, byte c) {
        // Field widths in order: byte, int, int, short, byte.
        Inventory.send(OP_COMMAND, new ByteField(type), new IntField(key), new IntField(a), new ShortField(b), new ByteField(c));
    }

    public static void sendTypedCommand(short type, int code, int value, byte d, short e, short f, int g) {
        // Field widths in order: short, int, int, byte, short, short, int.
        Inventory.send(OP_TYPED_COMMAND, new ShortField(type), new IntField(code), new IntField(value), new ByteField(d),
                new ShortField(e), new ShortField(f), new IntField(g));
    }

    public static void sendMessage(int type, String text, String target, String ownName) {
        // The chat type goes out as a short, so only its low 16 bits are sent.
        Inventory.send(OP_CHAT, new ShortField((short) type), new StringField(text), new StringField(target), new StringField(ownName));
    }
}
