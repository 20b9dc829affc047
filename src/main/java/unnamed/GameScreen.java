package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One screen: a Widget holding child widgets loaded from the layout resource (ScreenManager2),
 * typed parameters, scroll state, titles and the key, event and paint hooks. Its id is n*1000,
 * its widgets n*1000+k.
 *
 * Keys reach update as GameStrings.keyCodes values. Digits go to the digit handlers as
 * 27+digit ('*' 37, '#' 38). Confirm (left soft key or fire) becomes handleEvent(0, focused),
 * back (right soft key) the screen's back handler or close. Commands are routed by screen number
 * to the handlers of ShopMenu, ScreenController, GameController, BattleScreen and MapView.
 */
public class GameScreen extends Widget {

    // Event of a chosen popup list entry (GameController.dispatchToScreen).
    public static final int EVENT_POPUP = 1789450000;
    // Event of an item chosen in item panel 93 (ShopMenu.returnItem).
    public static final int EVENT_ITEM = 1930000000;
    // Confirm on the focused widget; 19876543 is accepted the same way.
    public static final int EVENT_CONFIRM = 0;
    public static final int EVENT_LIST = 19876543;

    // Screen that was on top when this one was opened.
    public GameScreen parent;
    // Focused widget.
    public Widget focused;
    // [0] left soft key, [1] right soft key, [2] title.
    public String[] titles = new String[3];
    // Caption drawn at the bottom by ShopMenu.drawTitle.
    public String title;
    public ImageBank titleImage;
    // Bottom of the scrollable content (>= 1).
    public int scrollHeight = 1;
    public int scrollY;
    // Height of one list row, the scroll step.
    public int scrollStep;
    // "page/pages" indicator.
    public String pageInfo;
    // Layer of the screen stack (ScreenManager2.setActiveLayer).
    public byte layer;
    private Vector widgets = new Vector();
    private Object[] params = new Object[10];

