package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * Session state: the login, the screen the server's next data goes to, the bag layout and the
 * item lists of the panels. Bag b (0 to 3, networkMessages[281..283] and [20]) holds the slots
 * b*100 .. b*100+getSlotCount(b)-1 of ItemRecord.slot.
 */
public final class GameSession {
    /**
     * One session per run, made on the first getInstance call and then returned every time.
     */
    private static GameSession instance;
    // Tab names of the bags, networkMessages indexes.
    private static final int[] BAG_NAMES = {281, 282, 283, 20};

    public String userName = "";
    public String password = "";
    public int loginType;
    // The screen served by the next server data (NPC store, role dialog), and its view bits.
    public GameScreen view;
    public int viewFlags;
    public Vector equipList;
    public Vector bagList;
    public Vector storeList;
    public Vector petList;
    public Vector tradeList;

    public static Vector pendingNames;
    public static String[] pendingCredentials;
    // Pet data changed and is to be fetched again.
    public static boolean dirtyFlag;
    // 1 while the safety lock is on.
    public static int lockState;
    // Settings row 1 (itemLabels[153]): duels accepted.
    public static boolean duelsAccepted = true;
    // 1 while the session is polled over the primary (HTTP) link.
    public static int state;
    public static Vector ownedPets = new Vector();
    public static Vector activePets = new Vector();
    // 1 sells only unbound grade-0 items, 0 only bind type 3.
    public static int sellMode;
    public static int extraRows;
    /**
     * Base slot counts of bags 0 to 3. Bag 0 also gains extraRows * 5, so extraRows 2 gives it 50
     * slots.
     */
    public static int[] slotCounts = {40, 40, 20, 20};
    // [1] the number of pets one may own.
    public static int[] limits = {0, 5};
    // Pet picked for the map (id), read by the player's layout.
    public static int selectedPet;
    /**
     * Time of the last empty packet sent by requestNext, in milliseconds.
     */
    private long lastRequest;

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public final void setScreen(GameScreen s) {
        view = s;
    }

    public final void openView(byte flags, GameScreen s) {
        viewFlags = flags;
        setScreen(s);
        // Screen numbers are widget ids divided by 1000, so widget 47003 belongs to screen 47.
        ScreenManager2.getInstance().showScreen(s.getId() / 1000);
    }

    /** Opens screen widgetId / 1000 over parent with widgetId focused. */
    public final void openDialog(GameScreen parent, int widgetId) {
        GameScreen s = ScreenManager2.getInstance().open(widgetId / 1000);
        if (s == null) return;
        if (parent != null) s.parent = parent;
        s.focusWidget(widgetId);
    }

    // After a battle: the served screen is dropped once closed and the world screen comes back.
    public final void restore() {
        // The served screen is kept while its screen is still open. It is dropped only once that
        // screen is gone.
        if (view != null && ScreenManager2.getInstance().getScreen(view.getId() / 1000) == null) view = null;
        ScreenManager2.getInstance().showScreen(3);
    }

    // A detail screen whose texts changed: scrolled back to the top and laid out again.
    public final void updateView(GameScreen s) {
        GameScreen.resetLayout(s, 0);
    }

    public static int getState() {
        return state;
    }

    // An empty packet on the primary link asks for what is waiting; at most one a second.
    public final void requestNext() {
        long now = System.currentTimeMillis();
        // A second call within 1000 ms sends nothing. Since lastRequest starts at 0, the first
        // call always sends.
        if (now - lastRequest < 1000L) return;
        lastRequest = now;
        GameController.getInstance().sendPrimary(new byte[0]);
    }

    public static int getLimit(int kind) {
        // Kinds past the table read as 0. A negative kind still indexes the array and throws.
        return kind < limits.length ? limits[kind] : 0;
    }

    /** The id in the focused icon cell of the pet list grid 47003. */
    public static int getSelectedId(GameScreen s) {
        if (s == null || !(s.getWidget(47003) instanceof GridWidget)) return 0;
        GridWidget grid = (GridWidget) s.getWidget(47003);
        // Clearing the low bit maps cells 4 and 5 both to cell 4, so the pair of cells reads the
        // id of its even cell.
        int cell = grid.cells[0] & ~1;
        // A missing grid, an out-of-range cell or a non-label cell all give 0, the same as no pet.
        if (grid.slotWidgets == null || cell >= grid.slotWidgets.length || !(grid.slotWidgets[cell] instanceof LabelWidget)) return 0;
        return ((LabelWidget) grid.slotWidgets[cell]).value;
    }

    public static boolean acceptsDuels() {
        return duelsAccepted;
    }

    // The map pet is the first active pet until one is picked.
    public static void load() {
        // Only fills in while nothing is picked. A pet picked later is never overwritten here.
        if (selectedPet == 0 && activePets.size() > 0) selectedPet = ((ActionParam) activePets.elementAt(0)).intValue();
    }

