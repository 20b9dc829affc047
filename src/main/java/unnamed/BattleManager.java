package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The central game-UI controller: auto-battle settings and commands, the battle text bar, the
 * label box (world-map markers, item info), screen paging and a few session flags.
 *
 * The label box belongs to one screen at a time: its state is 1000 + that screen's number
 * (1210 the world map, 1093 the item panel), 0 hides it. paint(g, n, framed) draws it only for
 * screen n.
 *
 * Command entries (GameData.skills, primaryCommands, extraCommands) are ActionParam[]: [0] name,
 * [1] skill id, [2] level, [7] target mode, [8] target type, [11] flags, [12] extra.
 * playerAction / petAction are {param 0, param 1, command} of the auto-battle action.
 */
public final class BattleManager {

    private static BattleManager instance;

    // Cleared at logout (GameController.resetToLogin).
    public static boolean active;
    // The once-per-session intro request 1529 has been sent.
    public static boolean sessionStarted;
    // Event items (type 2030000000..2039990000) are kept out of the battle item panel.
    public static boolean restrictEvents;
    public static boolean rankingOpen;
    // The enemy side of the current battle holds a player.
    public static boolean hasPlayers;
    // Item ids the forge screen 57 accepts in its first (57004) and second (57010) slot.
    public static int[] primaryIds;
    public static int[] secondaryIds;

    // Auto battle: {param 0, param 1, command} for the player and the pet; null = not chosen.
    public int[] playerAction;
    public int[] petAction;
    public int autoRounds = 30;
    // 1: the command list of panel 108 is shown for choosing, 2: only the panel.
    public byte autoMenuMode = 2;
    // Unit the skill list is opened for: 0 player, 1 pet, -1 none.
    public int menuTarget = -1;
    // Special skills (menu actionLabels[117], list type 1) and single-use commands (list type 2).
    public Vector primaryCommands;
    public Vector extraCommands = new Vector();

    // Battle text bar: [0] prefix, [1] text; null = no bar.
    public String[] battleTexts;
    public TextBox textView;

    // State to apply when the battle ends: [0] id, then pairs (attribute index, value).
    public ActionParam[] pendingPlayerState;
    public ActionParam[] pendingPetState;
    // Pet last put on standby (1130 sent; the reply refers to it).
    public int pendingTarget;
    // Rows of list type 13 on screen 47, in step with GameData.currentList: [0] id, [1] value.
    public Vector pendingCache = new Vector();
    // Chat channel that received the last line.
    public int lastChannel = -1;

    // The label box and the screen it belongs to.
    public TextBox label;
    public int state;

    // Rows of the open skill list (screen 26) and of the auto panel list (108007).
    private Vector listRows = new Vector();
    private int listId;
    private Vector autoRows = new Vector();
    private AnimatedSprite effectSprite;
    private int effectAnimation = -1;

    public static BattleManager getInstance() {
        if (instance == null) {
            instance = new BattleManager();
        }
        return instance;
    }

    private BattleManager() {
        this.label = new TextBox(80, 0, 10, 2, GameStrings.defaultTextColor);
        this.textView = new TextBox(Display.width, GameStrings.smallFont.getHeight() + 2, 1, 0, 16777215);
    }

    // ---- Auto battle and commands ----

    public final void setDefaultAction(int param0, int param1, int command, boolean player) {
        int[] action = new int[] { param0, param1, command };
        if (player) {
            this.playerAction = action;
        } else {
            this.petAction = action;
        }
    }

    /**
     * Fills the command list 108007 of the auto panel: attack, defend, then the special skills
     * and the single-use commands. Mode 1 shows and focuses the list for choosing, mode 2 hides
     * it.
     */
    public final void setupAutoMenu(GameScreen autoScreen, byte mode) {
        this.autoMenuMode = mode;
        if (autoScreen == null) {
            return;
        }
        this.autoRows.removeAllElements();
        // Order matters: chooseAutoCommand and getSelectedCommand index autoRows with the list row
        // minus 2.
        addRows(this.autoRows, this.primaryCommands);
        addRows(this.autoRows, this.extraCommands);
        // Rows 0 and 1 are the fixed attack and defend entries.
        String[] names = new String[this.autoRows.size() + 2];
        names[0] = GameStrings.actionLabels[30];
        names[1] = GameStrings.actionLabels[36];
        for (int i = 0; i < this.autoRows.size(); i++) {
            names[i + 2] = ((ActionParam[]) this.autoRows.elementAt(i))[0].toString();
        }
        ListWidget list = (ListWidget) autoScreen.getWidget(108007);
        if (list == null) {
            return;
        }
        list.setItems(names);
        if (mode == 1) {
            autoScreen.setWidgetEnabled(108007, true);
        } else {
            autoScreen.hideWidget(108007);
        }
    }