    public GameScreen(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    // Adds a child widget (drawn after the ones before it).
    public final void add(Widget w) {
        w.owner = this;
        // scrollIndex takes the screen number from the current id, so the screen's id must be set
        // before widgets are added.
        w.scrollIndex = this.id / 1000;
        this.widgets.addElement(w);
    }

    public final Widget getWidget(int id) {
        for (int i = 0; i < this.widgets.size(); i++) {
            Widget w = (Widget) this.widgets.elementAt(i);
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    public final Vector getWidgets() {
        return this.widgets;
    }

    public final int getSelectedId() {
        if (this.focused == null) {
            return -1;
        }
        return this.focused.id;
    }

    public final int getId() {
        return this.id;
    }

    // Typed parameter i; an unset one starts as an IntField 0.
    public final ActionParam getParam(int i) {
        // Any value that is not an ActionParam is replaced by IntField 0 here, including another
        // object stored with setParam.
        if (!(getValue(i) instanceof ActionParam)) {
            setParam(i, new IntField(0));
        }
        return (ActionParam) this.params[i];
    }

    public final void setParam(int i, Object value) {
        // Grows to i+5 slots: setParam(12, v) on the initial 10 slots gives 17. A negative i
        // throws.
        if (i >= this.params.length) {
            Object[] grown = new Object[i + 5];
            System.arraycopy(this.params, 0, grown, 0, this.params.length);
            this.params = grown;
        }
        this.params[i] = value;
    }

    public final Object getValue(int i) {
        // An out-of-range read gives null, like an unset slot, instead of throwing.
        if (i >= this.params.length) {
            return null;
        }
        return this.params[i];
    }

    public final void showWidget(int id) {
        Widget w = getWidget(id);
        if (w != null) {
            w.visible = true;
        }
    }

    // Hides widget id; a hidden focused widget passes the focus on.
    public final void hideWidget(int id) {
        Widget w = getWidget(id);
        if (w != null) {
            w.visible = false;
            if (w == this.focused) {
                this.focused = null;
                // With the focus null, resetLayout focuses the first visible enabled widget and
                // re-clamps the current scroll.
                resetLayout(this, this.scrollY);
            }
        }
    }

    // Gives the focus to widget id (-1: no focus) and scrolls it into view.
    public final void focusWidget(int id) {
        // An unknown id leaves no focus, and scrollToFocus then does nothing.
        this.focused = getWidget(id);
        scrollToFocus();
    }

    // Shows widget id and, when focus is true, focuses it.
    public final void setWidgetEnabled(int id, boolean focus) {
        showWidget(id);
        if (focus) {
            focusWidget(id);
        }
    }

    // Sets the selected cell, row or state of widget id.
    public final void setWidgetValue(int id, int value) {
        Widget w = getWidget(id);
        // A missing widget or any other widget type is ignored.
        if (w instanceof GridWidget) {
            ((GridWidget) w).cells[0] = value;
        } else if (w instanceof ListWidget) {
            ((ListWidget) w).setSelectedIndex(value);
        } else if (w instanceof LabelWidget) {
            ((LabelWidget) w).selectedIndex = value;
        }
    }

    public final void setHeader(String title, String left, String right) {
        this.titles[2] = title;
        this.titles[0] = left;
        this.titles[1] = right;
    }

    /**
     * Command and event hook. Events: 0 / 19876543 confirm on the focused widget, 1789450000 a
     * popup list entry chosen, getBaseId(n)+k / +100+k the OK / cancel of a dialog opened by this
     * screen. The default routes them by screen number.
     */
    public void handleEvent(int eventId, Widget src) {
        int n = this.id / 1000;
        ShopMenu menu = ShopMenu.getInstance();
        // Popup events are handled before confirms and always return, so they never reach the
        // dialog checks below.
        if (eventId == EVENT_POPUP) {
            switch (n) {
            case 21:
                menu.promptAndCommit(this);
                return;
            case 22:
                menu.promptPrivateChoice(this);
                return;
            case 23:
                menu.applySettingChoice(this);
                return;
            case 120:
                Settings.setPanelKey(this);
                return;
            case 47:
                ScreenController.getInstance().handleCommand(this);
                return;
            case 93:
                menu.applyPanelChoice(this);
                return;
            case 151:
                menu.applyMailChoice(this);
                return;
            case 210:
                MapView.getInstance().sendSpawnRequest();
                return;
            default:
                // No handler: the popup levels are closed.
                GameController.readPopupText(10);
                return;
            }
        }
        if (eventId == EVENT_CONFIRM || eventId == EVENT_LIST) {
            switch (n) {
            case 1:
                // Dialog: the buttons answer it, an input field opens its entry form.
                if (src instanceof InputField) {
                    ((InputField) src).edit(this);
                } else {
                    // Any button but 1007, or no focus at all, answers the dialog as OK.
                    ScreenManager2.getInstance().answerDialog(this, src == null || src.id != 1007);
                }
                return;
            case 2:
                if (src != null && src.id == 2017) {
                    GameController.login(this);
                } else if (src != null && src.id == 2018) {
                    GameController.register(this);
                } else if (src != null && src.id == 2019) {
                    GameController.askNewPassword(this);
                } else if (src instanceof InputField) {
                    ((InputField) src).edit(this);
                }
                return;
            case 61:
                if (src != null && src.id == 61003) {
                    GameController.createRole(this);
                } else if (src instanceof InputField) {
                    ((InputField) src).edit(this);
                }
                return;
            case 116:
                menu.showIntro(this);
                return;
            case 20:
                if (src != null && src.id == 20015) {
                    menu.sendCurrentInput(1);
                } else if (src instanceof InputField) {
                    ((InputField) src).edit(this);
                }
                return;
            case 21:
                if (src != null && (src.id == 21009 || src.id == 21015)) {
                    // A tone label opens the tone list; the chosen tone goes into the label.
                    ((ListWidget) getWidget(21016)).setItems(GameStrings.chatVerbs);
                    setWidgetEnabled(21016, true);
                    return;
                }
                menu.handleMenuCommand(this);
                return;
            case 22:
                menu.handlePrivateCommand(this);
                return;
            case 23:
                menu.handleSettingsCommand(this);
                return;
            case 120:
                Settings.offerPanels(this);
                return;
            case 28:
            case 29:
            case 30:
                GameController.dispatchToScreen(this);
                return;
            case 93:
                menu.handlePanelConfirm(this);
                return;
            case 97:
                ShopMenu.handleFriendRequests(this);
                return;
            case 139:
                ShopMenu.handleAccountCommand(this);
                return;
            case 145:
                ShopMenu.handleCodeInput(this);
                return;
            case 87:
                // The chosen list opens on its first page, named at the bottom.
                if (src instanceof LabelWidget) {
                    menu.openRanking(this, src.id == 87008 ? 1 : 0);
                    ScreenManager2.getInstance().getScreen(141).title = ((LabelWidget) src).text;
                }
                return;
            case 90: {
                // The costs of the next step: research for a technology (kinds 10, 14), else upgrade.
                int kind = getParam(0).intValue();
                // For example, kind 14 sends mode 11 and kind 3 sends mode 7.
                GameController.sendSystemCommand(new SkillCheck(Game.CMD_BUILDING), kind == 10 || kind == 14 ? 11 : 7);
                return;
            }
            case 128:
                // 128004 agrees to the step (param 0) for the building (param 1); both buttons close.
                if (src != null && src.id == 128004) {
                    // Param 0 is narrowed to a byte, so only its low 8 bits are sent.
                    Inventory.send(Game.OP_BUILD, new ByteField((byte) getParam(0).intValue()), new IntField(getParam(1).intValue()));
                }
                // Either button closes the screen; a confirm with no focused widget leaves it
                // open.
                if (src != null) {
                    ScreenManager2.getInstance().close(this);
                }
                return;
            case 151:
                menu.handleMailCommand(this);
                return;
            case 210:
                // Choosing the selected tile again opens its menu.
                MapView map = MapView.getInstance();
                map.setPosition(this, map.position[0], map.position[1]);
                return;
            case 5:
            case 10:
            case 47:
            case 57:
            case 70:
            case 215:
                GameSession.getInstance().confirm(this, src);
                return;
            default:
                if (src instanceof InputField) {
                    ((InputField) src).edit(this);
                }
                return;
            }
        }
        if (n == 93 && eventId == ScreenManager2.getBaseId(93) + 1) {
            menu.confirmQuantity(this);
            return;
        }
        // From here no check returns, so a dialog answer handled below is also passed to
        // GameSession.answer.
        if ((n == 2 || n == 3) && eventId == ScreenManager2.getBaseId(n) + 19) {
            GameController.changePassword(this, (GameScreen) src);
        }
        if (n == 23 && eventId == ScreenManager2.getBaseId(23) + 2) {
            // Delete the character: the password typed in the dialog is checked first.
            menu.onPetAction((byte) 0);
        }
        if (n == 139 && eventId == ScreenManager2.getBaseId(139) + 3) {
            // The binding dialog (handleAccountCommand) sends 1055: 8 binds the phone (139011), 9 the
            // e-mail, with the level-2 password of line 1 and the binding of line 2. An empty line is
            // refused.
            GameScreen dialog = (GameScreen) src;
            String password = ((InputField) dialog.getWidget(1003)).getText().toString();
            String binding = ((InputField) dialog.getWidget(1009)).getText().toString();
            // Focus on 139011 selects kind 8; any other focus selects kind 9.
            byte kind = (byte) (getSelectedId() == 139011 ? 8 : 9);
            if (password.length() == 0 || binding.length() == 0) {
                // An empty password is reported first, even when the binding is empty too. The
                // toast stays two seconds.
                ScreenManager2.getInstance().showToast(password.length() == 0 ? GameStrings.messageTexts[378]
                        : GameStrings.networkMessages[kind == 8 ? 285 : 286], 2000L);
            } else {
                Inventory.send(1055, new ByteField(kind), new StringField(password), new StringField(binding));
            }
        }
        if (n == 3 && eventId == ScreenManager2.getBaseId(3) + 4) {
            // The answer to a multi-choice question (Game.MSG_CHOICE); the dialog keeps its index
            // and value.
            GameScreen dialog = (GameScreen) src;
            // The index sent is the row chosen in the dialog's list widget 1005.
            menu.sendChoiceMessage(this, dialog.getParam(2).intValue(), ((ListWidget) dialog.getWidget(1005)).selectedIndex,
                    dialog.getParam(3).intValue());
        }
        // The chosen item of panel 93, protected actions and the pet list's confirms.
        GameSession.getInstance().answer(this, eventId);
    }

    /**
     * A tap on widget tapped: it gets the focus, and in a grid or list the tapped cell or item is
     * selected. Returns true when the widget (and cell) already had it, so that the caller
     * confirms it.
     */
    public boolean handleTap(Widget focused, Widget tapped, int x, int y) {
        // A hidden widget neither takes the focus nor counts as a repeated tap.
        if (!tapped.isVisible()) {
            return false;
        }
        boolean same = focused == tapped;
        if (tapped instanceof GridWidget) {
            GridWidget grid = (GridWidget) tapped;
            int cols = grid.columns.length;
            // Only the first cells[1] cells are tested. Cell i sits in column i % cols and row i /
            // cols, so with 4 columns cell 6 is column 2, row 1.
            for (int i = 0; i < grid.cells[1]; i++) {
                int cx = grid.getCellX(i, true);
                int cy = grid.getCellY(i, true);
                if (x >= cx && x < cx + grid.cellWidth(i % cols) && y >= cy && y < cy + grid.cellHeight(i / cols)) {
                    boolean rowMode = (grid.flags & 4) != 0;
                    // In row mode (flags bit 4), a tap on another cell of the selected row counts
                    // as the same, and cells[0] is kept.
                    if (rowMode ? grid.cells[0] / cols != i / cols : grid.cells[0] != i) {
                        grid.cells[0] = i;
                        same = false;
                    }
                    break;
                }
            }
        } else if (tapped instanceof ListWidget) {
            ListWidget list = (ListWidget) tapped;
            // Without a cell width, an item spans the list width less 10 pixels.
            int w = list.cellWidth > 0 ? list.cellWidth : list.width - 10;
            for (int i = 0; i < list.count; i++) {
                int lx = list.getLeft(i);
                int ly = list.getTop(i);
                if (x >= lx && x < lx + w && y >= ly && y < ly + list.itemHeight) {
                    if (list.selectedIndex != i) {
                        list.setSelectedIndex(i);
                        same = false;
                    }
                    break;
                }
            }
        }
        // A repeated tap leaves the focus as it is and triggers no selection refresh.
        if (!same) {
            this.focused = tapped;
            onSelectionChanged();
        }
        return same;
    }

    /**
     * Per-frame input of the screen. heldKey is the key held down, key the key pressed in this
     * frame (0 none), px/py a pointer press (> 0). Only the top screen gets keys and pointer.
     */
    public void update(int heldKey, int key, int px, int py) {
        int n = this.id / 1000;
        // The map walks on a pointer press before the key check below, so a tap without a key
        // still moves.
        if (px > 0 && n == 210) {
            MapView.getInstance().walkTowards(this, px, py);
        }
        if (n == 20 && getWidget(20016) != null) {
            // The partner panel shows the last private lines, refreshed when a new one came.
            Vector lines = ShopMenu.getInstance().category1Items;
            Object last = lines.isEmpty() ? null : lines.lastElement();
            // Compared by reference: only a new last element repaints the lines, not a changed
            // one.
            if (last != getValue(0)) {
                setParam(0, last);
                ShopMenu.showRecentLines(1, 5, lines, this);
            }
        }
        if (n == 157) {
            // The escort text scrolls up; the world screen below takes the keys and taps.
            Widget box = getWidget(157003);
            if (box.isVisible()) {
                // Moves up 3 pixels every frame while visible.
                box.y -= 3;
            }
            GameScreen world = ScreenManager2.getInstance().getScreen(3);
            // Input is forwarded only when present, and screen 157 returns here, so it never
            // handles keys itself.
            if (world != null && (key != 0 || px > 0)) {
                world.update(heldKey, key, px, py);
            }
            return;
        }
        // Below this point only a key pressed in this frame counts; a held key alone does nothing.
        if (key == 0) {
            return;
        }
        short[] codes = GameStrings.keyCodes;
        int digit = digitKey(key);
        // keyCodes slots: 0 back, 1 and 6 confirm, 2 left, 3 right, 4 up, 5 down, 7 '*', 8 '#', 9
        // to 18 the digits 0 to 9.
        boolean confirm = key == codes[1] || key == codes[6];
        boolean back = key == codes[0];
        boolean arrow = key == codes[2] || key == codes[3] || key == codes[4] || key == codes[5];
        ShopMenu menu = ShopMenu.getInstance();
        switch (n) {
        case 26:
        case 27: {
            // Battle skill / pet lists: BattleScreen.handleKey answers confirm and back (and
            // scrolls the pet list); the arrows move the selection; back on the pet list returns
            // to the command menu.
            BattleScreen battle = (BattleScreen) ScreenManager2.getInstance().getScreen(24);
            if (battle != null) {
                battle.handleKey(key, battle, this);
                // Back on the pet list re-enters the command menu after handleKey has seen the
                // key.
                if (n == 27 && back) {
                    battle.enterScreen(this.id);
                }
            }
            if (arrow) {
                moveFocus(key);
            }
            return;
        }
        case 108: {
            // Auto-battle panel: '5' opens its command list, confirm takes the row chosen there;
            // back or the stop button 108003 stops auto battle.
            BattleScreen battle = (BattleScreen) ScreenManager2.getInstance().getScreen(24);
            // Digit 32 is the '5' key (27 + 5).
            if (digit == 32 && battle != null) {
                battle.selectShortcut(digit);
                return;
            }
            if (confirm && getSelectedId() == 108007) {
                BattleManager.getInstance().chooseAutoCommand(this);
                return;
            }
            if (confirm || back) {
                if (battle != null) {
                    battle.sendStopAuto();
                }
                Settings.autoBattle = false;
                Settings.autoPending = false;
                ScreenManager2.getInstance().close(this);
                return;
            }
            break;
        }
        case 112:
            if (confirm || back) {
                menu.handleKeyAction(key, this);
                return;
            }
            break;
        case 47:
            if (key == codes[2] || key == codes[3]) {
                // Left pages back, right pages forward.
                GameSession.pageList(this, key == codes[2] ? -1 : 1);
                return;
            }
            break;
        case 141:
            if (key == codes[2] || key == codes[3]) {
                menu.pageRanking(this, key == codes[2] ? -1 : 1);
                return;
            }
            break;
        case 210:
            if (arrow) {
                MapView.getInstance().moveAlong(this, key, -1, -1);
                return;
            }
            break;
        default:
            break;
        }
        // Digits are handled before confirm and back. On screens not listed here a digit key is
        // swallowed.
        if (digit != -1) {
            switch (n) {
            case 3:
                // World screen: '*' chat, '#' private messages, '0' broadcast.
                if (digit == 37) {
                    ScreenManager2.getInstance().open(21);
                    return;
                } else if (digit == 38) {
                    ScreenManager2.getInstance().open(22);
                    return;
                } else if (digit == 27) {
                    ScreenManager2.getInstance().open(151);
                    return;
                }
                // The panel keys.
                GameSession.getInstance().shortcut(this, digit);
                return;
            case 21:
                menu.handleDigitKey(digit, this);
                return;
            case 22:
                menu.handlePrivateKey(digit, this);
                return;
            // The check digit <= 36 keeps '*' (37) and '#' (38) out of the shortcut slots.
            case 24:
                // Shortcut slots are the digit keys ('*' already opened the chat).
                if (digit <= 36) {
                    ((BattleScreen) this).selectShortcut(digit);
                }
                return;
            case 28:
            case 29:
            case 30:
                GameController.getInstance().handleKey(this, digit);
                return;
            case 5:
            case 47:
                GameSession.getInstance().shortcut(this, digit);
                return;
            default:
                return;
            }
        }
        // Only the left soft key answers directly. Fire falls through to handleEvent, where a
        // focused InputField opens its form.
        if (n == 1 && key == codes[1]) {
            // The dialog's left soft key is OK; fire on a field opens its entry form.
            ScreenManager2.getInstance().answerDialog(this, this.focused == null || this.focused.id != 1007);
            return;
        }
        if (confirm) {
            handleEvent(EVENT_CONFIRM, this.focused);
            return;
        }
        if (back) {
            switch (n) {
            case 1:
                ScreenManager2.getInstance().answerDialog(this, false);
                return;
            case 21:
                menu.handleBack(this);
                return;
            case 22:
                menu.handlePrivateBack(this);
                return;
            case 151:
                ShopMenu.handleMailBack(this);
                return;
            case 3:
                GameController.showSystemMenu(this);
                return;
            case 2:
            case 24:
                // Base screens are not closed by the key.
                return;
            default:
                ScreenManager2.getInstance().close(this);
                return;
            }
        }
        if (arrow) {
            moveFocus(key);
        }
    }

    // Digit keys as the digit handlers take them: '0'..'9' = 27..36, '*' = 37, '#' = 38, else -1.
    public static int digitKey(int key) {
        short[] codes = GameStrings.keyCodes;
        for (int d = 0; d < 10; d++) {
            if (key == codes[9 + d]) {
                return 27 + d;
            }
        }
        if (key == codes[7]) {
            return 37;
        }
        if (key == codes[8]) {
            return 38;
        }
        return -1;
    }

    /**
     * Arrow key: the focused grid or list moves its own selection first; at its edge, or on other
     * widgets, the focus moves to the linked neighbour (prevLink up, linkTarget down, targetId
     * left, nextLink right) or else to the previous / next focusable widget. With nothing to move
     * to, up/down scroll the screen.
     */
    public final void moveFocus(int key) {
        short[] codes = GameStrings.keyCodes;
        boolean up = key == codes[4];
        boolean down = key == codes[5];
        boolean left = key == codes[2];
        Widget w = this.focused;
        if (w != null && w.isVisible() && moveInside(w, key)) {
            onSelectionChanged();
            return;
        }
        Widget next = null;
        if (w != null) {
            // Up takes prevLink, down linkTarget, left targetId, and anything else nextLink. A
            // link of 0 or less means none, and a hidden target falls back to the widget order.
            int link = up ? w.prevLink : down ? w.linkTarget : left ? w.targetId : w.nextLink;
            if (link > 0) {
                next = getWidget(link);
                if (next != null && !next.isVisible()) {
                    next = null;
                }
            }
        }
        if (next == null) {
            int from = w == null ? -1 : this.widgets.indexOf(w);
            int step = up || left ? -1 : 1;
            // Without a focus, down starts at index 0 and up at the last widget.
            if (w == null && step < 0) {
                from = this.widgets.size();
            }
            for (int i = from + step; i >= 0 && i < this.widgets.size(); i += step) {
                Widget c = (Widget) this.widgets.elementAt(i);
                if (isFocusable(c)) {
                    next = c;
                    break;
                }
            }
        }
        if (next != null) {
            this.focused = next;
            scrollToFocus();
            // Entering a list leaves its selection (the tabs of panel 93) as it was.
            if (!(next instanceof ListWidget)) {
                onSelectionChanged();
            }
            return;
        }
        if (up || down) {
            // With nothing to focus, up and down scroll by one row, or by 10 pixels when no row
            // height is set.
            int step = this.scrollStep > 0 ? this.scrollStep : 10;
            setScroll(this.scrollY + (up ? -step : step));
        }
    }

    // Moves the selection inside a grid (cells[0]) or list; false at its edge.
    private static boolean moveInside(Widget w, int key) {
        // The widget's own key handling comes first; true ends the move there.
        if (w.handleKey(key)) {
            return true;
        }
        short[] codes = GameStrings.keyCodes;
        int step = 0;
        if (w instanceof GridWidget) {
            GridWidget grid = (GridWidget) w;
            // A grid without columns is treated as one column wide.
            int cols = grid.columns != null && grid.columns.length > 0 ? grid.columns.length : 1;
            // In row mode the grid does not take left and right, so they move the focus out of it.
            boolean rowMode = (grid.flags & 4) != 0;
            if (key == codes[4]) {
                step = -cols;
            } else if (key == codes[5]) {
                step = cols;
            } else if (!rowMode && key == codes[2]) {
                step = -1;
            } else if (!rowMode && key == codes[3]) {
                step = 1;
            }
            int target = grid.cells[0] + step;
            // Stepping past the first or last cell returns false, so the focus can leave the grid.
            if (step != 0 && target >= 0 && target < grid.cells[1]) {
                grid.cells[0] = target;
                return true;
            }
            return false;
        }
        if (w instanceof ListWidget) {
            ListWidget list = (ListWidget) w;
            if (key == codes[4]) {
                step = -1;
            } else if (key == codes[5]) {
                step = 1;
            }
            int target = list.selectedIndex + step;
            if (step != 0 && target >= 0 && target < list.count) {
                list.setSelectedIndex(target);
                return true;
            }
        }
        return false;
    }

    private static boolean isFocusable(Widget w) {
        return w.isVisible() && w.isEnabled();
    }

    // Focus or selection changed: screens that show details of the focused field refresh them.
    private void onSelectionChanged() {
        int n = this.id / 1000;
        if (n == 8) {
            ScreenController.getInstance().refreshDisplay(this);
        } else if (n == 93) {
            ShopMenu.getInstance().handlePanelSelect(this);
        } else if (n == 4 || n == 5 || n == 7 || n == 19) {
            // Panel screens 4, 5, 7 and 19 refresh using the widgets id+4 and id+2.
            ShopMenu.getInstance().refreshPanelWithBag(this, this.id + 4, this.id + 2, false, (byte) -1);
        }
    }

    // Scrolls so that the focused widget lies inside the screen.
    public final void scrollToFocus() {
        Widget w = this.focused;
        if (w == null) {
            return;
        }
        int top = w.y - this.scrollY;
        int bottom = top + w.height;
        int viewBottom = this.y + this.height;
        if (top < this.y) {
            setScroll(this.scrollY - (this.y - top));
        } else if (bottom > viewBottom) {
            // Scrolling stops at the widget's top, so a widget taller than the view shows its top
            // rather than its bottom.
            setScroll(this.scrollY + Math.min(bottom - viewBottom, top - this.y));
        }
    }

    // Sets scrollY within 0..scrollHeight-(y+height) and keeps scrollOffsets[n] equal to it.
    public final void setScroll(int value) {
        // max is negative when the content is shorter than the screen. The lower bound is applied
        // last, so the result is then 0: scrollHeight 1, y 0 and height 200 give max -199 and
        // scrollY 0.
        int max = this.scrollHeight - (this.y + this.height);
        if (value > max) {
            value = max;
        }
        if (value < 0) {
            value = 0;
        }
        this.scrollY = value;
        int n = this.id / 1000;
        // scrollOffsets is indexed by screen number; numbers outside its range are not recorded.
        if (n >= 0 && n < scrollOffsets.length) {
            scrollOffsets[n] = value;
        }
    }

    // Called when the screen becomes the active one; focuses the first focusable widget when none is.
    public boolean activate() {
        // Re-applying scrollY clamps it to the current content height.
        resetLayout(this, this.scrollY);
        return true;
    }

    public void paint(Graphics g) {
        // Flags bit 2 draws a filled background with a one-pixel border.
        if ((this.flags & 2) != 0) {
            g.setColor(GameStrings.defaultFillColor);
            g.fillRect(this.x, this.y, this.width, this.height);
            g.setColor(GameStrings.defaultBorderColor);
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
        // Content is drawn first, so the title, page info and soft key labels lie on top of it.
        paintContent(g);
        g.setFont(this.font);
        int fh = this.font.getHeight();
        if (this.titles[2] != null && this.titles[2].length() > 0) {
            g.setColor(GameStrings.defaultTextColor);
            g.drawString(this.titles[2], this.x + (this.width >> 1), this.y + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.pageInfo != null) {
            g.setColor(GameStrings.defaultTextColor);
            g.drawString(this.pageInfo, this.x + this.width - 4, this.y + 2, Graphics.TOP | Graphics.RIGHT);
        }
        // Soft key labels only for the screen that takes the keys.
        if (ScreenManager2.getInstance().getTop() == this) {
            g.setColor(GameStrings.defaultTextColor);
            if (this.titles[0] != null) {
                // Soft key labels sit at the display's bottom corners, not inside the screen's
                // bounds.
                g.drawString(this.titles[0], 2, Display.height - fh - 1, Graphics.TOP | Graphics.LEFT);
            }
            if (this.titles[1] != null) {
                g.drawString(this.titles[1], Display.width - 2, Display.height - fh - 1, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    protected void paintContent(Graphics g) {
        if (this.id / 1000 == 210) {
            MapView.getInstance().paint(g);
            // The clip is reset to the full display after the map, so the widgets are not limited
            // by the clip the map painting left.
            g.setClip(0, 0, Display.width, Display.height);
        }
        paintComponents(g);
    }

    // Paints the visible children, shifted up by scrollY and clipped to the screen.
    public void paintComponents(Graphics g) {
        // The caller's clip is saved and restored at the end, since clipRect only narrows it.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        g.translate(0, -this.scrollY);
        for (int i = 0; i < this.widgets.size(); i++) {
            Widget w = (Widget) this.widgets.elementAt(i);
            // isOffscreen gets the on-screen top, while paint draws at the content position
            // shifted by the translate.
            if (w.isVisible() && !isOffscreen(w.y - this.scrollY, w.height)) {
                w.paint(g, w == this.focused);
            }
        }
        g.translate(0, this.scrollY);
        g.setClip(cx, cy, cw, ch);
    }

    // Called when the screen is closed.
    public void dispose() {
        // Resetting the offset makes the screen open at the top the next time.
        this.widgets.removeAllElements();
        this.focused = null;
        this.parent = null;
        int n = this.id / 1000;
        if (n >= 0 && n < scrollOffsets.length) {
            scrollOffsets[n] = 0;
        }
    }

    // Text typed on the entry form for widget id; false lets the focused InputField take it.
    public boolean onTextInput(String text, int id) {
        return false;
    }

    // Keeps this screen above screen n (chat 21 above the auto-battle panel 108).
    public void notifyScreen(int n) {
        ScreenManager2.getInstance().raiseAbove(this, n);
    }

    /**
     * After the content changed: scroll to the given offset and, when the focus is gone or hidden,
     * focus the first focusable widget.
     */
    public static void resetLayout(GameScreen s, int scroll) {
        // A visible focus is kept. Otherwise the first visible enabled widget takes it, or no
        // widget does.
        if (s.focused == null || !s.focused.isVisible()) {
            s.focused = null;
            for (int i = 0; i < s.widgets.size(); i++) {
                Widget w = (Widget) s.widgets.elementAt(i);
                if (isFocusable(w)) {
                    s.focused = w;
                    break;
                }
            }
        }
        s.setScroll(scroll);
    }

    public static Widget getCell(GameScreen s, int gridId, int i) {
        // gridId must name a GridWidget, and i must lie within its slotWidgets.
        return ((GridWidget) s.getWidget(gridId)).slotWidgets[i];
    }
}