    public static int selectedId() {
        return selectedPet;
    }

    public static byte getBagType(GameScreen panel) {
        if (panel == null) return 0;
        Widget w = panel.getWidget(93006);
        if (w instanceof ListWidget) {
            ListWidget tabs = (ListWidget) w;
            String[] names = tabs.getItems();
            // With no tab names or a selection outside them, the bag is 0.
            if (names == null || tabs.selectedIndex < 0 || tabs.selectedIndex >= names.length) return 0;
            for (byte bag = 0; bag < BAG_NAMES.length; bag++) {
                // The tab is matched by its text against the bag names. A tab with any other text
                // falls through to bag 0.
                if (GameStrings.networkMessages[BAG_NAMES[bag]].equals(names[tabs.selectedIndex])) return bag;
            }
            return 0;
        }
        // Without the tab list, the grid at screen id + 4 (7004 on screen 7) carries the bag in
        // selectedIndex.
        w = panel.getWidget(panel.getId() + 4);
        return w instanceof GridWidget ? (byte) ((GridWidget) w).selectedIndex : 0;
    }

    // Bag 0 grows by five slots per extra row.
    public static int getSlotCount(byte bag) {
        // A bag outside 0..3 has 0 slots, so inBag is false for all of its slots.
        return bag < 0 || bag >= slotCounts.length ? 0 : slotCounts[bag] + (bag == 0 ? extraRows * 5 : 0);
    }

    public static int getSlotOffset(byte bag) {
        // Bag 2 starts at slot 200.
        return bag * 100;
    }

    public static byte bagOf(int slot) {
        // Slot 215 is in bag 2.
        return (byte) (slot / 100);
    }

    public static boolean inBag(int slot, byte bag) {
        // Slot 45 is outside bag 0 while extraRows is 0 (45 >= 40), and inside it once extraRows
        // is 2.
        return bagOf(slot) == bag && slot % 100 < getSlotCount(bag);
    }

    // The bag screen: the first grid gets the focus and the scroll reaches the lowest widget.
    public final void layoutBag(GameScreen panel) {
        Vector widgets = panel.getWidgets();
        // Starts at 1, so an empty panel still gets a scroll height above 0.
        int bottom = 1;
        boolean focused = false;
        for (int i = 0; i < widgets.size(); i++) {
            Widget w = (Widget) widgets.elementAt(i);
            bottom = Math.max(bottom, w.y + w.height);
            if (!focused && w instanceof GridWidget) {
                panel.focusWidget(w.id);
                focused = true;
            }
        }
        panel.scrollHeight = bottom;
    }

    // ---- Bags, items, pets: the keys and dialogs that start them ----

    /**
     * Panel shortcut keys 1, 3, 7, 9 (networkMessages[260]). World: the bag, the pet list, the
     * mount list, the kept pets, or what the key settings give the key (the lists come from the
     * server: 1608 200000 with the list number). Bag: equipment, consignment, forging, pet bag.
     * Pet list: the focused pet on the left of the comparison (1), on its right after the password
     * (3), the pet search (9).
     */
    public final void shortcut(GameScreen s, int digit) {
        ScreenManager2 screens = ScreenManager2.getInstance();
        int n = s.getId() / 1000;
        // Key is digit less 27. On the world screen it indexes Settings.panelKeys, so it must lie
        // within that table.
        int key = digit - 27;
        if (n == 3) {
            // The panel set for the key (Settings.panelKeys, screen 120).
            key = Settings.panelKeys[key];
            if (key == 1) {
                screens.open(5);
            } else if (key == 3 || key == 7 || key == 9) {
                // List numbers sent: key 3 asks for list 1, key 7 for list 8, key 9 for list 3.
                Inventory.send(1608, new ShortField((short) 2), new IntField(200000), new IntField(key == 3 ? 1 : key == 7 ? 8 : 3));
            }
        } else if (n == 5) {
            // Indexed by key: 1 opens screen 4, 3 opens 70, 7 opens 57, 9 opens 19. Entries of 0
            // do nothing.
            int[] panels = {0, 4, 0, 70, 0, 0, 0, 57, 0, 19};
            if (key < panels.length && panels[key] != 0) {
                screens.open(panels[key]);
            }
        } else if (n == 47) {
            Result pet = GameData.getItem(getSelectedId(s));
            if (key == 1 && pet != null) {
                ScreenController.getInstance().buildItemRow(screens.open(105), pet, (byte) 0);
            } else if (key == 3 && pet != null && screens.getScreen(105) != null) {
                askPassword(s, ScreenManager2.getBaseId(47) + 20);
            } else if (key == 9) {
                screens.open(112);
            }
        }
    }