    /**
     * The row chosen in list 108007 becomes the player's auto action: attack (1), defend (2) or
     * the skill (99 with its id and level). The list is then closed (mode 2).
     */
    public final void chooseAutoCommand(GameScreen autoScreen) {
        ListWidget list = (ListWidget) autoScreen.getWidget(108007);
        if (list == null) {
            return;
        }
        int index = list.selectedIndex;
        if (index == 0) {
            setDefaultAction(0, 0, 1, true);
        } else if (index == 1) {
            setDefaultAction(0, 0, 2, true);
        } else if (index - 2 < this.autoRows.size()) {
            ActionParam[] command = (ActionParam[]) this.autoRows.elementAt(index - 2);
            // Skill id from [1] and level from [2] become param 0 and param 1.
            setDefaultAction(command[1].intValue(), command[2].intValue(), 99, true);
        }
        // The new action goes out with the next turn.
        Settings.autoPending = true;
        setupAutoMenu(autoScreen, (byte) 2);
    }

    /**
     * Fills list listId of the skill screen with the commands of list type type: 0 skills,
     * 1 special skills, 2 single-use commands. A skill still cooling down on unit shows the
     * rounds left.
     */
    public final void openList(GameScreen screen, int listId, byte type, BattleUnit unit) {
        // Kept so getSelectedCommand reads the same list later.
        this.listId = listId;
        this.listRows.removeAllElements();
        // Rows are rebuilt even without a screen, so selection lookups match the current command
        // set.
        addRows(this.listRows, commandsOf(type));
        if (screen == null) {
            return;
        }
        String[] names = new String[this.listRows.size()];
        for (int i = 0; i < names.length; i++) {
            ActionParam[] command = (ActionParam[]) this.listRows.elementAt(i);
            StringBuffer sb = new StringBuffer().append(command[0].toString());
            // e.g. a skill with 3 rounds of cooldown shows as "name (3)".
            int rounds = cooldownOf(unit, command[1].intValue());
            if (rounds > 0) {
                sb.append(" (").append(rounds).append(")");
            }
            names[i] = sb.toString();
        }
        ListWidget list = (ListWidget) screen.getWidget(listId);
        if (list != null) {
            list.setItems(names);
            screen.focusWidget(listId);
        }
    }

    /**
     * The command of the row chosen in the open list of screen (the skill list, or the auto
     * panel 108), or null.
     */
    public final ActionParam[] getSelectedCommand(GameScreen screen, byte type) {
        if (screen == null) {
            return null;
        }
        // Screen ids are the screen number times 1000 plus an index, so 108xxx is the auto panel.
        if (screen.id / 1000 == 108) {
            ListWidget list = (ListWidget) screen.getWidget(108007);
            // Rows 0 and 1 (attack, defend) have no command entry and give null.
            if (list == null || list.selectedIndex < 2 || list.selectedIndex - 2 >= this.autoRows.size()) {
                return null;
            }
            return (ActionParam[]) this.autoRows.elementAt(list.selectedIndex - 2);
        }
        ListWidget list = (ListWidget) screen.getWidget(this.listId);
        if (list == null || list.selectedIndex < 0 || list.selectedIndex >= this.listRows.size()) {
            return null;
        }
        return (ActionParam[]) this.listRows.elementAt(list.selectedIndex);
    }

    private Vector commandsOf(byte type) {
        if (type == 1) {
            return this.primaryCommands;
        }
        if (type == 2) {
            return this.extraCommands;
        }
        // Any other type, 0 included, lists the plain skills.
        return GameData.skills;
    }

    private static void addRows(Vector to, Vector from) {
        if (from == null) {
            return;
        }
        for (int i = 0; i < from.size(); i++) {
            to.addElement(from.elementAt(i));
        }
    }

    // Rounds left before skill can be used again: the unit's items are six strings each, [1] id
    // (thousands = skill id), [2] count, [4] kind; kind 37 is a cooldown.
    private static int cooldownOf(BattleUnit unit, int skill) {
        if (unit == null || unit.items == null) {
            return 0;
        }
        // i + 4 < size makes sure the kind field exists; a trailing partial group is skipped.
        for (int i = 0; i + 4 < unit.items.size(); i += 6) {
            // e.g. id "12005" belongs to skill 12; a non-numeric field throws
            // NumberFormatException.
            if (Integer.parseInt((String) unit.items.elementAt(i + 1)) / 1000 == skill
                    && Integer.parseInt((String) unit.items.elementAt(i + 4)) == 37) {
                return Integer.parseInt((String) unit.items.elementAt(i + 2));
            }
        }
        return 0;
    }

