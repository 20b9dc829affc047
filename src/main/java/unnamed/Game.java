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

    // Scene map, NPCs, world map, escort: 3020-3039.

    // Battles: 3040-3069.

    // Chat, private messages, friends, notices: 3070-3089.

    // Bags, items, pets: 3090-3109.
    // The player's items, 11 entries each: int id, short slot, int type code, short quantity,
    // byte grade, byte bind type, int attribute bits, short level needed, int owner id, int
    // category, String name.
    public static final int MSG_ITEMS = 3090;
    // A pet list: byte page type (0: data only), int sub-list (0 own pets, 8 mounts, other: other
    // lists), then byte n and n pets of 8 entries (int id, int owner, int icon, String name, byte
    // colour, short level, byte status, String label), byte m and m action names (none: the
    // list's own), then the values a return ("Trả") sends back (ShopMenu.tiles).
    public static final int MSG_PETS = 3091;
    // Pet attributes for screen 8: the data (ScreenController.dataItems: [1] icon, [9] colour,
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

    // Outgoing opcodes.
    // Bags, items, pets. int pet id
    public static final int OP_RELEASE_PET = 1990;
    // int item id, int amount
    public static final int OP_CONSIGN = 1991;
    // String user name, String password, int login type
    public static final int OP_LOGIN = 1001;
    // (no values)
    public static final int OP_LOGOUT = 1002;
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

            // Scene map, NPCs, world map, escort.

            // Battles.

            // Chat, private messages, friends, notices.

            // Bags, items, pets.
            case MSG_ITEMS:
                readItems(inventory);
                break;
            case MSG_PETS:
                readPets(inventory);
                break;
            case MSG_PET_INFO: {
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
                ScreenController.getInstance().dataItems = data;
                GameScreen info = ScreenManager2.getInstance().getScreen(8);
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
                ScreenManager2.getInstance().showToast(GameStrings.messageTexts[num(0) == 1 ? 149 : 150], 2000L);
                break;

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

    // The player's items; the open bag screens show them.
    private static void readItems(Inventory in) {
        GameData.itemRecords.removeAllElements();
        for (int i = 0; i + 10 < in.entries.size(); i += 11) {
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
            GameData.itemRecords.addElement(rec);
        }
        int[] bags = {4, 5, 7, 19};
        for (int i = 0; i < bags.length; i++) {
            GameScreen s = ScreenManager2.getInstance().getScreen(bags[i]);
            if (s != null) {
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
        Vector list = sub == 0 ? GameData.pets : sub == 8 ? GameData.primaryItems : GameData.secondaryItems;
        list.removeAllElements();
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
        if (tiles.length > 0) {
            ShopMenu.getInstance().tiles = tiles;
        }
        if (type == 0) {
            return;
        }
        GameScreen shown = ScreenManager2.getInstance().getScreen(47);
        if (shown != null && (shown.getParam(1).intValue() != type || shown.getParam(2).intValue() != sub)) {
            shown = null;
        }
        shown = ScreenController.getInstance().setupPage(shown, (byte) type, sub, list);
        if (actions.length > 0) {
            ((ListWidget) shown.getWidget(47006)).setItems(actions);
        }
    }

    // An entry of any number type as an int.
    private static int num(int index) {
        return ((ActionParam) Inventory.getInstance().entries.elementAt(index)).intValue();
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