    // Left / right on the pet list: the page before / after.
    public static void pageList(GameScreen s, int delta) {
        if (BattleManager.shiftPage(s, delta, 5, 6, 0, 0, 1)) {
            // The page is rebuilt only when shiftPage reports that it moved.
            ScreenController.getInstance().setupPage(s, (byte) s.getParam(1).intValue(), s.getParam(2).intValue(), GameData.currentList);
        }
    }

    // The account password, asked on dialog screen 1 before a protected action (ShopMenu.onPetAction).
    public static void askPassword(GameScreen parent, int okId) {
        askPassword(parent, GameStrings.messageTexts[372], "", okId, -1);
    }

    // A password dialog over parent (screen 1, input 1003 focused); OK posts okId, cancel cancelId.
    public static void askPassword(GameScreen parent, String title, String text, int okId, int cancelId) {
        // The input masks its text and takes at most 20 characters.
        ScreenManager2.getInstance().showConfirm(title, text, okId, cancelId, true, parent, null, TextField.PASSWORD, 20).focusWidget(1003);
    }

    /** Confirm on the bag, pet list, forging, consignment, pet equipment and pet function screens. */
    public final void confirm(GameScreen s, Widget src) {
        ShopMenu menu = ShopMenu.getInstance();
        int n = s.getId() / 1000;
        if (n == 57 || n == 70) {
            // Only consignment (70) gets the two choices. Forging (57) passes none.
            String[] choices = n == 70 ? new String[] {GameStrings.networkMessages[137], GameStrings.networkMessages[284]} : null;
            menu.openPanel(15, s, false, choices, true);
            return;
        }
        // A source that is not a grid, or a grid with no cells, does nothing.
        if (!(src instanceof GridWidget) || ((GridWidget) src).slotWidgets.length == 0) {
            return;
        }
        GridWidget grid = (GridWidget) src;
        if (n == 5) {
            // The item of the cell, shown on its own in the item panel.
            if (grid.slotWidgets[grid.cells[0]] instanceof LabelWidget) {
                menu.selectItemById(((LabelWidget) grid.slotWidgets[grid.cells[0]]).value);
            }
        } else if (n == 47) {
            // The list's actions; a mount standing by offers to ride instead of to stand by.
            String[] actions = ((ListWidget) s.getWidget(47006)).getItems();
            String[] shown = new String[actions.length];
            Result pet = GameData.getItem(getSelectedId(s));
            for (int i = 0; i < actions.length; i++) {
                shown[i] = actions[i];
                // The ride text replaces the stand-by entry only on list 8 (param 2) and for a pet
                // of status 0.
                if (actions[i].equals(GameStrings.messageTexts[140]) && s.getParam(2).intValue() == 8 && pet != null && pet.getStatus() == 0) {
                    shown[i] = GameStrings.networkMessages[211];
                }
            }
            // Without a pet found for the focused cell, no popup opens.
            if (shown.length > 0 && pet != null) {
                GameController.showTextPopup(-1, -1, 40, 0, shown, 67108864, s);
            }
        } else if (grid.slotWidgets[grid.cells[0]] != null) {
            // OK posts screen base + 1, which answer turns into the pet action of screens 10 and
            // 215.
            askPassword(s, ScreenManager2.getBaseId(n) + 1);
        }
    }

    /**
     * Events of those screens: the item chosen in panel 93 (put into the forging slot, or
     * consigned with the amount of param 0), the release confirmed on the pet list, and the
     * password dialogs of the protected actions.
     */
    public final void answer(GameScreen s, int eventId) {
        ShopMenu menu = ShopMenu.getInstance();
        int n = s.getId() / 1000;
        if (eventId == GameScreen.EVENT_ITEM) {
            ItemRecord rec = menu.takeSelectedItem();
            if (rec != null && n == 57 && s.focused instanceof LabelWidget) {
                ((LabelWidget) s.focused).setText(rec.name);
                s.focused.color = StringUtil.colorFor(ItemRecord.getIcon(rec.typeCode));
            } else if (rec != null && n == 70) {
                // The amount is at least 1. Param 0 is cleared after sending, so the next
                // consignment starts again at 0.
                Inventory.send(Game.OP_CONSIGN, new IntField(rec.id), new IntField(Math.max(1, s.getParam(0).intValue())));
                s.getParam(0).setValue(0);
            }
        } else if (eventId == ScreenManager2.getBaseId(47) + 1) {
            Inventory.send(Game.OP_RELEASE_PET, new IntField(getSelectedId(s)));
        } else if (eventId == ScreenManager2.getBaseId(47) + 20) {
            menu.onPetAction((byte) 100);
        } else if (eventId == ScreenManager2.getBaseId(10) + 1) {
            menu.onPetAction((byte) 1);
        } else if (eventId == ScreenManager2.getBaseId(215) + 1) {
            menu.onPetAction((byte) 99);
        }
    }
}