    /**
     * Applies state kept during the battle: who 1 to the player, 2 to the pet with id state[0].
     * The rest of state are pairs of attribute index and new value.
     */
    public final void applyState(ActionParam[] state, byte who) {
        BaseStructure target = null;
        if (who == 1) {
            target = GameData.player;
            // The pending state is cleared before the lookup, so it is applied at most once even
            // if the target is gone.
            this.pendingPlayerState = null;
        } else {
            target = GameData.getItem(state[0].intValue());
            this.pendingPetState = null;
        }
        if (target == null) {
            return;
        }
        // e.g. {id, 3, 50, 7, 2} sets attribute 3 to 50 and 7 to 2; an unpaired last value is
        // ignored.
        for (int i = 1; i + 1 < state.length; i += 2) {
            int index = state[i].intValue();
            // Indexes outside the attributes are skipped; nothing is padded as setIntAttr does.
            if (index >= 0 && index < target.attributes.size()) {
                ((ActionParam) target.attributes.elementAt(index)).setValue(state[i + 1].intValue());
            }
        }
    }

    /**
     * A server notice (kind 3: code 2027, field 0 the text): shown in the battle text bar while a
     * battle is on screen, otherwise as a toast.
     */
    public final void submit(ActionParam[] fields, byte kind) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            sb.append(fields[i].toString());
        }
        // Screen 24 open means a battle is on screen.
        if (kind == 3 && ScreenManager2.getInstance().getScreen(24) != null) {
            this.battleTexts = new String[] { "", sb.toString() };
            showBattleText();
            return;
        }
        ScreenManager2.getInstance().showToast(sb.toString(), 0L);
    }

    // ---- Battle text ----

    // Puts battleTexts into the one-line bar at the bottom of the battle screen.
    public final void showBattleText() {
        this.textView.clear();
        if (this.battleTexts == null) {
            return;
        }
        this.textView.setSize(Display.width - 4, GameStrings.smallFont.getHeight() + 2);
        this.textView.setPosition(2, Display.height - 23);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.battleTexts.length; i++) {
            if (this.battleTexts[i] != null) {
                sb.append(this.battleTexts[i]);
            }
        }
        this.textView.setText(sb.toString());
    }

    // Drawn by the battle screen over its widgets: the label box of the top screen.
    public final void paint(Graphics g) {
        paint(g, ScreenManager2.getInstance().getTopId(), true);
    }

    // ---- Label box ----

    public final void setState(int state) {
        this.state = state;
    }

    // Same as setState: the item info box belongs to screen source - 1000.
    public final void setSource(int source) {
        this.state = source;
    }

    /**
     * Places the box at (x, y) inside the display. When it does not fit below, it moves to
     * y + flip - height (above the point it marks).
     */
    public final void setLabelPosition(int x, int y, int flip) {
        if (x + this.label.width > Display.width) {
            x = Display.width - this.label.width;
        }
        if (x < 0) {
            x = 0;
        }
        if (y + this.label.height > Display.height) {
            y = y + flip - this.label.height;
        }
        if (y < 0) {
            y = 0;
        }
        this.label.x = (short) x;
        this.label.y = (short) y;
    }

    // Draws the box when it belongs to screen screenNo; framed draws its frame and background.
    public final void paint(Graphics g, int screenNo, boolean framed) {
        // 1210 draws only for screen 210; the explicit 0 test keeps a hidden box hidden.
        if (this.state == 0 || this.state != 1000 + screenNo) {
            return;
        }
        this.label.setStyle(2, framed);
        this.label.paint(g, false);
    }

    // Puts lines (one per row) into the box at (x, y); setState then shows it.
    public final void showMessage(int x, int y, String[] lines) {
        int w = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                // '_' is used as the row separator within the box text.
                sb.append('_');
            }
            sb.append(lines[i]);
            w = Math.max(w, textWidth(lines[i]));
        }
        // Widest line plus a 12-px margin, never wider than the display.
        w = Math.min(w + 12, Display.width);
        this.label.clear();
        // The width is set before the text so the text is laid out to it; the height follows from
        // count.
        this.label.setSize(w, 0);
        this.label.setText(sb.toString());
        this.label.setSize(0, this.label.count + 8);
        setLabelPosition(x, y, 0);
    }

    // Width of rich text without its "*N" colour codes.
    private static int textWidth(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A '*' not followed by a digit is measured like any other character.
            if (c == '*' && i + 1 < s.length() && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '9') {
                i++;
                continue;
            }
            sb.append(c);
        }
        return GameStrings.smallFont.stringWidth(sb.toString());
    }

    /**
     * Item info next to the item panel cell at (x, y): name, count and level needed. A null item
     * hides the box.
     */
    public final void showItemInfo(int x, int y, ItemRecord item) {
        if (item == null) {
            this.state = 0;
            return;
        }
        Vector lines = new Vector();
        lines.addElement(item.name);
        if (item.quantity > 1) {
            lines.addElement(GameStrings.messageTexts[137] + item.quantity);
        }
        if (item.levelReq > 0) {
            // "*0" is a colour code before the number; textWidth leaves it out of the width.
            lines.addElement(GameStrings.messageTexts[28] + "*0" + item.levelReq);
        }
        String[] texts = new String[lines.size()];
        lines.copyInto(texts);
        showMessage(x, y, texts);
        // Below the 18-pixel cell, or above it when it does not fit.
        setLabelPosition(x, y + 20, -22);
    }

    // The guide pointer over an NPC for a new player: the cursor sprite playing animation anim.
    public final void drawEffect(Graphics g, int x, int y, int anim) {
        if (this.effectSprite == null) {
            // The load is retried on each call while it fails.
            this.effectSprite = AnimatedSprite.load(GameStrings.cursorImage, GameStrings.urlPaths[3], 0);
        }
        if (this.effectSprite == null) {
            return;
        }
        // The animation restarts only when it changes, so repeated calls keep it running.
        if (this.effectAnimation != anim) {
            this.effectAnimation = anim;
            this.effectSprite.setFrame(anim, 0);
        }
        // The pointer hangs 60 px above the given point.
        this.effectSprite.drawFrame(x, y - 60, g);
        this.effectSprite.advanceFrame();
    }

    // ---- Other screens ----

    /**
     * the status label and the status of pet id (kind 1), or the level label and its level (kind 2), for
     * the comparison screen 105.
     */
    public final String getStateLabel(int id, byte kind) {
        Result pet = GameData.getItem(id);
        if (pet == null) {
            return "";
        }
        if (kind == 2) {
            return GameStrings.messageTexts[28] + "*0" + pet.getLevel();
        }
        byte status = pet.getStatus();
        // Status 3 reads the same as 1; 4 has its text among the network messages.
        if (status == 3) {
            status = 1;
        }
        String text;
        if (status == 4) {
            text = GameStrings.networkMessages[212];
        } else {
            text = GameStrings.messageTexts[140 + status];
        }
        return GameStrings.messageTexts[139] + "*0" + text;
    }

    /**
     * Moves the page kept in parameter pageParam of screen by delta, within first ..
     * first + pages - 1 where pages is parameter countParam. prevId / nextId (0 = none) are
     * widgets shown only when a page lies before / after. Returns true when the page changed.
     */
    public static boolean shiftPage(GameScreen screen, int delta, int pageParam, int countParam, int prevId, int nextId, int first) {
        int page = screen.getParam(pageParam).intValue();
        int last = first + screen.getParam(countParam).intValue() - 1;
        int next = page + delta;
        // With a page count of 0, last is first - 1 and the page still settles on first.
        if (next > last) {
            next = last;
        }
        if (next < first) {
            next = first;
        }
        // The parameter is written only on a real change.
        if (next != page) {
            screen.getParam(pageParam).setValue(next);
        }
        if (prevId != 0) {
            if (next > first) {
                screen.showWidget(prevId);
            } else {
                screen.hideWidget(prevId);
            }
        }
        if (nextId != 0) {
            if (next < last) {
                screen.showWidget(nextId);
            } else {
                screen.hideWidget(nextId);
            }
        }
        return next != page;
    }

    // The choice of a multi-choice screen marks its row in list or grid widgetId (0 = none).
    public static void applyChoice(GameScreen screen, int choice, int widgetId) {
        if (widgetId != 0 && screen.getWidget(widgetId) != null) {
            screen.setWidgetValue(widgetId, choice);
        }
    }

    public final void notifyChannel(int channel) {
        this.lastChannel = channel;
    }

    public static boolean containsId(int[] ids, int id) {
        // A null list contains nothing.
        if (ids == null) {
            return false;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }
}
