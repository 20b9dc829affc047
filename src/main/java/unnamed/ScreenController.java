/*
 * Fills the widgets of the item list screen (47), the detail screen (8) and a few related screens
 * from game data, and turns the option a player picks into requests sent through Inventory.send or
 * into further popups. setupPage prepares screen 47 by storing the page type and subcategory in
 * its parameters and building the option list. It then calls layoutRows, or layoutItems, which
 * feeds layoutRows; both that method and layoutSelectedRows use paginate to pick a slice of four
 * entries per page. handleCommand matches the chosen popup text against GameStrings entries and,
 * for several choices, calls finishAction, which sends a request and opens screen 8 through
 * setModeLabels. refreshDisplay later fills screen 8 from petInfo. The static mode,
 * GameData.currentList and the petInfo and rowItems vectors are the state these steps share.
 */
package unnamed;

import java.util.Vector;

/**
 * One lazily created instance is handed out by getInstance; the methods below read and write its
 * vectors and the static mode between calls.
 */
public class ScreenController {

    /**
     * Read only by refreshDisplay: element 1 is the icon, 9 the colour index, 10 the number of bar
     * entries, and each bar is a pair at 11+2i and 12+2i.
     */
    public Vector petInfo;
    public Vector secondaryItems = null;
    /**
     * Read by layoutTable: element 0 is a ByteField holding the row count, and each later element
     * is a Vector row of icon value, icon id and three stat and delta IntField pairs.
     */
    public Vector rowItems = null;
    /**
     * These singletons are fetched once, when the controller is first constructed.
     */
    GameSession session = GameSession.getInstance();
    private ShopMenu shopMenu = ShopMenu.getInstance();
    private BattleManager battleManager = BattleManager.getInstance();
    /**
     * Used as 0 or 1 in the shown code; setModeLabels writes 1 - mode into widget 8008, so mode 0
     * shows 1 and mode 1 shows 0.
     */
    public static byte mode;
    private static ScreenController instance;

    /**
     * Creates the controller on first call and returns the same instance after that.
     */
    public static ScreenController getInstance() {
        if (instance == null) {
            instance = new ScreenController();
        }
        return instance;
    }

    /**
     * Places one item in one of two side-by-side halves of the screen, picked by layout, and
     * mirrors the other half's icon into grid 105007 before showing screen 47.
     */
    public final void buildItemRow(final GameScreen screen, final Result result, final byte layout) {
        screen.getClass();
        int gridId = 105003;
        screen.getClass();
        int nameId = 105006;
        screen.getClass();
        int firstStateId = 105010;
        screen.getClass();
        int secondStateId = 105014;
        screen.getClass();
        int otherGridId = 105004;
        // Layout 1 swaps the halves: the icon goes to grid 105004 instead of 105003, the name to
        // 105005 instead of 105006, and the state labels to 105011 and 105015 instead of 105010
        // and 105014.
        if (layout == 1) {
            screen.getClass();
            gridId = 105004;
            screen.getClass();
            nameId = 105005;
            screen.getClass();
            firstStateId = 105011;
            screen.getClass();
            secondStateId = 105015;
            screen.getClass();
            otherGridId = 105003;
        }
        // The icon keeps the item id in value, so later code can tell which item the cell holds.
        final LabelWidget icon = new LabelWidget("", 45, 45, 0, 0);
        icon.setIcon(result.getIntAttr(1), 0, 0, result.getColorIndex());
        icon.value = result.getItemId();
        ((GridWidget) screen.getWidget(gridId)).setCell(icon, 0);
        ((LabelWidget) screen.getWidget(nameId)).setText(result.getName());
        // When parameter 0 is 1, the two state labels are left as they are.
        if (screen.getParam(0).intValue() != 1) {
            ((LabelWidget) screen.getWidget(firstStateId)).setText(this.battleManager.getStateLabel(result.getItemId(), (byte) 1));
            ((LabelWidget) screen.getWidget(secondStateId)).setText(this.battleManager.getStateLabel(result.getItemId(), (byte) 2));
        }
        final GridWidget otherGrid = (GridWidget) screen.getWidget(otherGridId);
        // The copy into 105007 happens only once the opposite half already has an icon in slot 0.
        if (otherGrid.slotWidgets[0] != null) {
            screen.getClass();
            final GridWidget copyGrid = (GridWidget) screen.getWidget(105007);
            screen.getClass();
            copyGrid.setCell(otherGrid.slotWidgets[0], 0);
        }
        ScreenManager2.getInstance().showScreen(47);
    }

    /**
     * The popup text is compared against a fixed series of GameStrings entries, and the first
     * match decides the action. Most branches end with a single Inventory.send or a popup or
     * toast. Text that matches nothing returns without doing anything.
     */
    public final void handleCommand(final GameScreen screen) {
        // Parameter 1 is the page type that setupPage stored; it matters here only for the
        // actionLabels[2] branch.
        final int category = screen.getParam(1).intValue();
        screen.getParam(2);
        int selectedId;
        // The item is looked up from the selected id before any branch runs, but only the
        // confirmation popups and the slot screen use it.
        final Result item = GameData.getItem(selectedId = GameSession.getSelectedId(screen));
        GameController.getInstance();
        final String popupText = GameController.readPopupText(10);
        // mode is reset before finishAction so that the screen it opens shows 1 in widget 8008.
        if (GameStrings.actionLabels[107].equals(popupText)) {
            ScreenController.mode = 0;
            this.finishAction(selectedId);
            return;
        }
        if (popupText.equals(GameStrings.networkMessages[211])) {
            Inventory.getInstance();
            // The same request, 1130 with sub-code 10 and the item id, is sent by three branches,
            // which differ only in the trailing byte: 1 here, 0 and 4 below.
            Inventory.send(1130, new ShortField((short) 10), new IntField(selectedId), new ByteField((byte) 1));
            return;
        }
        if (popupText.equals(GameStrings.messageTexts[141])) {
            final String[] options = {GameStrings.tradeMessages[52], GameStrings.tradeMessages[53]};
            // The popup id is the base id of screen 47 plus 10, and the popup offers two trade
            // options.
            ScreenManager2.getInstance().showPopup(GameStrings.tradeMessages[51], "", ScreenManager2.getInstance().getBaseId(47) + 10, -1, false, screen, options);
            return;
        }
        if (popupText.equals(GameStrings.messageTexts[140])) {
            Inventory.getInstance();
            Inventory.send(1130, new ShortField((short) 10), new IntField(selectedId), new ByteField((byte) 0));
            // Besides the byte-0 request, this branch records the id in
            // BattleManager.pendingTarget.
            BattleManager.getInstance().pendingTarget = selectedId;
            return;
        }
        if (popupText.equals(GameStrings.messageTexts[142])) {
            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[147], 1000L);
            return;
        }
        if (popupText.equals(GameStrings.networkMessages[212])) {
            Inventory.getInstance();
            Inventory.send(1130, new ShortField((short) 10), new IntField(selectedId), new ByteField((byte) 4));
            return;
        }
        if (popupText.equals(GameStrings.actionLabels[149])) {
            Inventory.getInstance();
            Inventory.send(1608, new ShortField((short) 2), new IntField(352000), new IntField(selectedId));
            // Display.play is started right after the 1608 request is sent.
            Display.play(true, false);
            return;
        }
        if (GameStrings.actionLabels[3].equals(popupText)) {
            // The confirmation text is tradeMessages[54], the item name, actionLabels[3], screen
            // parameter 4 through its toString, and messageTexts[216]. It is shown with the base
            // id of screen 47 plus 4 and plus 102.
            ScreenManager2.getInstance().showPopup(new StringBuffer().append(GameStrings.tradeMessages[54]).append(item.getName()).append(GameStrings.actionLabels[3]).append(screen.getParam(4)).append(GameStrings.messageTexts[216]).toString(), "", ScreenManager2.getInstance().getBaseId(47) + 4, ScreenManager2.getInstance().getBaseId(47) + 102, false, screen, null);
            return;
        }
        if (GameStrings.actionLabels[2].equals(popupText)) {
            // On page type 13 this choice does nothing; on any other page type it behaves like
            // actionLabels[107] but leaves mode unchanged.
            if (category != 13) {
                this.finishAction(selectedId);
                return;
            }
        } else {
            // itemLabels[105] skips the whole chain below and goes on to fill slot screen 112
            // after it.
            if (!GameStrings.itemLabels[105].equals(popupText)) {
                if (popupText.equals(GameStrings.networkMessages[253])) {
                    ScreenManager2.getInstance().showToast(GameStrings.messageTexts[399], 0L);
                    return;
                }
                if (popupText.equals(GameStrings.networkMessages[252])) {
                    Inventory.getInstance();
                    Inventory.send(1608, new ShortField((short) 2), new IntField(123099), new IntField(selectedId));
                    return;
                }
                if (popupText.equals(GameStrings.actionLabels[112])) {
                    // The request carries nine parameters: a byte 0, shopMenu.tiles[2] through
                    // tiles[7] (i = 1 reads tiles[2] and i = 6 reads tiles[7]), an IntField 1 and
                    // the item id.
                    final ActionParam[] params = new ActionParam[9];
                    params[0] = new ByteField((byte) 0);
                    for (int i = 1; i < 7; ++i) {
                        params[i] = this.shopMenu.tiles[i + 1];
                    }
                    params[7] = new IntField(1);
                    params[8] = new IntField(selectedId);
                    Inventory.getInstance();
                    Inventory.send(1403, new ShortField((short) 18), params);
                    // GameSession.dirtyFlag is raised after this request is sent.
                    GameSession.dirtyFlag = true;
                    return;
                }
                if (popupText.equals(GameStrings.actionLabels[109])) {
                    // While lockState is 1, this choice only shows a message. Its width is
                    // (Display.width / 3) << 1, because division binds tighter than the shift; a
                    // width of 240 gives 160.
                    if (GameSession.lockState == 1) {
                        ScreenManager2.getInstance().showMessage("", "阁下已设置安全锁，请解锁后再进行操作", 1, Display.width / 3 << 1, 3000L);
                        return;
                    }
                    // The question reads messageTexts[148], then the item name, then "?". It is
                    // shown with the base id of screen 47 plus 1.
                    final StringBuffer buffer = StringUtil.append(null, GameStrings.messageTexts[148]);
                    StringUtil.append(buffer, item.getName());
                    StringUtil.append(buffer, "?");
                    ScreenManager2.getInstance().showPopup(buffer.toString(), "", ScreenManager2.getInstance().getBaseId(47) + 1, -1, false, screen, null);
                    return;
                }
                if (popupText.equals(GameStrings.actionLabels[21])) {
                    Inventory.getInstance();
                    Inventory.send(1130, new ShortField((short) 64), new IntField(selectedId));
                    return;
                }
                return;
            }
            // Screen 112 is fetched, not opened, so nothing happens unless it already exists.
            final GameScreen slotScreen = ScreenManager2.getInstance().getScreen(112);
            if (slotScreen == null) {
                return;
            }
            final String[] labels = {GameStrings.messageTexts[544], GameStrings.messageTexts[545], GameStrings.messageTexts[546]};
            slotScreen.setParam(0, new IntField(selectedId));
            // slots holds groups of four: an id and then three values. For a match at j = 4, the
            // labels 112002 to 112004 get elements 5, 6 and 7. The loop does not stop at a match,
            // so the last matching group is the one that shows.
            for (int j = 0; j < ShopMenu.getInstance().slots.size(); j += 4) {
                if (selectedId == ((ActionParam) ShopMenu.getInstance().slots.elementAt(j)).intValue()) {
                    for (int k = 0; k < 3; ++k) {
                        slotScreen.getClass();
                        ((LabelWidget) slotScreen.getWidget(k + 112002)).setText(new StringBuffer().append(labels[k]).append(ShopMenu.getInstance().slots.elementAt(j + k + 1)).toString());
                        slotScreen.getClass();
                        ((LabelWidget) slotScreen.getWidget(k + 112002)).setStyle(67108864, false);
                    }
                }
            }
            // The icon stores the item id in linkTarget and is placed in grid 112010.
            final LabelWidget icon = new LabelWidget("", 45, 45, 4, 0);
            icon.setIcon(item.getIntAttr(1), 0, 0, item.getColorIndex());
            icon.linkTarget = selectedId;
            slotScreen.getClass();
            ((GridWidget) slotScreen.getWidget(112010)).setCell(icon, 0);
            // Screen 47 is shown after screen 112 has been filled.
            ScreenManager2.getInstance().showScreen(47);
            return;
        }
    }

    /**
     * Sends request 1127 with sub-code 9 and the item id, then opens screen 8. The layout is 2
     * when screen 47 is on page type 1 subcategory 8, and mode is then reset to 0; otherwise the
     * layout is 0 and mode is left as it is.
     */
    public final void finishAction(final int selectedId) {
        Inventory.getInstance();
        Inventory.send(1127, new ShortField((short) 9), new IntField(selectedId));
        getInstance();
        if (isFinalStep()) {
            ScreenController.mode = 0;
            setModeLabels(2);
            return;
        }
        setModeLabels(0);
    }

    /**
     * Opens screen 8 and sets its default labels first. The title and label overrides for the
     * chosen layout come next, then the common label 8004 and the parameters. Layout 2 puts
     * networkMessages[215] and [217] into 8002 and 8003; refreshDisplay compares those same texts
     * to choose other description strings.
     */
    public static void setModeLabels(final int layout) {
        final GameScreen screen = ScreenManager2.getInstance().open(8);
        screen.getClass();
        ((LabelWidget) screen.getWidget(8002)).setText(GameStrings.tradeMessages[55]);
        screen.getClass();
        ((LabelWidget) screen.getWidget(8024)).setText(GameStrings.tradeMessages[56]);
        if (layout == 1) {
            screen.titles[2] = new StringBuffer().append(GameStrings.networkMessages[219]).append("Const.otherString4[27]").toString();
        } else if (layout == 2) {
            screen.titles[2] = new StringBuffer().append(GameStrings.sellMessages[28]).append(" ").append(GameStrings.sellMessages[27]).toString();
            screen.getClass();
            ((LabelWidget) screen.getWidget(8002)).setText(GameStrings.networkMessages[215]);
            screen.getClass();
            ((LabelWidget) screen.getWidget(8003)).setText(GameStrings.networkMessages[217]);
            screen.getClass();
            ((LabelWidget) screen.getWidget(8024)).setText(GameStrings.actionLabels[31]);
        } else {
            screen.titles[2] = GameStrings.itemLabels[53];
        }
        screen.getClass();
        ((LabelWidget) screen.getWidget(8004)).setText(GameStrings.messageTexts[143]);
        // Parameter 0 = 1 is what refreshDisplay checks before it does anything. Parameter 1 keeps
        // the layout, and refreshDisplay reads it back as pageType.
        screen.getParam(0).setValue(1);
        screen.getParam(1).setValue(layout);
        screen.getClass();
        screen.setWidgetValue(8008, 1 - ScreenController.mode);
    }

    /**
     * Opens screen 47 when null is passed, stores the page type and subcategory, resets the scroll
     * and the first grid cell, then fills the page. Page type 11 lists primary and secondary items
     * together. Every other type sets a header, lays out the given list and builds the option list
     * from parameters 1 and 2. The same screen is returned.
     */
    public final GameScreen setupPage(GameScreen screen, final byte pageType, final int subCategory, final Vector list) {
        if (screen == null) {
            screen = ScreenManager2.getInstance().open(47);
        }
        screen.getParam(1).setValue(pageType);
        // Page type 11 stores subCategory in parameter 3, not parameter 2, as its case below does.
        if (pageType != 11) {
            screen.getParam(2).setValue(subCategory);
        }
        ShopMenu.resetScroll(screen, true);
        screen.getClass();
        ((GridWidget) screen.getWidget(47003)).cells[0] = 0;
        switch (pageType) {
            default: {
                String buyLabel = GameStrings.itemLabels[52];
                // Page type 1 with subcategory 8 or 12 uses networkMessages[174] in place of the
                // default header text.
                if (pageType == 1 && (subCategory == 8 || subCategory == 12)) {
                    buyLabel = GameStrings.networkMessages[174];
                }
                screen.setHeader(buyLabel, GameStrings.actionLabels[0], GameStrings.actionLabels[1]);
                // A null or empty list hides grid 47003 inside layoutRows instead of failing.
                this.layoutRows(screen, list);
                final GameScreen menuScreen = screen;
                if (screen != null) {
                    menuScreen.getClass();
                    final ListWidget options = (ListWidget) menuScreen.getWidget(47006);
                    String[] labels = new String[0];
                    // The option labels depend on page type and subcategory. For example, type 1
                    // with subcategory 4 gives two entries, and type 13 with subcategory 6 gives
                    // two. A pair not listed here gets an empty array, so the list shows no
                    // options.
                    switch (menuScreen.getParam(1).intValue()) {
                        case 1:
                            switch (menuScreen.getParam(2).intValue()) {
                                case 0:
                                    labels = new String[]{GameStrings.actionLabels[107], GameStrings.messageTexts[140], GameStrings.networkMessages[252], GameStrings.actionLabels[148], GameStrings.actionLabels[109], GameStrings.actionLabels[149]};
                                    break;
                                case 4:
                                    labels = new String[]{GameStrings.actionLabels[18], GameStrings.actionLabels[2]};
                                    break;
                                case 5:
                                    labels = new String[]{GameStrings.itemLabels[105], GameStrings.actionLabels[2]};
                                    break;
                                case 8:
                                    labels = new String[]{GameStrings.messageTexts[140], GameStrings.actionLabels[107], GameStrings.networkMessages[253], GameStrings.actionLabels[109]};
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 7:
                            labels = new String[]{GameStrings.actionLabels[107], GameStrings.actionLabels[26]};
                            break;
                        case 13:
                            switch (menuScreen.getParam(2).intValue()) {
                                case 6:
                                    labels = new String[]{GameStrings.actionLabels[3], GameStrings.actionLabels[2]};
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    options.setItems(labels);
                    // The visible range covers the whole option list.
                    options.setRange(0, options.count);
                }
                break;
            }
            case 11: {
                screen.getParam(3).setValue(subCategory);
                this.layoutItems(screen, true, true);
                break;
            }
        }
        return screen;
    }

    /**
     * With includeSecondary false, the primaryItems vector itself is passed on, so layoutRows sets
     * GameData.currentList to that very vector. With true, a new vector holds the primary items
     * followed by the secondary items, in that order.
     */
    public final void layoutItems(final GameScreen screen, final boolean flag, final boolean includeSecondary) {
        Vector items = new Vector();
        if (!includeSecondary) {
            items = GameData.primaryItems;
        } else if (includeSecondary) {
            for (int i = 0; i < GameData.primaryItems.size(); ++i) {
                items.addElement(GameData.primaryItems.elementAt(i));
            }
            for (int j = 0; j < GameData.secondaryItems.size(); ++j) {
                items.addElement(GameData.secondaryItems.elementAt(j));
            }
        }
        this.layoutRows(screen, items);
    }

    /**
     * Splits n entries into pages of four. Parameter 5 is the 1-based current page and parameter 6
     * receives the page count as a byte. The method returns the start index and the number of
     * entries to draw. For n = 10 there are 3 pages, and page 3 gives start 8 and count 2.
     */
    public final int[] paginate(final GameScreen screen, final int n) {
        int page;
        int pageCount;
        int start;
        int count;
        while (true) {
            page = screen.getParam(5).intValue();
            pageCount = n / 4 + (n % 4 == 0 ? 0 : 1);
            // The shift binds looser than the subtraction, so this is (page - 1) * 4; page 2
            // starts at 4.
            start = page - 1 << 2;
            count = n - start >= 4 ? 4 : n - start;
            screen.setParam(6, new ByteField((byte) pageCount));
            // If the list shrank, say page 4 with n = 10, count is -2, so shiftPage moves the page
            // back and the loop runs again. An empty list on page 1 stops with count 0.
            if (count > 0 || page <= 1) {
                break;
            }
            // the current page has no entries left: step back and recompute
            BattleManager.shiftPage(screen, -1, 5, 6, 0, 0, 1);
        }
        screen.pageInfo = new StringBuffer().append(page).append("/").append(pageCount).toString();
        screen.getClass();
        final GridWidget grid = (GridWidget) screen.getWidget(47003);
        // Each row takes two grid cells: the icon at 2i and the text at 2i + 1.
        grid.setCellCount(count << 1);
        grid.cells[0] = 0;
        ShopMenu.resetScroll(screen, true);
        return new int[]{start, count};
    }

    /**
     * Does nothing when grid 47003 is missing or the page type is 2 or 9; layoutTable lays out
     * types 2 and 18. An empty or null list hides the grid and sets a fixed scrollHeight of 100.
     * Otherwise the list becomes GameData.currentList, and the Result entries of the current page
     * are drawn as icon and text rows.
     */
    public final void layoutRows(final GameScreen screen, final Vector currentList) {
        if (screen != null) {
            screen.getClass();
            if (screen.getWidget(47003) == null) {
                return;
            }
            int listType;
            if ((listType = screen.getParam(1).intValue()) == 2 || listType == 9) {
                return;
            }
            screen.getClass();
            if (!ShopMenu.toggleWidget(screen, 47003, currentList != null && currentList.size() > 0)) {
                screen.scrollHeight = 100;
                return;
            }
            GameData.currentList = currentList;
            final int size = currentList.size();
            screen.getClass();
            final GridWidget grid = (GridWidget) screen.getWidget(47003);
            final int[] slice = this.paginate(screen, size);
            for (int i = 0; i < slice[1]; ++i) {
                final Result result = (Result) currentList.elementAt(i + slice[0]);
                final LabelWidget icon = new LabelWidget("", 45, 45, 4, 0);
                icon.value = result.getItemId();
                icon.setIcon(result.getIntAttr(1), 0, 0, result.getColorIndex());
                grid.setCell(icon, i << 1);
                String[] pairs;
                // A non-empty detail adds a fourth label and value pair after the status pair.
                if (!result.getDetail().equals("")) {
                    pairs = new String[]{GameStrings.messageTexts[6], result.getName(), GameStrings.messageTexts[28], Integer.toString(result.getLevel()), GameStrings.messageTexts[139], "", GameStrings.networkMessages[249], result.getDetail()};
                } else {
                    pairs = new String[]{GameStrings.messageTexts[6], result.getName(), GameStrings.messageTexts[28], Integer.toString(result.getLevel()), GameStrings.messageTexts[139], ""};
                }
                // On page type 13, the value comes from BattleManager.pendingCache at the same
                // absolute index as the entry. Each cache element is an ActionParam array of id
                // and value, and the value is used only when its id matches the item.
                if (listType == 13) {
                    pairs[4] = GameStrings.networkMessages[250];
                    final ActionParam[] cached = (ActionParam[]) BattleManager.getInstance().pendingCache.elementAt(i + slice[0]);
                    if (result.getItemId() == cached[0].intValue()) {
                        pairs[5] = cached[1].toString();
                    }
                } else if (listType == 19) {
                    // Page type 19 replaces the array with three pairs, so the detail pair is
                    // dropped.
                    pairs = new String[]{GameStrings.messageTexts[6], result.getName(), GameStrings.messageTexts[28], Integer.toString(result.getLevel()), GameStrings.networkMessages[251], ""};
                } else if (result.getStatus() == 1 && GameData.getItemById(result.key) != null) {
                    pairs[5] = GameStrings.networkMessages[211];
                } else {
                    byte status;
                    // Status 3 takes the same label as status 1, at messageTexts[141]; status 4 has
                    // its own network message. Any other status picks messageTexts[140+status].
                    if ((status = result.getStatus()) == 3) {
                        status = 1;
                    }
                    if (status == 4) {
                        pairs[5] = GameStrings.networkMessages[212];
                    } else {
                        // Status 0 gives messageTexts[140] and status 2 gives messageTexts[142].
                        pairs[5] = GameStrings.messageTexts[status + 140];
                    }
                }
                final StringBuffer buffer = StringUtil.append(null, "");
                // The pairs are joined as label, "*0", value, with "_" between pairs; {A, x, B, y}
                // becomes "A*0x_B*0y".
                for (int length = pairs.length, j = 0; j < length; j += 2) {
                    StringUtil.append(buffer, pairs[j]);
                    StringUtil.append(buffer, "*0");
                    StringUtil.append(buffer, pairs[j + 1]);
                    if (j < length - 2) {
                        StringUtil.append(buffer, "_");
                    }
                }
                // The text box goes into the odd cell of row i and is 16 narrower than the second
                // column.
                final TextBox label = GridWidget.createLabel(grid, i, (i << 1) + 1, buffer.toString(), grid.cellWidth(1) - 16, 10);
                // The icon is placed from the text height, so tall text moves the icon down.
                icon.setPosition(45, label.height + 8);
                // scrollStep is set from the last row drawn, so it reflects a single row's
                // height rather than a total.
                screen.scrollStep = label.height + 10;
            }
            // The scroll extent is the grid's bottom edge minus 20.
            screen.scrollHeight = grid.y + grid.height - 20;
        }
    }

    /**
     * Works like layoutRows but without its page type checks. Each entry is an ActionParam array:
     * 0 is the icon value, 1 a StringField name, 2 the icon id, 3 the level, and 4 a linked item
     * id kept in the icon's extra. The last value shows the linked item's name when
     * GameData.getItemById finds it, and networkMessages[214] when it does not.
     */
    public final void layoutSelectedRows(final GameScreen screen, final Vector currentList) {
        screen.getClass();
        if (!ShopMenu.toggleWidget(screen, 47003, currentList != null && currentList.size() > 0)) {
            screen.scrollHeight = 100;
            return;
        }
        GameData.currentList = currentList;
        final int[] slice = this.paginate(screen, currentList.size());
        screen.getClass();
        final GridWidget grid = (GridWidget) screen.getWidget(47003);
        for (int i = 0; i < slice[1]; ++i) {
            final ActionParam[] entry = (ActionParam[]) currentList.elementAt(i + slice[0]);
            final LabelWidget icon = new LabelWidget("", 45, 45, 4, 0);
            icon.value = entry[0].intValue();
            icon.extra = entry[4].intValue();
            icon.setIcon(entry[2].intValue(), 0, 0, 0);
            grid.setCell(icon, i << 1);
            final String[] pairs = {GameStrings.messageTexts[6], ((StringField) entry[1]).getValue(), GameStrings.messageTexts[28], new StringBuffer().append("").append(entry[3].intValue()).toString(), GameStrings.networkMessages[213], GameStrings.networkMessages[214]};
            final Result item;
            if ((item = GameData.getItemById(entry[4].intValue())) != null) {
                pairs[5] = item.getName();
            }
            final StringBuffer buffer = StringUtil.append(null, "");
            for (int length = pairs.length, j = 0; j < length; j += 2) {
                StringUtil.append(buffer, pairs[j]);
                StringUtil.append(buffer, "*0");
                StringUtil.append(buffer, pairs[j + 1]);
                if (j < length - 2) {
                    StringUtil.append(buffer, "_");
                }
            }
            final TextBox label = GridWidget.createLabel(grid, i, (i << 1) + 1, buffer.toString(), grid.cellWidth(1) - 16, 10);
            icon.setPosition(45, label.height + 8);
            screen.scrollStep = label.height + 10;
        }
        // The layout is reset before scrollHeight is computed from the grid's final size.
        GameScreen.resetLayout(screen, 0);
        screen.scrollHeight = grid.y + grid.height - 20;
    }

    /**
     * Fills screen 8 from petInfo and the texts in screen value 2, then sets the visibility of
     * widgets 8008, 8022, 8025 and 8028 from mode, the page type and the selected widget.
     * screen.getValue(2) must be an ActionParam array with at least four descriptions.
     */
    public final void refreshDisplay(final GameScreen screen) {
        // This runs only when parameter 0 is 1 and petInfo has entries. Indices 1, 9, 10 and the
        // bar pairs from 11 onward are read without a size check.
        if (screen != null && this.petInfo != null && this.petInfo.size() > 0 && ((ByteField) screen.getParam(0)).value == 1) {
            final int color = ((ActionParam) this.petInfo.elementAt(9)).intValue();
            final int barCount = ((ActionParam) this.petInfo.elementAt(10)).intValue();
            screen.getClass();
            final LabelWidget icon = (LabelWidget) screen.getWidget(8011);
            icon.setIcon(((ActionParam) this.petInfo.elementAt(1)).intValue(), 0, 0, color);
            if (barCount > 0) {
                int level = 1;
                for (int i = 0; i < barCount; ++i) {
                    if (((ActionParam) this.petInfo.elementAt(12 + (i << 1))).intValue() == 13) {
                        // A bar whose second value is 13 sets the level to the first value /
                        // 1000000 % 100; 23045678 gives 23. That level carries over to later bars
                        // until another type-13 bar changes it, and it starts at 1.
                        level = ((ActionParam) this.petInfo.elementAt(11 + (i << 1))).intValue() / 1000000 % 100;
                    }
                    icon.bars.addEntry(level, ((ActionParam) this.petInfo.elementAt(11 + (i << 1))).intValue(), ((ActionParam) this.petInfo.elementAt(12 + (i << 1))).intValue());
                }
            }
            screen.getClass();
            screen.showWidget(8027);
            screen.getClass();
            screen.setWidgetValue(8022, 1);
            final int pageType = screen.getParam(1).intValue();
            // In mode 0, widget 8008 is set to 1 here. Selections outside the first case group set
            // it back to 0 at the end.
            if (ScreenController.mode == 0) {
                screen.getClass();
                screen.setWidgetValue(8008, 1);
                if (pageType != 1) {
                    screen.getClass();
                    screen.hideWidget(8025);
                }
            }
            screen.getClass();
            final GridWidget grid = (GridWidget) screen.getWidget(8021);
            if (grid.slotWidgets[0] != null) {
                // An icon with extra 3 in the first slot of grid 8021 turns widget 8022 back to 0.
                if (grid.slotWidgets[0].extra == 3) {
                    screen.getClass();
                    screen.setWidgetValue(8022, 0);
                }
            }
            final ActionParam[] descriptions = (ActionParam[]) screen.getValue(2);
            screen.getClass();
            final TextBox label;
            (label = (TextBox) screen.getWidget(8005)).clear();
            switch (screen.getSelectedId()) {
                // These four widgets share the first description and return right after updating
                // the view. This leaves 8008 as set above. 8028 is shown in mode 1, shown in mode
                // 0 only on the final-step page, and hidden otherwise.
                case 8001:
                case 8009:
                case 8010:
                case 8014: {
                    if (ScreenController.mode == 1) {
                        screen.getClass();
                        screen.showWidget(8028);
                    } else if (ScreenController.mode == 0) {
                        getInstance();
                        if (isFinalStep()) {
                            screen.getClass();
                            screen.showWidget(8028);
                        } else {
                            screen.getClass();
                            screen.hideWidget(8028);
                        }
                    } else {
                        screen.getClass();
                        screen.hideWidget(8028);
                    }
                    label.setText(descriptions[0].toString());
                    this.session.updateView(screen);
                    return;
                }
                case 8002: {
                    label.setText(descriptions[1].toString());
                    screen.getClass();
                    // After setModeLabels layout 2, widget 8002 holds networkMessages[215], so the
                    // description switches to networkMessages[216]. 8003 does the same with [217]
                    // and [218].
                    if (((LabelWidget) screen.getWidget(8002)).text.equals(GameStrings.networkMessages[215])) {
                        label.setText(GameStrings.networkMessages[216]);
                    }
                    break;
                }
                case 8003: {
                    label.setText(descriptions[2].toString());
                    screen.getClass();
                    if (((LabelWidget) screen.getWidget(8003)).text.equals(GameStrings.networkMessages[217])) {
                        label.setText(GameStrings.networkMessages[218]);
                    }
                    break;
                }
                case 8004: {
                    label.setText(descriptions[3].toString());
                    break;
                }
            }
            // Any other selection, including an id no case covers with the description left
            // cleared, ends with 8008 at 0, a view update and 8028 shown.
            screen.getClass();
            screen.setWidgetValue(8008, 0);
            this.session.updateView(screen);
            screen.getClass();
            screen.showWidget(8028);
        }
    }

    /**
     * True only when screen 47 exists and its parameters show page type 1 with subcategory 8, the
     * page whose options setupPage starts with messageTexts[140].
     */
    public static boolean isFinalStep() {
        final GameScreen screen;
        if ((screen = ScreenManager2.getInstance().getScreen(47)) != null && screen.getParam(1).intValue() == 1 && screen.getParam(2).intValue() == 8) {
            return true;
        }
        return false;
    }

    /**
     * Runs only for page types 2 and 18. It needs rowItems to hold more than one element, and
     * otherwise hides grid 47003 with scrollHeight 100. The row count comes from element 0, so row
     * i of the page is read from index i + 1 + start.
     */
    public final void layoutTable(final GameScreen screen) {
        screen.getClass();
        final GridWidget grid = (GridWidget) screen.getWidget(47003);
        byte listType;
        if (screen != null && grid != null && ((listType = ((ByteField) screen.getParam(1)).value) == 2 || listType == 18)) {
            grid.clear();
            screen.getClass();
            if (!ShopMenu.toggleWidget(screen, 47003, this.rowItems != null && this.rowItems.size() > 1)) {
                screen.scrollHeight = 100;
                return;
            }
            final byte rowCount = ((ByteField) this.rowItems.elementAt(0)).value;
            final int[] slice = ScreenController.getInstance().paginate(screen, rowCount);
            // Entries 0 to 2 are the spacing strings, "  -  " and "  +  " after them; entries 3 to
            // 5 are the prefixes for zero, negative and positive deltas.
            final String[] marks = {"     ", "  -  ", "  +  ", "*0", "*2", "*3"};
            for (int i = 0; i < slice[1]; ++i) {
                new Vector(5);
                final Vector row = (Vector) this.rowItems.elementAt(i + 1 + slice[0]);
                final TextBox label = new TextBox(grid.cellWidth(1) - 16, 45, 10, 0, 0);
                final LabelWidget icon;
                (icon = new LabelWidget("", 0, 0)).setStyle(4, true);
                icon.setIcon(((ActionParam) row.elementAt(1)).intValue(), 0, 0, 0);
                icon.value = ((ActionParam) row.elementAt(0)).intValue();
                grid.setCell(icon, i << 1);
                for (int j = 0; j < 3; ++j) {
                    final int stat = ((IntField) row.elementAt(2 + (j << 1))).value;
                    final StringBuffer buffer = StringUtil.append(null, "");
                    // The last digit of stat picks the label and the rest is the value. For stat
                    // 153 with delta -4, the text is combatStatLabels[2], "*2", "15", "  -  ",
                    // "4". A last digit of 0 writes only blank spacing.
                    if (stat % 10 > 0) {
                        final int delta = ((IntField) row.elementAt(3 + (j << 1))).value;
                        int sign;
                        if (delta > 0) {
                            sign = 2;
                        } else if (delta < 0) {
                            sign = 1;
                        } else {
                            sign = 0;
                        }
                        StringUtil.append(buffer, GameStrings.combatStatLabels[stat % 10 - 1]);
                        StringUtil.append(buffer, marks[sign + 3]);
                        StringUtil.append(buffer, stat / 10);
                        if (sign != 0) {
                            StringUtil.append(buffer, marks[sign]);
                            StringUtil.append(buffer, Math.abs(delta));
                        }
                    } else {
                        StringUtil.append(buffer, marks[0]);
                    }
                    label.setText(buffer.toString());
                }
                // The text's count value sets its position, the row height (plus 10), the icon
                // offset (plus 8) and scrollStep.
                label.setPosition(0, label.count);
                grid.setRowHeight(i, label.count + 10);
                grid.setCell(label, (i << 1) + 1);
                icon.setPosition(45, label.count + 8);
                screen.scrollStep = label.count + 10;
            }
            screen.scrollHeight = grid.y + grid.height - 20;
        }
    }

    /**
     * Maps a two-part code to an image bank. The hundreds select the bank and the last two digits
     * the index: code 1234 gives bank 12 * 10000 + 1616 = 121616 and index 34.
     */
    public static ImageBank iconImage(final int code) {
        return new ImageBank(code / 100 * 10000 + 1616, code % 100);
    }
}
