/*
 * Runs a turn-based battle. setupUnits splits GameData.units into an enemy list and an own-side
 * list, both ordered by screen row. startTurn starts a per-turn countdown, and update reads keys
 * or taps each frame to choose a command and a target, which sendAction turns into a 1041 packet.
 * Server results arrive through startQueue and storeQueuedAction. processActionQueue plays them
 * step by step, and handleUnitFlags, called as unit animations end, sends the 1040 round-end
 * packet once nothing is queued. The static currentUnit and ownTeam and the mode byte tie these
 * paths together, and Settings.autoBattle makes sendAction send stored automatic actions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends GameScreen {
    private byte mode; // Menu state: 2=command menu, 3=target selection
    /**
     * Item picked in the item panel through handleEvent and waiting for a target. It is sent with
     * command 4 once a target passes the type check in update, and finishBattle and switchToUnit
     * clear it.
     */
    private ItemRecord pendingItem;
    /**
     * Skill record waiting for a target. Field 1 is sent as the skill id and fields 2 and 12 as
     * the next parameters. Field 8 is the target type that navigateTo reads, and field 11 holds
     * the flags checked in confirmSkill.
     */
    private ActionParam[] pendingCommand;
    /**
     * Set only by selectShortcut. Index 0 is looked up in GameData.skills to find the target type.
     */
    private int[] pendingIds; // Skill id + level chosen from a shortcut
    /**
     * The unit whose attribute 14 equals the player's id, found by setupUnits. startTurn gives it
     * the first command menu of each turn.
     */
    private BattleUnit homeUnit;
    /**
     * Unit of kind 2 whose attribute 0 equals the player's id. After the home unit confirms,
     * update moves the menu to it, and checkTurnFinished ends the turn only once it has acted or
     * is gone.
     */
    public BattleUnit secondUnit;
    private BattleUnit selected; // Currently selected unit
    /**
     * Target remembered when an automatic action is sent. If it is no longer alive on a later auto
     * turn, update retargets to the living enemy with the lowest id.
     */
    private BattleUnit pendingTarget;
    /**
     * Set by navigateTo when the target type asks for the second unit and none exists.
     * selectShortcut, confirmSkill and handleEvent then do not enter target selection.
     */
    private boolean cancelFlag = false;
    /**
     * Static, so countItem and handleKey can read it without an instance. It is null while a round
     * is being played back.
     */
    public static BattleUnit currentUnit; // Current acting unit
    /**
     * Start of the current countdown second. update subtracts one from secondsLeft whenever 1000
     * ms have passed since this time.
     */
    private long lastTickTime;
    /**
     * Seconds left to choose. At 1 or less, update fires the first quick skill or switches to auto
     * battle. Below 2, sendAction opens the auto menu.
     */
    private int secondsLeft;
    /**
     * Info box 24003 stays visible for 6000 ms after this time.
     */
    private long lastSelectTime; // Time of last selection
    /**
     * Time the log last changed. After 30000 ms without a change, update calls addMessage with an
     * empty string, which empties the log.
     */
    private long lastMessageTime;
    /**
     * Holds ActionParam arrays. processActionQueue removes each one once it is played. After the
     * round end is sent the field is set to null, which stops further playback and keeps the round
     * end from being sent twice.
     */
    private Vector actionQueue = null; // Pending actions of the round
    /**
     * Each entry is field 0 (the target count) followed by 7 fields per target. storeQueuedAction
     * merges records that arrive for the same group.
     */
    private Cache pendingCache = null; // Target lists of queued actions, by group id
    /**
     * Own-side units, those whose attribute 7 equals ownTeam, kept sorted by screen row by
     * insertSorted.
     */
    private Vector playerUnits;
    /**
     * Units of any other team, sorted the same way as playerUnits.
     */
    private Vector enemyUnits;
    private AnimatedSprite cursorSprite; // Current cursor
    /**
     * Alternate cursor. navigateTo and the menu handlers reload its image to suit the target type,
     * and sendAction and item use switch back to the default cursor.
     */
    private AnimatedSprite cursorSpriteAlt;
    private AnimatedSprite cursorSpriteDefault;
    /**
     * Drawn in place of the countdown while turnFinished is set.
     */
    private ImageBank timerBar;
    /**
     * Battle id byte sent in every 1041 and 1040 packet. processActionQueue overwrites it from
     * field 0 of each action it plays.
     */
    public int battleId = -1;
    /**
     * Text shown as a toast when the target recorded in skillTargetId finishes animating after a
     * cast by the home unit. sendAction clears it.
     */
    public String pendingMessage = "";
    /**
     * Target id and caster id recorded for effect 1 during playback. handleUnitFlags compares them
     * to decide on the pendingMessage toast and resets the caster id after showing it.
     */
    private int skillTargetId;
    private int skillCasterId;
    /**
     * Set by the confirm key or a tap. Target selection reads it, and the end of update clears it
     * after moving the turn on to the next unit.
     */
    private boolean targetConfirmed;
    /**
     * Time of the last played step. A new action waits 300 ms after it, and later steps of a
     * multi-step action wait 800 ms.
     */
    private long lastQueueTick;
    /**
     * Stops the countdown and shows the timer bar. It also keeps the auto branch of update from
     * sending twice in one turn.
     */
    private boolean turnFinished;
    /**
     * True while the second unit is choosing. Pet, capture and entry-38 shortcuts are refused
     * then, and the home unit's commands hand over to the second unit only while it is false.
     */
    private boolean secondUnitTurn;
    /**
     * List type passed to BattleManager.openList and getSelectedCommand: 0 for entry 31, 1 for
     * entry 117, 2 for entry 158.
     */
    public static byte moveType;
    /**
     * drawBubble compares against this time; once more than 2000 ms have passed, the pool is
     * emptied.
     */
    public static long lastToastTime;
    /**
     * Team value (attribute 7) of the player's side. setupUnits sets it, and team parameter 0
     * overrides it when nonzero.
     */
    public static int ownTeam = 0;
    /**
     * Reset to -1 by finishBattle when the battle ends.
     */
    public static byte lastCommand = -1;
    // Battle zone, set when a battle starts; the item panel offers the items of its kind
    public static int zoneType;
    /**
     * Cleared when a command that ends the unit's choice is picked, or when an automatic action
     * other than 99 or 2 is sent. startTurn sets it again.
     */
    public static boolean canAct = true;
    /**
     * Maps a unit id to bubble text that drawUnits draws above that unit.
     */
    public static Cache floatingTextPool = null;
    public static byte[] savedSlots;
    public static byte[] savedItems;
    public static byte[] savedStats;
    /**
     * Shared singleton holding the stored automatic actions, the command lists and the auto round
     * counter used throughout this class.
     */
    private BattleManager battleManager = BattleManager.getInstance();
    /**
     * Id of the last item used by a unit whose unitType is not 2. Item use by a unitType 2 unit
     * resets it to 0.
     */
    public static int lastItemId = 0;
    private static boolean firstStep = true;
    /**
     * Lines currently in text box 24004. addMessage rebuilds the box from this list when it drops
     * the oldest line.
     */
    private Vector messageLog = new Vector();
    /**
     * Index of the first of the two pets shown by showPetList.
     */
    private int scrollIndex = 0; // Current scroll offset
    /**
     * Which of the two visible pet rows holds the cursor, 0 or 1. handleKey uses it to decide when
     * to scroll.
     */
    private int cursorRow = 0;

    /**
     * Builds the empty side lists and loads the timer bar and both cursor sprites. It creates a
     * fresh floatingTextPool, replacing any pool left from an earlier screen.
     */
    public BattleScreen() {
        super(0, 0, 0, -1);
        this.playerUnits = new Vector();
        this.enemyUnits = new Vector();
        this.timerBar = new ImageBank(5700000);
        this.cursorSpriteDefault = AnimatedSprite.load(GameStrings.cursorImage, GameStrings.urlPaths[3], 0);
        this.cursorSpriteDefault.setFrame(2, 0);
        this.cursorSpriteAlt = AnimatedSprite.load("2190000", GameStrings.urlPaths[3], 0);
        this.cursorSpriteAlt.setFrame(0, 0);
        // The default cursor stays in use until a target type picks the alternate one.
        this.cursorSprite = this.cursorSpriteDefault;
        floatingTextPool = new Cache();
    }

    public final boolean activate() {
        // Turns on style bit 2 of info box 24003 before the base class activates the screen.
        getWidget(24003).setStyle(2, true);
        return super.activate();
    }

    /**
     * Resets the screen manager and rebuilds both side lists. unitId goes to setupUnits, which
     * mirrors the slot of that enemy only, or of every enemy of unitType 1 or 2 when unitId is -1.
     */
    public final void restartBattle(final int unitId) {
        ScreenManager.getInstance().reset();
        this.setupUnits(unitId);
    }

    /**
     * Binds a unit to this screen and sets its facing, which setupUnits passes as 5 for enemies
     * and 6 for the own side. A unit whose HP (attribute 4) is above 0 starts animation 13.
     */
    private void attachUnit(final byte facing, final BattleUnit battleUnit) {
        battleUnit.setScreen(this);
        battleUnit.setFacing(facing);
        if (battleUnit.getIntAttr(4) > 0) {
            battleUnit.playAnimation((byte) 13);
        }
    }

    /**
     * Null-safe check of the alive flag. A unit marked dead keeps this flag true until
     * handleUnitFlags ends its animation.
     */
    private static boolean isAlive(final BattleUnit battleUnit) {
        if (battleUnit != null) {
            return battleUnit.alive;
        }
        return false;
    }

    /**
     * Called at the start of each choosing phase with the number of seconds allowed. It resets the
     * turn state, updates the auto-battle counter and opens the command menu for the home unit.
     */
    public final void startTurn(final int secondsLeft) {
        ScreenManager2.getInstance().getScreen(3).flags &= ~1;
        GameScreen autoScreen = ScreenManager2.getInstance().getScreen(108);
        this.secondUnitTurn = false;
        currentUnit = this.homeUnit;
        // Quick skills and auto battle exclude each other: with any quick skill, auto screen 108
        // is closed and both auto flags are cleared.
        if (!GameData.quickSkills.isEmpty()) {
            if (autoScreen != null) {
                ScreenManager2.getInstance().close(108);
                autoScreen = null;
            }
            Settings.autoBattle = false;
            Settings.autoPending = false;
        }
        this.secondsLeft = secondsLeft;
        // Battle texts are kept in auto mode, and also while a player action is stored.
        if (!Settings.autoBattle && this.battleManager.playerAction == null) {
            this.battleManager.battleTexts = null;
        }
        canAct = true;
        // The auto round counter counts down only when player flag bit 4 is clear. With the bit
        // set, resetAutoRounds gives 99 rounds and this line never reduces them.
        if ((GameData.player.getFlags() & 4) == 0) {
            this.battleManager.autoRounds--;
        }
        if (autoScreen != null) {
            final TextBox label = (TextBox) autoScreen.getWidget(108009);
            // Label 108009 is sized from a text built with networkMessages 292 and 293, but filled
            // with a text built from 291 and messageTexts 551. It is then right-aligned at the top
            // of the screen.
            final String labelText = new StringBuffer().append(GameStrings.networkMessages[291]).append("*2")
                    .append(Integer.toString(this.battleManager.autoRounds))
                    .append(GameStrings.messageTexts[551]).toString();
            label.clear();
            label.setSize(label.font.stringWidth(new StringBuffer().append(GameStrings.networkMessages[292])
                    .append(Integer.toString(this.battleManager.autoRounds))
                    .append(GameStrings.networkMessages[293]).toString()), 0);
            label.setPosition(Display.width - label.width, 0);
            label.addText(labelText, false);
            if (((TextBox) autoScreen.getWidget(108006)).isVisible()) {
                ((TextBox) autoScreen.getWidget(108006)).clear();
                ((TextBox) autoScreen.getWidget(108006))
                        .setText(new StringBuffer().append("*9")
                                .append(GameStrings.messageTexts[525]).append("*2")
                                .append(Integer.toString(this.battleManager.autoRounds))
                                .append("*9")
                                .append(GameStrings.messageTexts[526]).toString());
            }
            // Auto battle stops when the counter goes below 0; for example, 0 at the start of a
            // turn becomes -1. The counter is reset to 30, the server is told to stop for each own
            // unit, and screen 108 is closed.
            if (this.battleManager.autoRounds < 0) {
                this.battleManager.autoRounds = 30;
                this.sendStopAuto();
                Settings.autoBattle = false;
                Settings.autoPending = false;
                ScreenManager2.getInstance().close(108);
            }
            autoScreen.focusWidget(108003);
        }
        // In auto mode, mode 2 is forced here because showCommandMenu leaves the mode alone. This
        // lets the countdown and the auto branch in update run.
        if (Settings.autoBattle) {
            this.mode = 2;
        }
        // resetSelection keeps an existing selection, so the last target stays selected into the
        // new turn. It selects currentUnit only when nothing is selected.
        this.resetSelection(currentUnit);
        // Restarting the tick here makes the first second of the countdown count from now.
        this.lastTickTime = System.currentTimeMillis();
        this.showCommandMenu();
        // Clearing turnFinished restarts the countdown and lets the auto branch in update fire
        // once in this turn.
        this.turnFinished = false;
    }

    /**
     * Hides the main command list 24002 and the sub-menu 24001.
     */
    private void hideMenus() {
        this.hideWidget(24002);
        this.hideWidget(24001);
    }

    /**
     * Gives 30 rounds normally and 99 when player flag bit 4 is set.
     */
    private void resetAutoRounds() {
        if ((GameData.player.getFlags() & 4) == 0) {
            this.battleManager.autoRounds = 30;
        }
        else {
            this.battleManager.autoRounds = 99;
        }
    }

    public final void sendStopAuto() {
        // Sends command 201 on packet 1041 for the home unit and, if present, the second unit,
        // each identified by attribute 14. startTurn calls this when the auto counter runs out.
        final int homeId = this.homeUnit.getIntAttr(14);
        Inventory.getInstance();
        Inventory.send(1041, new IntField(201), new ByteField((byte) this.battleId), new IntField(homeId));
        if (this.secondUnit != null) {
            final int secondId = this.secondUnit.getIntAttr(14);
            Inventory.getInstance();
            Inventory.send(1041, new IntField(201), new ByteField((byte) this.battleId), new IntField(secondId));
        }
    }

    private void selectTarget(final BattleUnit selected) {
        // sendAction uses this to move the selection to a redirected target and keep the info box
        // in step.
        this.selected = selected;
        this.selected.setHighlighted(true);
        this.updateTargetInfo();
    }

    /**
     * With capturable true, returns the living units whose attribute 18 % 100 is 2 (for example
     * 102). With false, returns the living units that do not match. Dead units are never returned,
     * and the list order is kept.
     */
    private Vector filterUnits(final Vector units, final boolean capturable) {
        final Vector matching = new Vector();
        int i = 0;
        final int size = units.size();
        while (i < size) {
            BattleUnit battleUnit;
            if (isAlive(battleUnit = (BattleUnit) units.elementAt(i))) {
                if (capturable && battleUnit.getAttr(18) % 100 == 2) {
                    matching.addElement(battleUnit);
                }
                else if (!capturable && battleUnit.getAttr(18) % 100 != 2) {
                    matching.addElement(battleUnit);
                }
            }
            ++i;
        }
        return matching;
    }

    /**
     * Clears every highlight. A null unit clears the selection; otherwise an existing selection is
     * kept and only an empty selection takes the given unit. updateTargetInfo then highlights
     * whatever is selected.
     */
    private void resetSelection(final BattleUnit battleUnit) {
        this.clearAllHighlights();
        if (battleUnit == null) {
            this.selected = null;
        }
        else if (this.selected == null) {
            (this.selected = battleUnit).setHighlighted(true);
        }
        this.updateTargetInfo();
    }

    /**
     * True when no unit in GameData.units still has recorded targets. playAttack fills those lists
     * and propagateState empties them, so this shows whether hit animations are still pending.
     */
    private static boolean noPendingActions() {
        final int count = GameData.units.iterate();
        for (int i = 0; i < count; ++i) {
            if (((BattleUnit) GameData.units.next()).targets.size() > 0) {
                return false;
            }
        }
        return true;
    }

    private static void clearHighlights(final Vector units) {
        for (int i = 0; i < units.size(); ++i) {
            ((BattleUnit) units.elementAt(i)).setHighlighted(false);
        }
    }

    // Maps a formation slot to its position in the navigation order
    private static int toSlotIndex(final int slot) {
        // Only the last digit counts: slot 5 gives index 0 and slot 10 (digit 0) gives index 5.
        // Each slot s from 1 to 5 with index i has slot s + 5 at index i + 5, for example slot 2
        // gives 2 and slot 7 gives 7.
        final int digit = slot % 10;
        final int[] order = {5, 4, 2, 1, 3, 0, 9, 7, 6, 8};
        for (int i = 0; i < 10; ++i) {
            if (digit == order[i]) {
                return i;
            }
        }
        // Reached only for a negative slot, whose remainder is negative, since the order table
        // holds each digit from 0 to 9 once.
        return 0;
    }

    /**
     * Moves the selection within units in response to an arrow key or an on-screen arrow,
     * following the navigation order. navigateTo applies the current target type first.
     */
    private void moveSelection(final int key, Vector units) {
        int slotIndex = 0;
        boolean backward = false;
        // With no key pressed, or with nothing selected, stepping starts from index 0.
        if (this.selected != null && (key != 0 || Display.touchKey != 0)) {
            slotIndex = toSlotIndex(this.selected.getShortAttr(13));
        }
        // Left/right keys step one slot and up/down keys step five, so a step of five moves to the
        // paired slot in the other row. The touch key is checked alongside each hardware key so
        // tapping the arrows behaves the same. The flag backward marks a backward move, which
        // findUnitIndex uses to pick its search direction when it skips dead units.
        if (key == GameStrings.keyCodes[2] || Display.touchKey == GameStrings.keyCodes[13]) {
            ++slotIndex;
        }
        else if (key == GameStrings.keyCodes[3] || Display.touchKey == GameStrings.keyCodes[15]) {
            --slotIndex;
            backward = true;
        }
        else if (key == GameStrings.keyCodes[4] || Display.touchKey == GameStrings.keyCodes[11]) {
            slotIndex += 5;
        }
        else if (key == GameStrings.keyCodes[5] || Display.touchKey == GameStrings.keyCodes[17]) {
            slotIndex -= 5;
            backward = true;
        }
        else {
            // Any other key leaves the selection unchanged.
            return;
        }
        // For an item whose type is 22xx and that lacks flag 59, stepping off either end of the
        // order jumps to the other side's list. For example, pressing right at index 9 gives 10
        // and switches sides.
        if (this.selected != null && this.pendingItem != null && currentUnit.getActionType() == 8
                && !ItemRecord.hasFlag(59, this.pendingItem.flags) && this.pendingItem.type / 100 == 22
                && (slotIndex > 9 || slotIndex < 0)) {
            if (this.selected.getShortAttr(7) != ownTeam) {
                units = this.playerUnits;
            }
            else if (this.selected.getShortAttr(7) == ownTeam) {
                units = this.enemyUnits;
            }
        }
        // Wraps into the range 0–9: -1 becomes 9, and the modulo below turns 10 into 0.
        if (slotIndex < 0) {
            slotIndex += 10;
        }
        final int wantedIndex = slotIndex % 10;
        // navigateTo returns true for fixed targets (types 0 to 3), which need no further
        // stepping.
        if (this.navigateTo(backward, wantedIndex)) {
            return;
        }
        final BattleUnit battleUnit;
        // findUnitIndex skips dead units in the direction pressed. Its result replaces any
        // selection that navigateTo made.
        if ((battleUnit = (BattleUnit) units.elementAt(this.findUnitIndex(backward, wantedIndex, units))) == null) {
            return;
        }
        this.selected = battleUnit;
        battleUnit.setHighlighted(true);
        this.updateTargetInfo();
    }

    /**
     * Returns the index in units of the unit in navigation slot wantedIndex, stepping forward
     * (backward false) or backward (backward true) past empty or dead slots and wrapping at 9 and
     * 0. It returns 0 for a null or empty list, for a null entry, and when no unit is alive. Index
     * 0 is only a valid choice if the list is not empty.
     */
    private int findUnitIndex(final boolean backward, int wantedIndex, final Vector units) {
        while (units != null) {
            final int size;
            if ((size = units.size()) <= 0) {
                return 0;
            }
            boolean anyAlive = false;
            for (int i = 0; i < size; ++i) {
                final BattleUnit battleUnit;
                if ((battleUnit = (BattleUnit) units.elementAt(i)) == null) {
                    return 0;
                }
                if (isAlive(battleUnit)) {
                    anyAlive = true;
                    break;
                }
            }
            if (!anyAlive) {
                return 0;
            }
            // In auto capture mode with a stored player action, the first unit whose attribute 18
            // % 100 is 2 is returned, whatever its slot and whether or not it is alive.
            if (BattleManager.getInstance().playerAction != null) {
                for (int j = 0; j < size; ++j) {
                    final BattleUnit battleUnit = (BattleUnit) units.elementAt(j);
                    if (Settings.autoBattle && Settings.captureMode && battleUnit.getAttr(18) % 100 == 2) {
                        return j;
                    }
                }
            }
            for (int k = 0; k < size; ++k) {
                final BattleUnit battleUnit;
                final int slotIndex = toSlotIndex((battleUnit = (BattleUnit) units.elementAt(k)).getShortAttr(13));
                // A pending command with target type 4, or an item with target mode 4 or 0,
                // accepts the unit in the slot even when it is dead.
                if ((this.pendingCommand != null && this.pendingCommand[7].intValue() == 4
                        || this.pendingItem != null && (this.pendingItem.targetMode == 4 || this.pendingItem.targetMode == 0))
                        && wantedIndex == slotIndex) {
                    return k;
                }
                // A dead unit in the wanted slot is skipped by retrying the next slot in the same
                // direction. For example, slot index 9 moving forward wraps to 0.
                if (!isAlive(battleUnit) && wantedIndex == slotIndex) {
                    if (!backward) {
                        wantedIndex = (wantedIndex + 1) % 10;
                    }
                    else if (--wantedIndex < 0) {
                        wantedIndex = 9;
                    }
                    return this.findUnitIndex(backward, wantedIndex, units);
                }
                if (wantedIndex == slotIndex) {
                    return k;
                }
            }
            // No unit sits in slot wantedIndex, so the outer loop retries with the next slot. It
            // ends because at least one living unit is known to exist.
            if (!backward) {
                wantedIndex = (wantedIndex + 1) % 10;
            }
            else if (--wantedIndex < 0) {
                wantedIndex = 9;
            }
        }
        return 0;
    }

    private void clearAllHighlights() {
        clearHighlights(this.enemyUnits);
        clearHighlights(this.playerUnits);
    }

    /**
     * Returns field 8 of the learned skill whose id (field 1) is skillId, or 0 if the skill is not
     * found. The callers use this value as the skill's target type.
     */
    private static int findSkillTargetType(final int skillId) {
        int i = 0;
        final int size = GameData.skills.size();
        int targetType = 0;
        while (i < size) {
            final ActionParam[] skill = (ActionParam[]) GameData.skills.elementAt(i);
            if (skillId == skill[1].intValue()) {
                targetType = skill[8].intValue();
                break;
            }
            ++i;
        }
        return targetType;
    }

    /**
     * Returns the quick skill names (field 0) followed by actionLabels entries 38 and 82, or null
     * when there are no quick skills. For example, 3 skills give 5 names. handleMenuCommand
     * matches against this same array.
     */
    private static String[] buildSkillNames() {
        if (GameData.quickSkills.isEmpty()) {
            return null;
        }
        final int size = GameData.quickSkills.size();
        final String[] names = new String[size + 2];
        for (int i = 0; i < size; ++i) {
            names[i] = ((ActionParam[]) GameData.quickSkills.elementAt(i))[0].toString();
        }
        names[size] = GameStrings.actionLabels[38];
        names[size + 1] = GameStrings.actionLabels[82];
        return names;
    }

    /**
     * Applies the current target type to the selection and the cursor. It returns true when the
     * target is fixed or a whole side is taken (types 0 to 3), so callers may confirm at once. It
     * returns false when the player still has to choose.
     */
    private boolean navigateTo(final boolean backward, final int wantedIndex) {
        this.cancelFlag = false;
        // -1 means no target type applies, and the switch falls to its default case.
        int targetType = -1;
        this.clearAllHighlights();
        try {
            // Later checks override earlier ones: a shortcut skill beats the pending command, and
            // an item with flag 59 beats both.
            if (this.pendingCommand != null) {
                targetType = this.pendingCommand[8].intValue();
            }
            else if (Settings.autoBattle && (this.battleManager.playerAction != null && this.battleManager.playerAction[2] == 99
                    || this.battleManager.petAction != null && this.battleManager.petAction[2] == 99)) {
                targetType = Settings.autoSkillTarget;
            }
            if (this.pendingIds != null) {
                targetType = findSkillTargetType(this.pendingIds[0]);
            }
            if (this.pendingItem != null && ItemRecord.hasFlag(59, this.pendingItem.flags)) {
                targetType = this.pendingItem.targetType;
            }
            // Types 11–19 and 32–36 use one alternate cursor image and types 21–31 the other. Any
            // other positive type uses the default cursor, while 0 and -1 keep the current one.
            if ((targetType > 10 && targetType < 20) || (targetType > 31 && targetType < 37)) {
                AnimatedSprite.reload(this.cursorSpriteAlt, 2210000, 0);
                this.cursorSprite = this.cursorSpriteAlt;
            }
            else if (targetType > 20 && targetType < 32) {
                AnimatedSprite.reload(this.cursorSpriteAlt, 2190000, 0);
                this.cursorSprite = this.cursorSpriteAlt;
            }
            else if (targetType > 0) {
                this.cursorSprite = this.cursorSpriteDefault;
            }
            switch (targetType) {
                // Type 0 targets the home unit itself. It is selected without a direct highlight
                // call, and updateTargetInfo then highlights it.
                case 0: {
                    this.selected = this.homeUnit;
                    this.updateTargetInfo();
                    return true;
                }
                // Type 1 targets the second unit. Without one, cancelFlag is set and a toast is
                // shown, and true is still returned.
                case 1: {
                    if (this.secondUnit != null) {
                        this.selected = this.secondUnit;
                        this.selected.setHighlighted(true);
                        this.updateTargetInfo();
                        return true;
                    }
                    this.cancelFlag = true;
                    ScreenManager2.getInstance().showToast(GameStrings.messageTexts[625], 2000L);
                    return true;
                }
                case 2: { // Whole own side
                    // Every own-side unit is highlighted, and the selected one comes from the
                    // stepping search.
                    final int index = this.findUnitIndex(backward, wantedIndex, this.playerUnits);
                    this.selected = (BattleUnit) this.playerUnits.elementAt(index);
                    for (int j = 0; j < this.playerUnits.size(); ++j) {
                        ((BattleUnit) this.playerUnits.elementAt(j)).setHighlighted(true);
                    }
                    this.selected.setHighlighted(true);
                    this.updateTargetInfo();
                    return true;
                }
                case 3: { // Whole enemy side
                    final int index = this.findUnitIndex(backward, wantedIndex, this.enemyUnits);
                    this.selected = (BattleUnit) this.enemyUnits.elementAt(index);
                    for (int j = 0; j < this.enemyUnits.size(); ++j) {
                        ((BattleUnit) this.enemyUnits.elementAt(j)).setHighlighted(true);
                    }
                    this.selected.setHighlighted(true);
                    this.updateTargetInfo();
                    return true;
                }
                // Single own-side target. Returning false lets moveSelection continue stepping.
                case 11:
                case 12:
                case 13:
                case 14:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36: {
                    final int index = this.findUnitIndex(backward, wantedIndex, this.playerUnits);
                    this.selected = (BattleUnit) this.playerUnits.elementAt(index);
                    this.updateTargetInfo();
                    return false;
                }
                // Single enemy target, handled the same way as the own-side case.
                case 21:
                case 24:
                case 25:
                case 26: {
                    final int index = this.findUnitIndex(backward, wantedIndex, this.enemyUnits);
                    this.selected = (BattleUnit) this.enemyUnits.elementAt(index);
                    this.updateTargetInfo();
                    return false;
                }
                case 22: { // Whole enemy row
                    final int index = this.findUnitIndex(backward, wantedIndex, this.enemyUnits);
                    this.selected = (BattleUnit) this.enemyUnits.elementAt(index);
                    boolean frontRow = false;
                    // Slots 1–5 form one row and slots 6–10 the other. Every enemy in the selected
                    // unit's row is highlighted.
                    if (this.selected.getShortAttr(13) < 6) {
                        frontRow = true;
                    }
                    for (int i = 0; i < this.enemyUnits.size(); ++i) {
                        final BattleUnit enemy;
                        if ((enemy = (BattleUnit) this.enemyUnits.elementAt(i)).getShortAttr(13) < 6 && frontRow
                                || enemy.getShortAttr(13) >= 6 && !frontRow) {
                            enemy.setHighlighted(true);
                        }
                    }
                    this.updateTargetInfo();
                    return false;
                }
                case 23: { // Enemy and the unit behind or in front of it
                    final int index = this.findUnitIndex(backward, wantedIndex, this.enemyUnits);
                    final BattleUnit battleUnit;
                    (battleUnit = (BattleUnit) this.enemyUnits.elementAt(index)).setHighlighted(true);
                    this.selected = battleUnit;
                    int pairedSlot;
                    // The paired slot is five away in the other row; for example, slot 3 pairs
                    // with 8 and slot 7 with 2. Only the first enemy found in that slot is
                    // highlighted.
                    if ((pairedSlot = this.selected.getShortAttr(13)) > 5) {
                        pairedSlot -= 5;
                    }
                    else {
                        pairedSlot += 5;
                    }
                    this.updateTargetInfo();
                    for (int i = 0; i < this.enemyUnits.size(); ++i) {
                        final BattleUnit paired;
                        if ((paired = (BattleUnit) this.enemyUnits.elementAt(i)).getShortAttr(13) == pairedSlot) {
                            paired.setHighlighted(true);
                            return false;
                        }
                    }
                    return false;
                }
                // Type 31 selects a single enemy like types 21–26. update later refuses unitType 1
                // targets for it.
                case 31: {
                    final int index = this.findUnitIndex(backward, wantedIndex, this.enemyUnits);
                    this.selected = (BattleUnit) this.enemyUnits.elementAt(index);
                    this.updateTargetInfo();
                    break;
                }
                default: {
                    return false;
                }
            }
            return false;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Selects and highlights the first living unit in list order, which is screen-row order. If
     * none is alive, the selection stays null and false is returned.
     */
    private boolean selectFirstAlive(final Vector units) {
        this.selected = null;
        this.clearAllHighlights();
        int i = 0;
        final int size = units.size();
        while (i < size) {
            final BattleUnit selected;
            if (isAlive(selected = (BattleUnit) units.elementAt(i))) {
                this.selected = selected;
                selected.setHighlighted(true);
                this.updateTargetInfo();
                return true;
            }
            ++i;
        }
        return false;
    }

    /**
     * Clears the pending item and command. With battleEnded set, it also unlocks and closes the
     * battle screens, applies the saved player state (mode 1) and pet state (mode 2), and restores
     * the session. Panels 93 and 27 are closed and a 1617 message with the current level is sent
     * in every case; startQueue calls this with false.
     */
    public final void finishBattle(final boolean battleEnded) {
        this.pendingItem = null;
        this.pendingCommand = null;
        if (battleEnded) {
            lastCommand = -1;
            ScreenManager2.getInstance().setLocked(false);
            ScreenManager2.getInstance().close(24);
            ScreenManager2.getInstance().close(108);
            ScreenManager2.getInstance().close(107);
            ScreenManager2.getInstance().close(26);
            GameController.getInstance().setFlag(128, true);
            if (this.battleManager.pendingPlayerState != null) {
                this.battleManager.applyState(this.battleManager.pendingPlayerState, (byte) 1);
                this.battleManager.pendingPlayerState = null;
            }
            if (this.battleManager.pendingPetState != null) {
                this.battleManager.applyState(this.battleManager.pendingPetState, (byte) 2);
            }
            GameSession.getInstance().restore();
        }
        ScreenManager2.getInstance().close(93);
        ScreenManager2.getInstance().close(27);
        // In auto mode panel 26 stays open, unless the battle ended, which closed it above.
        if (!Settings.autoBattle) {
            ScreenManager2.getInstance().close(26);
        }
        if (Game.battlePending) {
            Game.battlePending = false;
        }
        final ActionParam[] params = new ActionParam[3];
        params[0] = new ShortField((short) 1617);
        params[1] = new ShortField((short) 5);
        params[2] = new ShortField((short) GameController.currentLevel);
        Inventory.getInstance();
        Inventory.sendAll(params);
    }

    /**
     * Per-frame entry point. It handles taps, the countdown, the auto branch, target confirmation
     * for the current action type, playback of queued actions and the turn hand-over. It then
     * hides stale info and log text.
     */
    public final void update(final int pressedKey, int key, final int pointerX, final int pointerY) {
        // Asks for the next server message while fewer than 5 are queued, but only in session
        // state 1 with autoFetch on.
        if (GameSession.getState() == 1 && GameStrings.autoFetch && GameData.queuedMessages.size() < 5) {
            GameSession.getInstance().requestNext();
        }
        // A tap selects the first unit, in GameData.units order, whose point lies in a box 32 px
        // wide reaching from 35 px above it to 5 px below it. Taps are ignored while sub-menu
        // 24001 is shown.
        if (pointerX > 0 && !this.getWidget(24001).isVisible()) {
            final int count = GameData.units.iterate();
            for (int j = 0; j < count; ++j) {
                final BattleUnit battleUnit;
                final short[] position = getUnitPosition(battleUnit = (BattleUnit) GameData.units.next(), false);
                if (StringUtil.contains(pointerX, pointerY, position[0] - 16, position[0] + 16, position[1] - 35, position[1] + 5)) {
                    this.selected = battleUnit;
                    battleUnit.setHighlighted(true);
                    this.updateTargetInfo();
                    break;
                }
            }
            // The tap also confirms the target when the main menu is hidden and this screen (id
            // 24) is on top.
            if (!this.getWidget(24002).isVisible() && ScreenManager2.getInstance().getTopId() == 24) {
                this.targetConfirmed = true;
            }
        }
        // keyCodes[1] is folded into keyCodes[6], so later checks treat both as confirm.
        // keyCodes[7] opens screen 21.
        if (key == GameStrings.keyCodes[1]) {
            key = GameStrings.keyCodes[6];
        }
        else if (key == GameStrings.keyCodes[7]) {
            ScreenManager2.getInstance().open(21);
        }
        // When team parameter 0 is set, keyCodes[0] also sends command 10 on packet 1041.
        if (this.getParam(0).intValue() != 0 && key == GameStrings.keyCodes[0]) {
            Inventory.getInstance();
            Inventory.send(1041, new IntField(10));
        }
        // When the team parameter is set and widget 24009 is shown, confirm opens screen 21.
        if (this.getWidget(24009).isEnabled() && this.getWidget(24009).isVisible() && this.getParam(0).intValue() != 0
                && (key == GameStrings.keyCodes[1] || key == GameStrings.keyCodes[6])) {
            ScreenManager2.getInstance().open(21);
        }
        // The countdown runs only while choosing (mode 2 or 3), and it decrements only while
        // turnFinished is clear.
        if (this.mode == 2 || this.mode == 3) {
            if (System.currentTimeMillis() - this.lastTickTime >= 1000L) {
                this.lastTickTime = System.currentTimeMillis();
                if (!this.turnFinished) {
                    --this.secondsLeft;
                }
                // Time runs out at 1 second, not 0; for example, a 30-second turn ends after 29
                // ticks.
                if (this.secondsLeft <= 1) {
                    // With quick skills, the first quick skill is sent at the current selection.
                    // Otherwise auto battle is turned on with a fresh round count.
                    if (!GameData.quickSkills.isEmpty()) {
                        if (ScreenManager2.getInstance().getScreen(108) != null) {
                            ScreenManager2.getInstance().close(108);
                        }
                        Settings.autoBattle = false;
                        Settings.autoPending = false;
                        this.pendingCommand = (ActionParam[]) GameData.quickSkills.elementAt(0);
                        this.sendAction(99, currentUnit, this.selected, this.pendingCommand[1].intValue(),
                                this.pendingCommand[2].intValue(), this.pendingCommand[12].intValue());
                        this.pendingCommand = null;
                    }
                    else {
                        Settings.autoBattle = true;
                        Settings.autoPending = true;
                        this.resetAutoRounds();
                        if (ScreenManager2.getInstance().getScreen(26) != null) {
                            ScreenManager2.getInstance().close(26);
                        }
                    }
                }
            }
            // Runs once per turn, because turnFinished is set here and only startTurn and
            // startQueue clear it.
            if (Settings.autoBattle && !this.turnFinished) {
                this.hideMenus();
                this.turnFinished = true;
                final Vector capturable = this.filterUnits(this.enemyUnits, true);
                // In capture mode a random capturable enemy is preferred. navigateTo may still
                // replace it according to the action's own target type.
                if (Settings.captureMode && capturable.size() != 0) {
                    this.selected = (BattleUnit) capturable.elementAt(Math.abs(StringUtil.random(capturable.size())));
                }
                this.navigateTo(true, 0);
                // When the previous automatic target has died, the living enemy with the lowest id
                // becomes both the selection and currentUnit. An id of 0 counts as "none found
                // yet".
                if (!Settings.autoPending && this.pendingTarget != null && !isAlive(this.pendingTarget)) {
                    int lowestId = 0;
                    for (int i = 0; i < this.enemyUnits.size(); ++i) {
                        final BattleUnit enemy = (BattleUnit) this.enemyUnits.elementAt(i);
                        this.clearAllHighlights();
                        if (isAlive(enemy)) {
                            if (lowestId == 0) {
                                lowestId = enemy.getId();
                                this.selected = enemy;
                                currentUnit = enemy;
                            }
                            else if (lowestId > enemy.getId()) {
                                lowestId = enemy.getId();
                                this.selected = enemy;
                                currentUnit = enemy;
                            }
                        }
                    }
                }
                this.selected.setHighlighted(true);
                // Because auto mode is on, sendAction replaces the command and parameters passed
                // here with the stored automatic actions.
                this.sendAction(0, this.homeUnit, this.selected, 0, 0, 0);
                if (this.secondUnit != null) {
                    this.sendAction(this.battleManager.petAction[2], this.secondUnit, this.selected,
                            this.battleManager.petAction[0], this.battleManager.petAction[1], 0);
                }
                else {
                    // Without a second unit, autoPending is cleared here. With one, sendAction
                    // clears it after the second unit's send.
                    Settings.autoPending = false;
                }
            }
        }
        // The back key on the open sub-menu rebuilds the main menu and drops any picked item.
        if (this.getWidget(24001).isVisible() && key == GameStrings.keyCodes[0]) {
            this.showCommandMenu();
            this.pendingItem = null;
            return;
        }
        // In target selection, arrows move within the side that holds the current selection.
        if (this.mode == 3) {
            if (this.selected != null) {
                if (this.selected.getShortAttr(7) != ownTeam) {
                    this.moveSelection(key, this.enemyUnits);
                }
                else {
                    this.moveSelection(key, this.playerUnits);
                }
            }
            // Back before confirming returns to the command menu of the same unit and drops its
            // pending command and item.
            if (!this.targetConfirmed && key == GameStrings.keyCodes[0]) {
                this.switchToUnit(currentUnit);
            }
            if (this.selected != null && (key == GameStrings.keyCodes[1] || key == GameStrings.keyCodes[6])) {
                this.targetConfirmed = true;
            }
            if (this.targetConfirmed) {
                // The action type set by the menu decides what a confirmed target sends: 8 is an
                // item (command 4), 6 sends command 3, 17 is a skill (command 99), 16 sends
                // command 1 and 20 sends command 9.
                if (currentUnit != null && currentUnit.getActionType() == 8) {
                    // Item use
                    if (this.pendingItem != null) {
                        boolean confirmed = false;
                        // Items without flag 59 are checked against the target. Items with the
                        // flag were already targeted by navigateTo and skip the check.
                        if (!ItemRecord.hasFlag(59, this.pendingItem.flags)) {
                            if (this.selected != null) {
                                final byte targetKind = this.selected.unitType;
                                final short targetTeam = this.selected.getShortAttr(7);
                                final int targetId = this.selected.getId();
                                boolean valid;
                                check: {
                                    // The last three digits of the item type name the allowed
                                    // target. For example, type 1140 gives 140 (any own-side unit)
                                    // and 1220 gives 220 (an opposing unitType 1 unit).
                                    switch (this.pendingItem.type % 1000) {
                                        case 110:
                                            if (targetId == this.homeUnit.getId()) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 120:
                                            if (targetTeam == ownTeam && targetKind == 1) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 130:
                                            if (targetTeam == ownTeam && targetKind == 2) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 140:
                                            if (targetTeam == ownTeam) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 220:
                                            if (targetTeam != ownTeam && targetKind == 1) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 230:
                                            if (targetTeam != ownTeam && targetKind == 2) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 240:
                                            if (targetTeam != ownTeam) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        case 250:
                                            if (targetKind == 4) {
                                                valid = true;
                                                break check;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // Reached when no case allowed the target, including a case
                                    // that matched but failed its test. Items with flag 66 may
                                    // still go to unitType 4 units; otherwise a toast explains and
                                    // nothing is sent.
                                    if (ItemRecord.hasFlag(66, this.pendingItem.flags)) {
                                        if (targetKind == 4) {
                                            valid = true;
                                        }
                                        else {
                                            ScreenManager2.getInstance().showToast(GameStrings.tradeMessages[88], 0L);
                                            valid = false;
                                        }
                                    }
                                    else {
                                        ScreenManager2.getInstance().showToast(GameStrings.messageTexts[547], 0L);
                                        valid = false;
                                    }
                                }
                                // A refused target clears the confirmation, so the screen stays in
                                // target selection.
                                if (!valid) {
                                    this.targetConfirmed = false;
                                    return;
                                }
                                confirmed = true;
                            }
                        }
                        else {
                            confirmed = true;
                        }
                        if (confirmed) {
                            // The item is recorded unless the user's unitType is 2, which resets
                            // the record to 0.
                            if (currentUnit.unitType != 2) {
                                lastItemId = this.pendingItem.id;
                            }
                            else {
                                lastItemId = 0;
                            }
                            this.sendAction(4, currentUnit, this.selected, this.pendingItem.id, 0, 0);
                            this.pendingItem = null;
                            this.cursorSprite = this.cursorSpriteDefault;
                        }
                    }
                }
                else if (currentUnit != null && currentUnit.getActionType() == 6) {
                    // Only unitType 4 targets whose attribute 18 is at most 99 are accepted. Other
                    // targets show a toast and stay in selection.
                    if (this.selected.getAttr(18) > 99 || this.selected.unitType != 4) {
                        this.targetConfirmed = false;
                        ScreenManager2.getInstance().showToast(GameStrings.networkMessages[294], 3000L);
                        return;
                    }
                    this.sendAction(3, currentUnit, this.selected, 0, 0, 0);
                    this.pendingCommand = null;
                }
                else if (currentUnit != null && currentUnit.getActionType() == 17) {
                    // Skill use
                    if (this.pendingIds != null) {
                        // Target type 31 refuses unitType 1 targets with a toast.
                        if (findSkillTargetType(this.pendingIds[0]) == 31 && this.selected.unitType == 1) {
                            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[547], 0L);
                            this.targetConfirmed = false;
                            return;
                        }
                        this.sendAction(99, currentUnit, this.selected, this.pendingIds[0], this.pendingIds[1], 0);
                        this.pendingIds = null;
                    }
                    if (this.pendingCommand != null) {
                        if (this.pendingCommand[8].intValue() == 31 && this.selected.unitType == 1) {
                            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[547], 0L);
                            this.targetConfirmed = false;
                            return;
                        }
                        this.sendAction(99, currentUnit, this.selected, this.pendingCommand[1].intValue(),
                                this.pendingCommand[2].intValue(), this.pendingCommand[12].intValue());
                        // A command with a nonzero field 12 came from extraCommands and is removed
                        // after one use.
                        if (this.pendingCommand[12].intValue() != 0) {
                            BattleManager.getInstance().extraCommands.removeElement(this.pendingCommand);
                        }
                        this.pendingCommand = null;
                    }
                }
                else if (currentUnit != null && currentUnit.getActionType() == 16) {
                    this.sendAction(1, currentUnit, this.selected, 0, 0, 0);
                }
                else if (currentUnit != null && currentUnit.getActionType() == 20) {
                    this.sendAction(9, currentUnit, this.selected, 0, 0, 0);
                }
                // Highlights are cleared after any send, whatever the action type.
                this.clearAllHighlights();
            }
        }

        // Process attack and skill animations
        try {
            this.processActionQueue();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // The base class gets only key input; pointer values are passed as -1.
        super.update(pressedKey, key, -1, -1);
        // Every unit updates once per frame, with enemies and own units interleaved.
        this.updateUnits();
        // After a confirmed target the turn advances. If the home unit (unitType 1) acted and a
        // second unit exists, the menu moves to the second unit. If there is no second unit, or
        // the second unit acted, the current unit is cleared.
        if (this.targetConfirmed) {
            this.targetConfirmed = false;
            this.checkTurnFinished();
            if (this.secondUnit != null && (currentUnit == null || currentUnit.unitType != 2)) {
                if (currentUnit != null && currentUnit.unitType == 1 && this.secondUnit != null) {
                    this.switchToUnit(this.secondUnit);
                }
            }
            else {
                this.clearCurrentUnit();
            }
        }
        final Widget infoBox;
        // The info box hides 6000 ms after the last change of selection.
        if ((infoBox = this.getWidget(24003)) != null
                && System.currentTimeMillis() - this.lastSelectTime > 6000L
                && infoBox.isVisible()) {
            this.hideWidget(24003);
        }
        // An empty message clears the whole log, so log text lasts at most about 30 s without new
        // lines.
        if (System.currentTimeMillis() - this.lastMessageTime > 30000L && this.messageLog.size() > 0) {
            this.addMessage("");
            this.lastMessageTime = System.currentTimeMillis();
        }
    }

    /**
     * Gives the menu to another unit and drops the pending command and item. Any existing
     * selection is kept.
     */
    private void switchToUnit(final BattleUnit battleUnit) {
        this.pendingCommand = null;
        this.pendingItem = null;
        currentUnit = battleUnit;
        this.resetSelection(currentUnit);
        this.showCommandMenu();
    }

    /**
     * Plays the queued server actions one step at a time. It returns early whenever an attacker, a
     * target or the pacing timer is not ready, and resumes on the next frame. Once the queue is
     * empty and no unit has pending targets, it sends the round end and drops the queue and the
     * target cache.
     */
    private void processActionQueue() {
        if (this.actionQueue != null && this.actionQueue.size() > 0) {
            // During playback there is no acting unit, no menu and no selection.
            currentUnit = null;
            this.hideMenus();
            this.resetSelection(null);
            try {
                do {
                    if (0 >= this.actionQueue.size()) {
                        return;
                    }
                    // Action fields: 0 battle id, 1 attacker id, 2 main target id, 5 result, 7
                    // step, 8 attacker effect, 9 target effect, 10 group id, 11 battle text.
                    final ActionParam[] action = (ActionParam[]) this.actionQueue.elementAt(0);
                    this.battleId = action[0].intValue();
                    final int attackerId = action[1].intValue();
                    final int targetId = action[2].intValue();
                    final BattleUnit attacker = (BattleUnit) GameData.units.get(attackerId);
                    GameData.units.get(targetId);
                    int result = action[5].intValue();
                    final byte step = (byte) action[7].intValue();
                    final int attackerEffect = action[8].intValue();
                    int targetEffect = action[9].intValue();
                    final short groupId = (short) action[10].intValue();
                    short targetCount = 0;
                    ActionParam[] targets = null;
                    if (this.pendingCache != null) {
                        // Target record for the action's group: field 0 is the count, followed by
                        // 7 fields per target starting at index 1.
                        targets = (ActionParam[]) this.pendingCache.get(groupId);
                    }
                    if (targets != null) {
                        targetCount = (short) targets[0].intValue();
                    }
                    // These checks run when an action starts, that is, when the attacker is
                    // missing, has no steps running, or is at step 1 or lower. Later steps skip
                    // them and go straight to the 800 ms pacing below.
                    if (attacker == null || attacker.stepCount <= 0 || step <= 1) {
                        if (attacker != null) {
                            final short state = attacker.getShortAttr(12);
                            // A new action waits 300 ms after the last step unless the attacker's
                            // attribute 12 is 4.
                            if (System.currentTimeMillis() - this.lastQueueTick < 300L && state != 4) {
                                return;
                            }
                        }
                        if (attacker != null) {
                            if (!attacker.ready) {
                                return;
                            }
                            // The busy clock starts when the attacker is first seen busy. A busy
                            // attacker holds the queue for up to 2500 ms and is then forced idle.
                            if (!attacker.isBusy() || attacker.lastActionTime <= 0L) {
                                attacker.lastActionTime = System.currentTimeMillis();
                            }
                            if (attacker.isBusy()) {
                                GameController.getInstance();
                                if (GameController.isWithin(attacker.lastActionTime, 2500L)) {
                                    return;
                                }
                                attacker.setBusy(false);
                            }
                        }
                        // An action with no targets is dropped. If it was the last one and no hit
                        // animations remain, the round end is sent here.
                        if (targetCount == 0) {
                            this.actionQueue.removeElement(action);
                            if (attacker != null) {
                                attacker.setBusy(false);
                            }
                            if (this.actionQueue.size() <= 0 && noPendingActions()) {
                                Inventory.getInstance();
                                // Packet 1040 carrying byte 2, the round id, 0, the round delay,
                                // the battle id and two zeros is the round-end message used by
                                // every path in this class.
                                Inventory.send(1040, new ByteField((byte) 2), new IntField(GameController.getInstance().roundId),
                                        new ByteField((byte) 0), new IntField(GameController.getInstance().roundDelay),
                                        new IntField(this.battleId), new IntField(0), new IntField(0));
                                BattleManager.getInstance().battleTexts = null;
                                this.actionQueue = null;
                                this.pendingCache = null;
                            }
                            return;
                        }
                        // Starting an action resets the combo count and sets stepCount to this
                        // step.
                        if (attacker != null) {
                            firstStep = true;
                            attacker.comboCount = 0;
                            attacker.stepCount = action[7].intValue();
                        }
                    }
                    // firstStep is static and spans calls. It is true only for the first step of an
                    // action, whose targets must all be idle (a unit stuck for 4 s is stopped).
                    // Later steps instead wait 800 ms and ignore result, so only the first step
                    // triggers the result animation.
                    if (firstStep) {
                        if (attacker != null) {
                            // Every target must be idle before the first step. A target whose last
                            // action is more than 4000 ms old is stopped from moving first.
                            for (int i = 0; i < targetCount; ++i) {
                                final int unitId = targets[1 + i * 7].intValue();
                                final BattleUnit target;
                                if ((target = (BattleUnit) GameData.units.get(unitId)) != null) {
                                    GameController.getInstance();
                                    if (GameController.isTimedOut(target.lastActionTime, 4000L)) {
                                        target.setMoving(false);
                                    }
                                    if (target.isBusy()) {
                                        return;
                                    }
                                }
                            }
                            attacker.setBusy(true);
                            this.lastQueueTick = System.currentTimeMillis();
                        }
                    }
                    else {
                        if (System.currentTimeMillis() - this.lastQueueTick < 800L) {
                            return;
                        }
                        result = 0;
                    }
                    this.lastQueueTick = System.currentTimeMillis();
                    firstStep = false;
                    if (attacker != null) {
                        attacker.lastActionTime = System.currentTimeMillis();
                    }
                    // battleTexts gets an empty first entry and the action text as its second, and
                    // BattleManager then shows it.
                    final String battleText = action[11].toString();
                    this.battleManager.battleTexts = new String[2];
                    this.battleManager.battleTexts[0] = "";
                    this.battleManager.battleTexts[1] = battleText;
                    this.battleManager.showBattleText();
                    // Target fields for target j start at 1 + j * 7; for example, j = 1 uses
                    // indices 8 to 14 for id, value, status, effect, amount, effect text and hit
                    // flag.
                    for (int j = 0; j < targetCount; ++j) {
                        final int unitId = targets[1 + j * 7].intValue();
                        final int value = targets[2 + j * 7].intValue();
                        final int status = targets[3 + j * 7].intValue();
                        final int effect = targets[4 + j * 7].intValue();
                        final int amount = targets[5 + j * 7].intValue();
                        final String effectText = targets[6 + j * 7].toString();
                        final int hitFlag = targets[7 + j * 7].intValue();
                        final BattleUnit target;
                        if ((target = (BattleUnit) GameData.units.get(unitId)) != null) {
                            // Status 2 or 10 marks the unit dead. Its alive flag is cleared later,
                            // by handleUnitFlags, when its animation ends.
                            if (2 == status || 10 == status) {
                                target.dead = true;
                                target.needsUpdate = true;
                            }
                            // A hit records the current step as the combo count unless one is
                            // already set.
                            if (hitFlag == 1 && target.comboCount <= 0) {
                                target.comboCount = step;
                            }
                            // Keeps the unchanged target effect for the revive case, because
                            // effect 1 overwrites targetEffect for later targets of the same
                            // action.
                            final int originalEffect = targetEffect;
                            try {
                                target.applyEffect(effect, value, amount, effectText, status, value);
                            }
                            catch (Exception ex) {}
                            // Each target becomes busy and loses any pending command until its
                            // animation ends.
                            target.lastActionTime = System.currentTimeMillis();
                            target.setBusy(true);
                            target.setCommand((byte) (-1));
                            // Effect codes change the bars: 33 energy, 22 HP with the change
                            // shown, 23 max HP, 31 MP (shown when not negative), 32 max MP, 7
                            // revive with HP, and 1 a target sprite chosen by amount.
                            if (effect == 33) {
                                addEnergy(target, amount);
                            }
                            else if (effect == 22) {
                                target.showDelta(amount);
                                addHp(target, 0, amount);
                            }
                            else if (effect == 23) {
                                addHp(target, amount, 0);
                            }
                            else if (effect == 31) {
                                if (amount >= 0) {
                                    target.showDelta(amount);
                                }
                                addMp(target, 0, amount);
                            }
                            else if (attacker != null && effect == 32) {
                                addMp(target, amount, 0);
                            }
                            else if (effect == 7) {
                                // The unit is marked living before HP is added, so addHp treats it
                                // as alive and keeps at least 1 HP.
                                target.alive = true;
                                target.dead = false;
                                addHp(target, 0, amount);
                                target.playAnimation((byte) 13);
                                if (attacker != null) {
                                    attacker.setCommand((byte) 1);
                                }
                                playAttack(0, attackerEffect, originalEffect, attacker, target, targetId);
                            }
                            else if (attacker != null && effect == 1) {
                                this.skillCasterId = attacker.getId();
                                this.skillTargetId = targetId;
                                attacker.setCommand((byte) 6);
                                // An amount of 1 picks 205000 and any other amount picks 205001.
                                // playAttack splits that value into a sprite id and a frame.
                                if (amount == 1) {
                                    targetEffect = 205000;
                                }
                                else {
                                    targetEffect = 205001;
                                }
                                playAttack(1, 0, targetEffect, attacker, target, targetId);
                            }
                            // The result applies once per action: on its final step, when
                            // stepCount equals step, or when there is no attacker.
                            if (attacker == null || attacker.stepCount == step) {
                                // Result codes: 1 plays the attack animation, 4 frees attacker and
                                // target, 6 shows a toast when the home unit is hit, and 99 plays
                                // the skill animation. Other codes except 0, 7, 8 and 9 play
                                // animation 4 on a target with no HP left that was hit by effect
                                // 22.
                                if (attacker != null && result == 1) {
                                    attacker.setCommand((byte) 0);
                                    playAttack(1, attackerEffect, targetEffect, attacker, (BattleUnit) GameData.units.get(unitId), targetId);
                                }
                                else if (attacker != null && result == 4) {
                                    attacker.setBusy(false);
                                    target.setBusy(false);
                                    target.needsUpdate = true;
                                }
                                else if (result == 6) {
                                    if (this.homeUnit != null) {
                                        if (this.homeUnit.getId() == unitId && amount == 1) {
                                            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[548], 2000L);
                                        }
                                        else if (this.homeUnit.getId() == unitId) {
                                            target.playAnimation((byte) 4);
                                            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[549], 2000L);
                                        }
                                    }
                                }
                                else if (attacker != null && result == 99) {
                                    attacker.setCommand((byte) 1);
                                    playAttack(hitFlag, attackerEffect, targetEffect, attacker, (BattleUnit) GameData.units.get(unitId), targetId);
                                }
                                else if (result != 9 && result != 7 && result != 8 && result != 99 && result != 0) {
                                    if (target.currentStats[0] <= 0 && effect == 22) {
                                        target.playAnimation((byte) 4);
                                    }
                                }
                                else {
                                    // Reached for results 0, 7, 8 and 9 and for unmatched cases
                                    // without an attacker. Later steps land here too, because
                                    // their result was forced to 0.
                                    target.setBusy(false);
                                    target.needsUpdate = true;
                                    target.dirty = true;
                                }
                            }
                            // Mode 5 marks playback and keeps the menus and the countdown off.
                            this.mode = 5;
                        }
                    }
                    // The played action is removed and the loop tries the next one at once. Any
                    // wait inside the loop returns and resumes on the next frame.
                    this.actionQueue.removeElement(action);
                } while (this.actionQueue.size() > 0 || !noPendingActions());
                // Reached only when the queue is empty and no unit has targets left.
                Inventory.getInstance();
                Inventory.send(1040, new ByteField((byte) 2), new IntField(GameController.getInstance().roundId),
                        new ByteField((byte) 0), new IntField(GameController.getInstance().roundDelay),
                        new IntField(this.battleId), new IntField(0), new IntField(0));
                BattleManager.getInstance().battleTexts = null;
                this.actionQueue = null;
                this.pendingCache = null;
                return;
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                return;
            }
        }
        // Fallback: a queue that is empty but not null, with a home unit idle for more than 2500
        // ms, sends the round end anyway.
        if (this.actionQueue != null && this.actionQueue.size() <= 0 && this.homeUnit != null
                && System.currentTimeMillis() - this.homeUnit.lastActionTime > 2500L) {
            Inventory.getInstance();
            Inventory.send(1040, new ByteField((byte) 2), new IntField(GameController.getInstance().roundId),
                    new ByteField((byte) 0), new IntField(GameController.getInstance().roundDelay),
                    new IntField(this.battleId), new IntField(0), new IntField(0));
            BattleManager.getInstance().battleTexts = null;
            this.actionQueue = null;
            this.pendingCache = null;
        }
    }

    /**
     * Interleaves enemy and own units by index so both lists update each frame. Null entries are
     * skipped.
     */
    private void updateUnits() {
        final int enemyCount = this.enemyUnits.size();
        final int playerCount = this.playerUnits.size();
        final int count = (playerCount > enemyCount) ? playerCount : enemyCount;
        for (int i = 0; i < count; ++i) {
            if (i < enemyCount) {
                final BattleUnit enemy;
                if ((enemy = (BattleUnit) this.enemyUnits.elementAt(i)) != null) {
                    enemy.update();
                }
            }
            if (i < playerCount) {
                final BattleUnit ally;
                if ((ally = (BattleUnit) this.playerUnits.elementAt(i)) != null) {
                    ally.update();
                }
            }
        }
    }

    /**
     * Ends a unit's choice by clearing its pending command, the selection and currentUnit.
     */
    private void clearCurrentUnit() {
        if (currentUnit != null) {
            currentUnit.setCommand((byte) (-1));
        }
        this.resetSelection(null);
        currentUnit = null;
    }

    /**
     * Draws enemies first and then own units on top, each in list order, so units higher on screen
     * are drawn first. Highlighted living units get the selection marker, and the selected unit
     * gets the cursor 30 px above it with its name centred at its position.
     */
    private void drawUnits(final Graphics graphics) {
        final int enemyCount = this.enemyUnits.size();
        for (int i = 0; i < enemyCount; ++i) {
            final BattleUnit enemy;
            if ((enemy = (BattleUnit) this.enemyUnits.elementAt(i)) != null) {
                // A bubble is drawn 10 px to the right of and 45 px above a unit whose id matches
                // the pool's current key.
                if (floatingTextPool != null && floatingTextPool.size() != 0) {
                    final int count = floatingTextPool.size();
                    for (int j = 0; j < count; ++j) {
                        if (enemy.getId() == floatingTextPool.getKey()) {
                            final String text = String.valueOf(floatingTextPool.get(enemy.getId()));
                            final short[] position = getUnitPosition(enemy, false);
                            drawBubble(graphics, position[0] + 10, position[1] - 45, text);
                        }
                    }
                }
                final short[] position;
                // A null position, from a (0, 0) layout entry, leaves the unit undrawn.
                if ((position = getUnitPosition(enemy, false)) != null) {
                    if (enemy.isHighlighted() && isAlive(enemy)) {
                        try {
                            BattleUnit.selectionMarker.drawFrame(getUnitPosition(enemy, false)[0], getUnitPosition(enemy, false)[1], graphics);
                        }
                        catch (Exception ex) {}
                        try {
                            BattleUnit.selectionMarker.advanceFrame();
                        }
                        catch (Exception ex2) {}
                    }
                    // Drawing errors are ignored per unit, so one failure does not stop the rest
                    // of the frame.
                    try {
                        enemy.draw(graphics, enemy.getName(), position[0], position[1]);
                    }
                    catch (Exception ex3) {}
                }
            }
        }
        final int playerCount = this.playerUnits.size();
        for (int k = 0; k < playerCount; ++k) {
            final BattleUnit ally;
            if ((ally = (BattleUnit) this.playerUnits.elementAt(k)) != null) {
                if (floatingTextPool != null && floatingTextPool.size() != 0) {
                    final int count = floatingTextPool.size();
                    for (int l = 0; l < count; ++l) {
                        if (ally.getId() == floatingTextPool.getKey()) {
                            final String text = String.valueOf(floatingTextPool.get(ally.getId()));
                            final short[] position = getUnitPosition(ally, false);
                            drawBubble(graphics, position[0] + 10, position[1] - 45, text);
                        }
                    }
                }
                final short[] position;
                if ((position = getUnitPosition(ally, false)) != null) {
                    // Status bit 0x800 draws an overlay, and this is checked for own-side units
                    // only.
                    if ((ally.statusFlags & 0x800) != 0x0) {
                        ally.drawStatus(graphics, position[0], position[1]);
                    }
                    if (ally.isHighlighted() && isAlive(ally)) {
                        try {
                            BattleUnit.selectionMarker.drawFrame(getUnitPosition(ally, false)[0], getUnitPosition(ally, false)[1], graphics);
                        }
                        catch (Exception ex4) {}
                        try {
                            BattleUnit.selectionMarker.advanceFrame();
                        }
                        catch (Exception ex5) {}
                    }
                    try {
                        ally.draw(graphics, ally.getName(), position[0], position[1]);
                    }
                    catch (Exception ex6) {}
                }
            }
        }
        final short[] position;
        // The cursor animates every frame at the selected unit, whichever side it is on.
        if (this.selected != null && (position = getUnitPosition(this.selected, false)) != null) {
            this.cursorSprite.drawFrame(position[0], position[1] - 30, graphics);
            this.cursorSprite.advanceFrame();
            StringUtil.drawOutlined(graphics, this.selected.getName(),
                    position[0] - GameStrings.smallFont.stringWidth(this.selected.getName()) / 2, position[1], GameStrings.smallFont, 16777215, 0);
        }
    }

    /**
     * Paints the battle text bar, the log panel, the base screen and BattleManager, then refreshes
     * the round count text on the auto screen each frame. Any exception is ignored.
     */
    public final void paint(final Graphics graphics) {
        try {
            if (BattleManager.getInstance().battleTexts != null) {
                // The battle text bar is a panel 24 px up from the bottom, one small-font line
                // tall.
                StringUtil.drawPanel(graphics, 0, Display.height - 24, Display.width, GameStrings.smallFont.getHeight() + 2, Display.width);
                BattleManager.getInstance().textView.paint(graphics, false);
            }
            // The log panel's height follows the line count of text box 24004.
            final int logHeight = ((TextBox) this.getWidget(24004)).count;
            // The info box is shown for 6000 ms after a selection change and hidden when nothing
            // is selected.
            if (this.selected != null && System.currentTimeMillis() - this.lastSelectTime <= 6000L) {
                this.showWidget(24003);
            }
            if (Display.width > 220 || this.selected == null) {
                if (this.selected == null) {
                    this.hideWidget(24003);
                }
            }
            StringUtil.drawPanel(graphics, 0, Display.height - logHeight, Display.width, logHeight, Display.width);
            super.paint(graphics);
            this.battleManager.paint(graphics);
            if (ScreenManager2.getInstance().getScreen(108) != null) {
                final GameScreen autoScreen = ScreenManager2.getInstance().getScreen(108);
                final GameScreen chatScreen = ScreenManager2.getInstance().getScreen(21);
                ((TextBox) autoScreen.getWidget(108006)).clear();
                ((TextBox) autoScreen.getWidget(108006))
                        .setText(new StringBuffer().append(GameStrings.messageTexts[525]).append("*2")
                                .append(Integer.toString(this.battleManager.autoRounds))
                                .append("*0")
                                .append(GameStrings.messageTexts[526]).toString());
                // In auto mode without quick skills, a panel is drawn around label 108009 when
                // 108007 is visible. Chat screen 21 is notified while team parameter 0 is 0.
                if (Settings.autoBattle) {
                    if (autoScreen.getWidget(108007).isVisible() && GameData.quickSkills.isEmpty()) {
                        final int panelX = autoScreen.getWidget(108009).x - 1;
                        final short panelY = autoScreen.getWidget(108009).y;
                        final int panelWidth = autoScreen.getWidget(108009).width + 2;
                        final int panelHeight = autoScreen.getWidget(108009).height + 1;
                        StringUtil.drawPanel(graphics, panelX, panelY, panelWidth, panelHeight, autoScreen.getWidget(108009).width + 2);
                        if (chatScreen != null && this.getParam(0).intValue() == 0) {
                            chatScreen.notifyScreen(108);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Draws units, widgets and the chat overlay. It then draws the timer bar if the turn is
     * finished, or the countdown during modes 2 and 3.
     */
    protected final void paintContent(final Graphics graphics) {
        try {
            this.drawUnits(graphics);
            this.paintComponents(graphics);
            Settings.getChatOverlay().paint(graphics);
            if (this.turnFinished) {
                this.timerBar.draw(graphics, this.width - this.timerBar.getWidth(), 5, 0);
                return;
            }
            // The countdown box is 56 by 27 px, placed 65 px from the right edge.
            final int countdownX = Display.width - 65;
            if (this.mode == 2 || this.mode == 3) {
                BattleUnit.drawCountdown(graphics, countdownX, 10, 56, 27, this.secondsLeft, 0);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Starts the attack animation of attacker against target. Only the main target
     * (mainTargetId) makes the attacker move or play its attack.
     */
    private static void playAttack(final int hitFlag, final int attackerEffect, final int targetEffect, final BattleUnit attacker, final BattleUnit target, final int mainTargetId) {
        if (attacker == null || target == null) {
            return;
        }
        if (targetEffect > 100 && hitFlag == 1) {
            // Effects above 100 show an effect sprite on the hit target. The sprite id is
            // targetEffect / 1000 * 10000 and the frame is targetEffect % 1000, e.g. 205001 gives
            // 2050000 and 1.
            final int spriteId = targetEffect / 1000 * 10000;
            target.addEffectSprite(attacker.getId(), Integer.toString(spriteId), targetEffect % 1000, false, target.damageTexts);
            target.needsUpdate = true;
            target.dirty = true;
        }
        if (attackerEffect > 100 && hitFlag == 1) {
            // For the attacker, the sprite id is attackerEffect / 10000 * 10000 and the frame is the
            // middle digits attackerEffect / 10 % 1000.
            final int spriteId = attackerEffect / 10000 * 10000;
            attacker.addEffectSprite(target.getId(), Integer.toString(spriteId), attackerEffect / 10 % 1000,
                    false, attacker.damageTexts);
            attacker.needsUpdate = true;
        }
        // An attacker with action type 0 runs to the target's attack point (see getUnitPosition)
        // with animation 1 and return mode 2, unless the attacker effect is 2. Only the main
        // target triggers the move.
        if (attacker.getActionType() == 0 && attackerEffect != 2) {
            if (mainTargetId == target.getId()) {
                attacker.setTarget(target);
                attacker.moveTo(getUnitPosition(attacker, false)[0], getUnitPosition(attacker, false)[1],
                        getUnitPosition(target, true)[0], getUnitPosition(target, true)[1]);
                attacker.playAnimation((byte) 1);
                attacker.returnMode = 2;
            }
        }
        else if (attacker.getActionType() == 1 || attacker.getActionType() == 6) {
            final int style = attackerEffect % 10;
            attacker.targets.addElement(target);
            if (style == 0 && mainTargetId == target.getId()) {
                attacker.playAnimation((byte) 27);
                attacker.returnMode = 6;
            }
            else if (style == 1 && mainTargetId == target.getId()) {
                attacker.playAnimation((byte) 6);
                attacker.returnMode = 6;
            }
            else if (style == 2 && mainTargetId == target.getId()) {
                attacker.moveTo(getUnitPosition(attacker, false)[0], getUnitPosition(attacker, false)[1],
                        getUnitPosition(target, true)[0], getUnitPosition(target, true)[1]);
                attacker.playAnimation((byte) 5);
                attacker.returnMode = 2;
            }
            else if (mainTargetId == target.getId()) {
                attacker.playAnimation((byte) 12);
                attacker.returnMode = 2;
            }
            // An attacker whose attribute 1 divided by 100000 is above 2, for example 300000,
            // returns with mode 1 instead.
            if (attacker.getIntAttr(1) / 100000 > 2) {
                attacker.returnMode = 1;
            }
        }
    }

    /**
     * Returns the screen point of a unit from its 1-based slot (attribute 13), using the layout
     * table for its side and screen width. With forAttacker set, the point moves 18 px and 15 px
     * toward the opposing side, which is where an attacker stands. It returns null when the table
     * holds (0, 0) for the slot.
     */
    public static short[] getUnitPosition(final BattleUnit battleUnit, final boolean forAttacker) {
        short[] position = new short[2];
        // Slot 1 reads column 0 of the tables; slots run from 1 to 10.
        final int index = battleUnit.getShortAttr(13) - 1;
        if (battleUnit.getShortAttr(7) == ownTeam) {
            // Screens 220 px wide or more use tables B and D, and narrower screens use A and C.
            if (Display.width >= 220) {
                position[0] = GameStrings.slotOffsetsB[0][index];
                position[1] = GameStrings.slotOffsetsB[1][index];
            }
            else {
                position[0] = GameStrings.slotOffsetsA[0][index];
                position[1] = GameStrings.slotOffsetsA[1][index];
            }
            if (forAttacker) {
                position[0] -= 18;
                position[1] -= 15;
            }
        }
        else if (battleUnit.getShortAttr(7) != ownTeam) {
            if (Display.width >= 220) {
                position[0] = GameStrings.slotOffsetsD[0][index];
                position[1] = GameStrings.slotOffsetsD[1][index];
            }
            else {
                position[0] = GameStrings.slotOffsetsC[0][index];
                position[1] = GameStrings.slotOffsetsC[1][index];
            }
            if (forAttacker) {
                position[0] += 18;
                position[1] += 15;
            }
        }
        if (position[0] == 0 && position[1] == 0) {
            position = null;
        }
        return position;
    }

    /**
     * Inserts the unit before the first unit lower on screen, using the y row of the narrow-screen
     * tables A (own side) or C (enemy) whatever the screen width. Units with equal y keep their
     * arrival order; for example, with y values 40 and 60 stored, a unit at y 50 goes between
     * them.
     */
    private static void insertSorted(final Vector list, final BattleUnit battleUnit, final boolean ownSide) {
        final short newSlot = battleUnit.getShortAttr(13);
        for (int i = 0; i < list.size(); ++i) {
            final short slot = ((BaseStructure) list.elementAt(i)).getShortAttr(13);
            if (ownSide) {
                if (GameStrings.slotOffsetsA[1][slot - 1] > GameStrings.slotOffsetsA[1][newSlot - 1]) {
                    list.insertElementAt(battleUnit, i);
                    return;
                }
            }
            else if (GameStrings.slotOffsetsC[1][slot - 1] > GameStrings.slotOffsetsC[1][newSlot - 1]) {
                list.insertElementAt(battleUnit, i);
                return;
            }
        }
        list.addElement(battleUnit);
    }

    /**
     * Called when a unit's animation finishes, with done set. Bit 8 and bit 1 pass the end state
     * on to the unit's targets. Bit 2, or bit 0x200, sends the round end once nothing is queued or
     * pending.
     */
    public final void handleUnitFlags(final BattleUnit battleUnit, final int flags, final boolean done) {
        try {
            if (done) {
                // A finished unit is freed, its hit texts are cleared and its step counters are
                // reset.
                battleUnit.setBusy(false);
                battleUnit.damageTexts.removeAllElements();
                battleUnit.ready = true;
                battleUnit.stepCount = 0;
                battleUnit.comboCount = 0;
                // A unit marked dead during playback becomes not alive only at this point.
                if (battleUnit.dead) {
                    battleUnit.alive = false;
                }
            }
            // Bits 8 and 1 end handling here, so calls with these bits never send the round end.
            if ((flags & 0x8) != 0x0) {
                if (!done) {
                    propagateState(battleUnit, (byte) 9);
                }
                return;
            }
            if ((flags & 0x1) != 0x0) {
                if (!done) {
                    propagateState(battleUnit, (byte) 4);
                }
                return;
            }
            // The skill toast shows once: only for the recorded target of a skill cast by the home
            // unit, after which the caster id is cleared.
            if (!this.pendingMessage.equals("") && battleUnit.getId() == this.skillTargetId && this.skillCasterId == this.homeUnit.getId()) {
                this.skillCasterId = 0;
                ScreenManager2.getInstance().showToast(this.pendingMessage, 2000L);
            }
            if ((flags & 0x2) == 0x0) {
                // Without bit 2, only bit 0x200 can send the round end, and only when the queue
                // exists but is empty and no unit has targets.
                if ((flags & 0x200) != 0x0 && this.actionQueue != null && noPendingActions() && this.actionQueue.size() == 0) {
                    this.actionQueue = null;
                    this.pendingCache = null;
                    BattleManager.getInstance().battleTexts = null;
                    Inventory.getInstance();
                    Inventory.send(1040, new ByteField((byte) 2), new IntField(GameController.getInstance().roundId),
                            new ByteField((byte) 0), new IntField(GameController.getInstance().roundDelay),
                            new IntField(this.battleId), new IntField(0), new IntField(0));
                }
                return;
            }
            // With bit 2 the same condition applies. The queue is set to null first, so later
            // calls skip the send.
            if (this.actionQueue == null || !noPendingActions() || this.actionQueue.size() != 0) {
                return;
            }
            this.actionQueue = null;
            this.pendingCache = null;
            BattleManager.getInstance().battleTexts = null;
            Inventory.getInstance();
            Inventory.send(1040, new ByteField((byte) 2), new IntField(GameController.getInstance().roundId),
                    new ByteField((byte) 0), new IntField(GameController.getInstance().roundDelay),
                    new IntField(this.battleId), new IntField(0), new IntField(0));
        }
        catch (Exception ex) {}
    }

    /**
     * With highlight set, own-side units become selectable with highlight colour 15. Every other
     * unit, and every unit when highlight is false, becomes unselectable.
     */
    public final void highlightOwnTeam(final boolean highlight) {
        final int count = GameData.units.iterate();
        for (int i = 0; i < count; ++i) {
            final BattleUnit battleUnit = (BattleUnit) GameData.units.next();
            if (highlight && battleUnit.getShortAttr(7) == ownTeam) {
                battleUnit.selectable = true;
                battleUnit.setHighlightColor(15);
                this.cursorSprite = this.cursorSpriteDefault;
            }
            else {
                battleUnit.selectable = false;
            }
        }
    }

    /**
     * Rebuilds both side lists from GameData.units and finds the home unit and the second unit. It
     * needs the team from the player's unit or from team parameter 0; with neither, the lists stay
     * empty.
     */
    public final void setupUnits(final int unitId) {
        this.enemyUnits.removeAllElements();
        this.playerUnits.removeAllElements();
        GameData.units.iterate();
        final BattleUnit ownUnit;
        if ((ownUnit = (BattleUnit) GameData.units.get(GameData.player.getId())) != null) {
            ownTeam = ownUnit.getShortAttr(7);
            // An empty attribute 19 is filled with the team.
            if (ownUnit.getIntAttr(19) == 0) {
                ((IntField) ownUnit.attributes.elementAt(19)).value = ownTeam;
            }
        }
        final int team = this.getParam(0).intValue();
        if (ownTeam == 0 && team == 0) {
            return;
        }
        // A nonzero team parameter overrides the team of the player's own unit.
        if (team != 0) {
            ownTeam = team;
        }
        final int count = GameData.units.iterate();
        for (int j = 0; j < count; ++j) {
            final BattleUnit battleUnit;
            final short kind = (battleUnit = (BattleUnit) GameData.units.next()).getShortAttr(12);
            if (battleUnit.getShortAttr(7) != ownTeam) {
                final short slot = ((ShortField) battleUnit.attributes.elementAt(13)).value;
                // Enemy units of unitType 1 or 2 are mirrored to the other row, for example slot 3
                // to 8 and 8 to 3. This applies only to the unit with id unitId, or to all of them
                // when unitId is -1. The attribute is changed in place, so mirroring the same unit
                // twice moves it back.
                if ((battleUnit.unitType == 1 || battleUnit.unitType == 2) && (unitId == battleUnit.getId() || unitId == -1)) {
                    if (slot <= 5) {
                        ((ShortField) battleUnit.attributes.elementAt(13)).value += 5;
                    }
                    else {
                        ((ShortField) battleUnit.attributes.elementAt(13)).value -= 5;
                    }
                }
                insertSorted(this.enemyUnits, battleUnit, false);
                this.attachUnit((byte) 5, battleUnit);
            }
            else if (battleUnit.getShortAttr(7) == ownTeam) {
                this.attachUnit((byte) 6, battleUnit);
                insertSorted(this.playerUnits, battleUnit, true);
            }
            // For kind (attribute 12) 1 or 2: the unit owned by the player (attribute 14) becomes
            // the home unit, and a kind 2 unit whose attribute 0 is the player's id becomes the
            // second unit. Other players' units get their owner from GameData.findPlayer.
            if (kind == 1 || kind == 2) {
                if (battleUnit.getIntAttr(14) == GameData.player.getId()) {
                    this.homeUnit = battleUnit;
                    battleUnit.setOwner(GameData.player.getFlags(), GameData.player);
                }
                else if (kind == 2 && battleUnit.getIntAttr(0) == GameData.player.getId()) {
                    this.secondUnit = battleUnit;
                }
                final TowerView owner;
                if (battleUnit.getIntAttr(14) != GameData.player.getId() && (owner = GameData.findPlayer(battleUnit.getId())) != null) {
                    battleUnit.setOwner(owner.getFlags(), owner);
                }
            }
            // Zero deltas re-clamp HP, MP and energy and refresh their bars.
            addHp(battleUnit, 0, 0);
            addMp(battleUnit, 0, 0);
            addEnergy(battleUnit, 0);
            // hasPlayers is set once any enemy has unitType 1, and this method never clears it.
            for (int k = 0; k < this.enemyUnits.size(); ++k) {
                if (((BattleUnit) this.enemyUnits.elementAt(k)).unitType == 1) {
                    BattleManager.hasPlayers = true;
                }
            }
        }
        this.updateTargetInfo();
    }

    /**
     * Adds delta to energy (attribute 11) and caps it at 150; for example, 140 + 20 gives 150.
     * There is no lower bound.
     */
    private static void addEnergy(final BattleUnit battleUnit, final int delta) {
        int energy;
        if ((energy = delta + battleUnit.getShortAttr(11)) > 150) {
            energy = 150;
        }
        battleUnit.attributes.setElementAt(new ShortField((short) energy), 11);
        battleUnit.updateBar(150, energy, 256);
    }

    /**
     * maxHpDelta is added to max HP (attribute 16) and hpDelta to HP (attribute 4). Max HP is at
     * least 1, and HP is capped at max HP. A living unit keeps at least 1 HP, while a dead unit may
     * go down to 0. For example, HP 10 and max 50 with hpDelta = -30 gives 1, or 0 if the unit is
     * dead.
     */
    public static void addHp(final BattleUnit battleUnit, final int maxHpDelta, final int hpDelta) {
        int maxHp = maxHpDelta + battleUnit.getIntAttr(16);
        // peakHp only ever grows, so it tracks the largest max HP seen.
        if (battleUnit.peakHp < maxHp) {
            battleUnit.peakHp = maxHp;
        }
        int hp = hpDelta + battleUnit.getIntAttr(4);
        if (maxHp <= 0) {
            maxHp = 1;
        }
        if (hp > maxHp) {
            hp = maxHp;
        }
        if (!battleUnit.dead && hp <= 0) {
            hp = 1;
        }
        if (battleUnit.dead && hp < 0) {
            hp = 0;
        }
        battleUnit.setIntAttr(4, hp);
        battleUnit.setIntAttr(16, maxHp);
        battleUnit.updateBar(maxHp, hp, 1);
    }

    /**
     * Adds to max MP (attribute 17) and MP (attribute 15). MP is capped at the new max but has no
     * lower bound, and a max of 0 or less is stored as 1. For example, MP 20 of 30 with mpDelta 15
     * gives 30.
     */
    public static void addMp(final BattleUnit battleUnit, final int maxMpDelta, final int mpDelta) {
        final int maxMp = maxMpDelta + battleUnit.getIntAttr(17);
        int mp;
        if ((mp = mpDelta + battleUnit.getIntAttr(15)) > maxMp) {
            mp = maxMp;
        }
        battleUnit.setIntAttr(15, mp);
        battleUnit.setIntAttr(17, (maxMp > 0) ? maxMp : 1);
        battleUnit.updateBar((maxMp > 0) ? maxMp : 1, mp, 16);
    }

    /**
     * Sends one unit's command. In manual mode it writes a 1041 packet with the values given. In
     * auto mode it ignores the command and parameters and sends the stored player or pet action
     * instead.
     */
    private void sendAction(final int command, final BattleUnit actor, final BattleUnit target, final int param0, final int param1, final int extra) {
        int actorId = 0;
        int targetId = 0;
        short actorKind = 0;
        short targetKind = 0;
        if (actor != null) {
            // On the wire, units are identified by attribute 14 and kind by attribute 12. A null
            // unit sends 0 for both.
            actorId = actor.getIntAttr(14);
            actorKind = actor.getShortAttr(12);
        }
        if (target != null) {
            targetId = target.getIntAttr(14);
            targetKind = target.getShortAttr(12);
        }
        // With less than 2 seconds left, the auto menu is opened if absent (team parameter 0 and
        // no quick skills) and is set to mode 2.
        if (this.secondsLeft < 2) {
            GameScreen autoScreen;
            if ((autoScreen = ScreenManager2.getInstance().getScreen(108)) == null && this.getParam(0).intValue() == 0
                    && GameData.quickSkills.isEmpty()) {
                autoScreen = ScreenManager2.getInstance().open(108);
                ScreenManager2.getInstance().repaint();
            }
            BattleManager.getInstance().setupAutoMenu(autoScreen, (byte) 2);
        }
        this.cursorSprite = this.cursorSpriteDefault;
        this.pendingMessage = "";
        // This condition holds exactly when auto battle is off, whatever the command.
        if (1 != command && 99 != command && !Settings.autoBattle && 2 != command && 3 != command || !Settings.autoBattle) {
            Inventory.getInstance();
            final Packet packet = new Packet();
            // Packet layout: 1041, command, battle id byte, actor id, actor kind, target id,
            // target kind, param0, param1, a 0 byte, extra.
            packet.writeInt(1041);
            packet.writeParam(new IntField(command));
            packet.writeParam(new ByteField((byte) this.battleId));
            packet.writeParam(new IntField(actorId));
            packet.writeParam(new IntField(actorKind));
            packet.writeParam(new IntField(targetId));
            packet.writeParam(new IntField(targetKind));
            packet.writeParam(new IntField(param0));
            packet.writeParam(new IntField(param1));
            packet.writeParam(new ByteField((byte) 0));
            packet.writeParam(new IntField(extra));
            Game.controller.sendPacket(packet.buffer.toByteArray());
            return;
        }
        // In auto mode, screen 108 is first opened or refreshed, depending on which screens are
        // already open.
        final GameScreen autoScreen = ScreenManager2.getInstance().getScreen(108);
        final GameScreen chatScreen = ScreenManager2.getInstance().getScreen(21);
        if (autoScreen == null && chatScreen == null && this.getParam(0).intValue() == 0) {
            ScreenManager2.getInstance().open(108);
        }
        else if (chatScreen != null && autoScreen == null && this.getParam(0).intValue() == 0) {
            final GameScreen opened = ScreenManager2.getInstance().open(108);
            this.battleManager.setupAutoMenu(opened, this.battleManager.autoMenuMode);
            ScreenManager2.getInstance().open(21);
        }
        else if (ScreenManager2.getInstance().getTopId() == 24) {
            this.battleManager.setupAutoMenu(autoScreen, this.battleManager.autoMenuMode);
        }
        // Missing stored actions get defaults before they are used.
        if (this.battleManager.playerAction == null) {
            this.battleManager.setDefaultAction(0, 0, 1, true);
        }
        if (this.battleManager.petAction == null) {
            this.battleManager.setDefaultAction(0, 0, 1, false);
        }
        // canAct is cleared unless the stored player action is 99 or 2.
        if (this.battleManager.playerAction[2] != 99 && this.battleManager.playerAction[2] != 2) {
            canAct = false;
        }
        BattleUnit randomTarget = null;
        final Vector uncapturable;
        // A random living enemy that is not capturable, used to redirect away from a capturable
        // selection.
        if ((uncapturable = this.filterUnits(this.enemyUnits, false)).size() != 0) {
            randomTarget = (BattleUnit) uncapturable.elementAt(Math.abs(StringUtil.random(uncapturable.size())));
        }
        if (actor == this.homeUnit) {
            final int limit = GameSession.getLimit(1);
            final Vector group = GameData.getGroup(1);
            // Capture branch: if group 1 has room (the session limit is above its size) and the
            // selection is capturable, command 3 is sent at it with the stored action's
            // parameters.
            if (Settings.captureMode && limit > group.size() && this.selected != null && this.selected.getAttr(18) % 100 == 2) {
                this.selectTarget(this.selected);
                if (Settings.autoPending) {
                    Inventory.getInstance();
                    Inventory.send(1041, new IntField(3), new ByteField((byte) this.battleId), new IntField(actorId),
                            new IntField(actorKind), new IntField(this.selected.getIntAttr(14)), new IntField(targetKind),
                            new IntField(this.battleManager.playerAction[0]), new IntField(this.battleManager.playerAction[1]),
                            new ByteField((byte) 1));
                    return;
                }
            }
            else {
                // Without room to capture, a capturable selection is swapped for the random other
                // enemy.
                if (randomTarget != null && this.selected != null && this.selected.getAttr(18) % 100 == 2) {
                    targetId = randomTarget.getIntAttr(14);
                    this.selectTarget(randomTarget);
                }
                // Packets are sent only while autoPending is set.
                if (Settings.autoPending) {
                    this.pendingTarget = target;
                    Inventory.getInstance();
                    Inventory.send(1041, new IntField(this.battleManager.playerAction[2]), new ByteField((byte) this.battleId),
                            new IntField(actorId), new IntField(actorKind), new IntField(targetId), new IntField(targetKind),
                            new IntField(this.battleManager.playerAction[0]), new IntField(this.battleManager.playerAction[1]),
                            new ByteField((byte) 1));
                }
            }
            return;
        }
        if (actor == this.secondUnit) {
            if (randomTarget != null && this.selected != null && this.selected.getAttr(18) % 100 == 2) {
                targetId = randomTarget.getIntAttr(14);
                this.selectTarget(randomTarget);
            }
            if (Settings.autoPending) {
                this.pendingTarget = target;
                Inventory.getInstance();
                Inventory.send(1041, new IntField(this.battleManager.petAction[2]), new ByteField((byte) this.battleId),
                        new IntField(actorId), new IntField(actorKind), new IntField(targetId), new IntField(targetKind),
                        new IntField(this.battleManager.petAction[0]), new IntField(this.battleManager.petAction[1]),
                        new ByteField((byte) 1));
                // Clearing autoPending after the second unit's send means later calls send nothing
                // until the flag is set again.
                Settings.autoPending = false;
            }
        }
    }

    /**
     * Plays animation on each recorded opposing target that is not already in animation 3 or 19,
     * restores its current stats from its base stats, then empties the target list.
     */
    private static void propagateState(final BattleUnit attacker, final byte animation) {
        final int size = attacker.targets.size();
        for (int n = 0; n < size; ++n) {
            final BattleUnit listed = (BattleUnit) attacker.targets.elementAt(n);
            final BattleUnit target;
            // Each target is looked up again by id. Targets on the attacker's side skip the
            // animation, but every listed target still has its stats restored.
            if ((target = (BattleUnit) GameData.units.get(listed.getId())).side != attacker.side
                    && target.getAnimation() != 3 && target.getAnimation() != 19) {
                target.playAnimation(animation);
            }
            target.needsUpdate = true;
            target.dirty = true;
            for (int i = 0; i < 5; ++i) {
                target.currentStats[i] = target.baseStats[i];
            }
        }
        attacker.targets.removeAllElements();
    }

    /**
     * The turn is finished when the second unit has acted (current unitType 2), or when there is
     * no living second unit.
     */
    private void checkTurnFinished() {
        if (this.secondUnit != null && isAlive(this.secondUnit)) {
            if (currentUnit != null && currentUnit.unitType == 2) {
                this.turnFinished = true;
            }
        }
        else {
            this.turnFinished = true;
        }
    }

    /**
     * command is matched against the menu texts. With command null, the selection is read from the
     * open menu, and the sub-menu wins when it is visible.
     */
    private void handleMenuCommand(String command) {
        // Built before the menus are hidden, so the names match what the main menu showed.
        final String[] skillNames = buildSkillNames();
        try {
            // The sub-menu's text is used only when the sub-menu is visible; otherwise the main
            // menu's text is used.
            if (command == null) {
                command = ((ListWidget) this.getWidget(24002)).getSelectedText();
                if (this.getWidget(24001).isVisible()) {
                    command = ((ListWidget) this.getWidget(24001)).getSelectedText();
                }
            }
            GameData.quickSkills.isEmpty();
            this.hideMenus();
            if (command != null) {
                // Entry 30 enters enemy selection with action type 16, which confirm sends as
                // command 1. Only the home unit's choice clears canAct.
                if (command.equals(GameStrings.actionLabels[30])) {
                    if (!this.secondUnitTurn && currentUnit.unitType != 2) {
                        canAct = false;
                    }
                    if (!Settings.autoBattle) {
                        this.selectFirstAlive(this.enemyUnits);
                        if (currentUnit != null) {
                            currentUnit.setCommand((byte) 16);
                        }
                        this.mode = 3;
                        AnimatedSprite.reload(this.cursorSpriteAlt, 2190000, 0);
                        this.cursorSprite = this.cursorSpriteAlt;
                    }
                    return;
                }
                // With quick skills, the main menu of a unitType 1 actor shows skill names, so
                // those are matched here first.
                if (skillNames != null && !GameData.quickSkills.isEmpty() && currentUnit.unitType == 1) {
                    for (int i = 0; i < GameData.quickSkills.size(); ++i) {
                        if (command.equals(skillNames[i])) {
                            this.pendingCommand = (ActionParam[]) GameData.quickSkills.elementAt(i);
                            // confirmSkill returns true when a toast blocked the skill, so the
                            // menu stays in mode 2 for another choice.
                            if (this.confirmSkill(this)) {
                                this.setWidgetEnabled(24002, true);
                                this.mode = 2;
                                return;
                            }
                        }
                        else if (command.equals(GameStrings.actionLabels[38])) {
                            canAct = false;
                            BattleManager.getInstance().battleTexts = null;
                            if (!Settings.autoBattle && currentUnit != null) {
                                currentUnit.setHighlighted(false);
                                this.sendAction(6, currentUnit, null, 0, 0, 0);
                                this.checkTurnFinished();
                                if (!this.secondUnitTurn && this.secondUnit != null && currentUnit.unitType != 2) {
                                    this.secondUnitTurn = true;
                                    this.switchToUnit(this.secondUnit);
                                }
                            }
                            return;
                        }
                        else if (command.equals(GameStrings.actionLabels[82])) {
                            ScreenManager2.getInstance().open(21);
                            return;
                        }
                    }
                    // A skill that was not blocked ends in target selection.
                    this.mode = 3;
                    return;
                }
                // Entries 117 and 158 open the skill list further below; every other entry is
                // handled in this block.
                if (!command.equals(GameStrings.actionLabels[117]) && !command.equals(GameStrings.actionLabels[158])) {
                    // Entry 31 opens list screen 26 with type 0. menuTarget is 0 for a unitType 1
                    // actor and 1 otherwise.
                    if (command.equals(GameStrings.actionLabels[31])) {
                        BattleManager.getInstance().menuTarget = -1;
                        if (!Settings.autoBattle) {
                            this.selectFirstAlive(this.enemyUnits);
                            final GameScreen listScreen = ScreenManager2.getInstance().open(26);
                            moveType = 0;
                            if (currentUnit != null && currentUnit.unitType == 1) {
                                BattleManager.getInstance().menuTarget = 0;
                            }
                            else {
                                BattleManager.getInstance().menuTarget = 1;
                            }
                            BattleManager.getInstance().openList(listScreen, 26003, moveType, this.homeUnit);
                            this.mode = 3;
                        }
                        return;
                    }
                    if (command.equals(GameStrings.actionLabels[82])) {
                        ScreenManager2.getInstance().open(21);
                        return;
                    }
                    // Entry 33 opens the item panel with own-side units preselected. The picked
                    // item comes back through handleEvent.
                    if (command.equals(GameStrings.actionLabels[33])) {
                        if (!Settings.autoBattle) {
                            this.selectFirstAlive(this.playerUnits);
                            ShopMenu.getInstance().openPanel(1, this, false, null, true);
                            this.mode = 3;
                        }
                        return;
                    }
                    // Entry 34 opens the pet list on screen 27.
                    if (command.equals(GameStrings.actionLabels[34])) {
                        canAct = false;
                        if (!Settings.autoBattle) {
                            this.showPetList(ScreenManager2.getInstance().open(27));
                        }
                        return;
                    }
                    // Entry 35 enters enemy selection with action type 6, which is confirmed with
                    // command 3.
                    if (command.equals(GameStrings.actionLabels[35])) {
                        canAct = false;
                        if (!Settings.autoBattle) {
                            currentUnit.setCommand((byte) 6);
                            this.selectFirstAlive(this.enemyUnits);
                            this.mode = 3;
                            AnimatedSprite.reload(this.cursorSpriteAlt, 2200000, 0);
                            this.cursorSprite = this.cursorSpriteAlt;
                        }
                        return;
                    }
                    // Entry 36 sends command 2 at once, with no target.
                    if (command.equals(GameStrings.actionLabels[36])) {
                        if (!Settings.autoBattle) {
                            currentUnit.setHighlighted(false);
                            this.sendAction(2, currentUnit, null, 0, 0, 0);
                            this.checkTurnFinished();
                            if (!this.secondUnitTurn && this.secondUnit != null && currentUnit.unitType != 2) {
                                this.secondUnitTurn = true;
                                this.switchToUnit(this.secondUnit);
                            }
                        }
                        return;
                    }
                    // Entry 140 enters own-side selection with action type 20, which is confirmed
                    // with command 9.
                    if (command.equals(GameStrings.actionLabels[140])) {
                        if (!Settings.autoBattle) {
                            this.selectFirstAlive(this.playerUnits);
                            if (currentUnit != null) {
                                currentUnit.setCommand((byte) 20);
                            }
                            this.mode = 3;
                        }
                        return;
                    }
                    // Entry 37 turns on auto battle with a fresh round count, but only when team
                    // parameter 0 is 0.
                    if (command.equals(GameStrings.actionLabels[37])) {
                        if (!Settings.autoBattle && this.getParam(0).intValue() == 0) {
                            ScreenManager2.getInstance().open(108);
                            this.resetAutoRounds();
                            Settings.autoBattle = true;
                            Settings.autoPending = true;
                        }
                        return;
                    }
                    // Entry 38 sends command 6 at once, with no target.
                    if (command.equals(GameStrings.actionLabels[38])) {
                        canAct = false;
                        BattleManager.getInstance().battleTexts = null;
                        if (!Settings.autoBattle && currentUnit != null) {
                            currentUnit.setHighlighted(false);
                            this.sendAction(6, currentUnit, null, 0, 0, 0);
                            this.checkTurnFinished();
                            if (!this.secondUnitTurn && this.secondUnit != null && currentUnit.unitType != 2) {
                                this.secondUnitTurn = true;
                                this.switchToUnit(this.secondUnit);
                            }
                        }
                    }
                    return;
                }
                BattleManager.getInstance().menuTarget = -1;
                final GameScreen listScreen = ScreenManager2.getInstance().open(26);
                // Entry 117 opens list type 1 and entry 158 (the menu's entry) opens list type 2.
                moveType = command.equals(GameStrings.actionLabels[117]) ? (byte) 1 : (byte) 2;
                if (currentUnit != null && currentUnit.unitType == 1) {
                    BattleManager.getInstance().menuTarget = 0;
                }
                else {
                    BattleManager.getInstance().menuTarget = 1;
                }
                BattleManager.getInstance().openList(listScreen, 26003, moveType, this.homeUnit);
                this.mode = 3;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Shortcut keys start at 27, so slot 5 is the auto menu key. An id of 100 is an empty slot.
     * Ids 20–26 run the stored menu text. Any other id holds a skill id, read as code % 90000000 /
     * 10.
     */
    public final void selectShortcut(final int digit) {
        try {
            // Shortcut rows are entries of GameData.shortcuts, with field 0 as the code and field
            // 2 as the menu text.
            final int slot = digit - 27;
            if (Settings.autoBattle && slot == 5) {
                final GameScreen autoScreen;
                if ((autoScreen = ScreenManager2.getInstance().getScreen(108)) != null) {
                    autoScreen.setWidgetValue(108007, 0);
                    this.battleManager.autoMenuMode = 1;
                    this.battleManager.setupAutoMenu(autoScreen, this.battleManager.autoMenuMode);
                }
                return;
            }
            if (slot == 5) {
                return;
            }
            final ActionParam[] shortcut;
            final int code;
            if ((code = (shortcut = (ActionParam[]) GameData.shortcuts.elementAt(slot))[0].intValue()) == 100) {
                return;
            }
            // For example, code 90012345 gives 12345 after the modulo and skill id 1234 after
            // dividing by 10.
            if (code < 20 || code > 26) {
                this.pendingIds = new int[2];
                this.pendingIds[0] = code % 90000000 / 10;
                // Field 2 of the matching learned skill supplies the second parameter. With no
                // match it stays 0 and pendingCommand keeps its earlier value.
                for (int i = 0; i < GameData.skills.size(); ++i) {
                    final ActionParam[] skill;
                    if ((skill = (ActionParam[]) GameData.skills.elementAt(i))[1].intValue() == this.pendingIds[0]) {
                        this.pendingCommand = skill;
                        this.pendingIds[1] = skill[2].intValue();
                    }
                }
                // navigateTo applies the skill's target type. Unlike in confirmSkill, a fixed
                // target is not confirmed automatically here.
                this.navigateTo(true, 0);
                if (!this.cancelFlag) {
                    this.hideMenus();
                    currentUnit.setCommand((byte) 17);
                    this.mode = 3;
                }
                return;
            }
            final String command = ((StringField) shortcut[2]).getValue();
            // While secondUnitTurn is on (the second unit is choosing), the pet, capture and entry-38
            // commands are refused with a dialog.
            if (!this.secondUnitTurn || !command.equals(GameStrings.actionLabels[34]) && !command.equals(GameStrings.actionLabels[35])
                    && !command.equals(GameStrings.actionLabels[38])) {
                this.handleMenuCommand(command);
                return;
            }
            ScreenManager2.getInstance().showDialog("", GameStrings.tradeMessages[89]);
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("battleScreen error:")
                    .append(ex).toString());
        }
    }

    public final void handleEvent(final int eventId, final Widget src) {
        try {
            // The item panel returns an item, and action type 8 and the item cursor are set. Items
            // with flag 59 are targeted by navigateTo, and a fixed target is confirmed at once by
            // running update with the confirm key.
            if (EVENT_ITEM == eventId) {
                this.pendingItem = ShopMenu.getInstance().takeSelectedItem();
                if (this.pendingItem != null) {
                    currentUnit.setCommand((byte) 8);
                    AnimatedSprite.reload(this.cursorSpriteAlt, 2200000, 0);
                    this.cursorSprite = this.cursorSpriteAlt;
                    if (ItemRecord.hasFlag(59, this.pendingItem.flags)) {
                        final boolean targetFixed = this.navigateTo(true, 0);
                        if (!this.cancelFlag) {
                            if (this.selected != null) {
                                this.selected.setHighlighted(true);
                            }
                            if (targetFixed) {
                                this.update(GameStrings.keyCodes[6], GameStrings.keyCodes[6], -1, -1);
                            }
                        }
                    }
                }
                return;
            }
            // In the command menu, entry 59 opens the sub-menu of entries 35, 34, 33 and 38 unless
            // auto battle is on. Any other entry goes to handleMenuCommand.
            if (this.mode == 2 && (eventId == EVENT_CONFIRM || eventId == EVENT_LIST)) {
                final String command = ((ListWidget) this.getWidget(24002)).getSelectedText();
                if (!this.getWidget(24001).isVisible() && command.equals(GameStrings.actionLabels[59])) {
                    if (!Settings.autoBattle) {
                        this.setWidgetEnabled(24001, true);
                    }
                }
                else {
                    this.handleMenuCommand(null);
                }
            }
        }
        catch (Exception ex) {}
    }

    public final void dispose() {
        super.dispose();
        // Also empties the shared unit table and the image cache.
        GameData.units.clear();
        ImageBank.clearCache();
    }

    public final boolean onTextInput(final String text, final int id) {
        return false;
    }

    /**
     * Stores a group's target record. When a record for the group exists and team parameter 0 is
     * 0, the new targets are appended and the counts added; for example, 15 fields (count 2) plus
     * 8 fields (count 1) give 22 fields with count 3. Otherwise the new record replaces the old
     * one.
     */
    public final void storeQueuedAction(final int groupId, final ActionParam[] targets) {
        if (this.pendingCache == null) {
            this.pendingCache = new Cache();
        }
        ActionParam[] merged;
        final ActionParam[] stored;
        if ((stored = (ActionParam[]) this.pendingCache.get(groupId)) != null
                && this.getParam(0).intValue() == 0) {
            final int existing = stored.length;
            final int length = existing + targets.length - 1;
            merged = new ActionParam[length];
            for (int i = 0; i < length; ++i) {
                if (i < existing) {
                    merged[i] = stored[i];
                }
                else {
                    merged[i] = targets[i - existing + 1];
                    if (i == existing) {
                        // merged[0] is the stored count object, so its value is updated in place.
                        merged[0].setValue(merged[0].intValue() + targets[0].intValue());
                    }
                }
            }
        }
        else {
            merged = targets;
        }
        this.pendingCache.put(groupId, merged);
    }

    /**
     * Begins playback of a round. Mode -1 blocks menu input and the countdown, finishBattle(false)
     * closes the panels, and the round delay is set to 1500 ms. An empty queue sends the round end
     * at once.
     */
    public final void startQueue(final Vector actionQueue) {
        this.mode = -1;
        this.actionQueue = actionQueue;
        this.finishBattle(false);
        this.highlightOwnTeam(false);
        BattleUnit.animationDelay = 1500;
        GameController.getInstance().roundDelay = 1500;
        if (this.actionQueue.size() <= 0) {
            BattleManager.getInstance().battleTexts = null;
            Inventory.getInstance();
            Inventory.send(1040, new ByteField((byte) 2), new IntField(GameController.getInstance().roundId),
                    new ByteField((byte) 0), new IntField(GameController.getInstance().roundDelay),
                    new IntField(this.battleId), new IntField(0), new IntField(0));
        }
        this.turnFinished = false;
    }

    /**
     * Builds and opens the command menu for currentUnit. Units with status 232 are skipped: the
     * home unit hands over to the second unit if that one lacks the status, and otherwise no menu
     * opens.
     */
    public final void showCommandMenu() {
        if (currentUnit == null) {
            return;
        }
        if (currentUnit.hasStatus(232)) {
            if (currentUnit.unitType == 2) {
                return;
            }
            if (this.secondUnit == null || this.secondUnit.hasStatus(232)) {
                return;
            }
            currentUnit = this.secondUnit;
        }
        final byte unitType = currentUnit.unitType;
        // Sub-menu entries (actionLabels indexes) shown for entry 59.
        final int[] petCommands = {35, 34, 33, 38};
        ((ListWidget) this.getWidget(24002)).reset();
        final int itemHeight = ((ListWidget) this.getWidget(24001)).itemHeight;
        int[] commands;
        // The second unit gets a short menu, and its turn is marked in secondUnitTurn.
        if (unitType == 2) {
            commands = new int[] { 30, 31, 36, 47 };
            this.secondUnitTurn = true;
        }
        else {
            // Entry 117 needs a non-empty primaryCommands and entry 158 needs extraCommands. A
            // null primaryCommands drops both entries.
            if (this.battleManager.primaryCommands != null && this.battleManager.primaryCommands.size() != 0 && this.battleManager.extraCommands.size() == 0) {
                commands = new int[] { 30, 31, 117, 37, 36, 59, 82 };
            }
            else if (this.battleManager.primaryCommands != null && this.battleManager.primaryCommands.size() == 0 && this.battleManager.extraCommands != null) {
                commands = new int[] { 30, 31, 158, 37, 36, 59, 82 };
            }
            else if (this.battleManager.primaryCommands != null && this.battleManager.primaryCommands.size() != 0 && this.battleManager.extraCommands != null) {
                commands = new int[] { 30, 31, 117, 158, 37, 36, 59, 82 };
            }
            else {
                commands = new int[] { 30, 31, 37, 36, 59, 82 };
            }
            final TextBox label;
            (label = (TextBox) this.getWidget(24020)).clear();
            short energy;
            // Status line for the home unit: HP from attributes 4 and 16, MP from 15 and 17, and
            // energy from 11, shown as 0 when negative. It is placed to the right, level with the
            // top of the menu.
            if ((energy = this.homeUnit.getShortAttr(11)) <= 0) {
                energy = 0;
            }
            final StringBuffer buffer = StringUtil.append(null, "*3");
            StringUtil.append(buffer, " HP:");
            StringUtil.append(buffer, this.homeUnit.getIntAttr(4));
            StringUtil.append(buffer, "/");
            StringUtil.append(buffer, this.homeUnit.getIntAttr(16));
            StringUtil.append(buffer, "_*3MP:");
            StringUtil.append(buffer, this.homeUnit.getIntAttr(15));
            StringUtil.append(buffer, "/");
            StringUtil.append(buffer, this.homeUnit.getIntAttr(17));
            StringUtil.append(buffer, new StringBuffer().append("_*3").append(GameStrings.menuLabels[24]).toString());
            StringUtil.append(buffer, String.valueOf(energy));
            label.setText(buffer.toString());
            label.setSize(0, label.count);
            label.setPosition(Display.width - label.width - 10, this.getWidget(24002).y);
        }
        // The height fits one row more than the commands, for entry 140, plus 12 px.
        this.getWidget(24002).setSize(0, itemHeight * (commands.length + 1) + 12);
        final String[] labels = new String[commands.length + 1];
        final String[] petLabels = new String[petCommands.length];
        int next = 0;
        for (int i = 0; i < commands.length + 1; ++i) {
            // Entry 140 is inserted at position 4 in the eight-entry menu and at position 3 in the
            // others. This is why labels is one longer than commands.
            if (i == 4 && commands.length == 8 || i == 3 && (commands.length == 7 || commands.length == 4 || commands.length == 6)) {
                labels[i] = GameStrings.actionLabels[140];
            }
            else {
                // next advances only for command entries. For example, the seven commands 30, 31,
                // 117, 37, 36, 59, 82 become 30, 31, 117, 140, 37, 36, 59, 82.
                labels[i] = GameStrings.actionLabels[commands[next++]];
            }
            // The four sub-menu labels are filled during the first four passes.
            if (i < petCommands.length) {
                petLabels[i] = GameStrings.actionLabels[petCommands[i]];
            }
        }
        final ListWidget subMenu;
        (subMenu = (ListWidget) this.getWidget(24001)).setStyle(67108864, true);
        subMenu.setItems(petLabels);
        final ListWidget mainMenu;
        (mainMenu = (ListWidget) this.getWidget(24002)).setStyle(67108864, true);
        // Quick skill names replace the labels for a unitType 1 actor.
        if (!GameData.quickSkills.isEmpty() && unitType != 2 && currentUnit.unitType == 1) {
            final String[] skillNames = buildSkillNames();
            this.getWidget(24002).setSize(0, itemHeight * skillNames.length + 12);
            mainMenu.setItems(skillNames);
        }
        else {
            mainMenu.setItems(labels);
        }
        this.hideMenus();
        // In auto mode the menu is built but left hidden, and the mode is not changed.
        if (!Settings.autoBattle) {
            this.mode = 2;
            this.setWidgetEnabled(24002, true);
        }
    }

    /**
     * Rebuilds info box 24003 for the selection: name, level (attribute 5), HP (attribute 4 of 16)
     * and status, placed at the bottom of the screen. It re-highlights the selection and restarts
     * the 6000 ms timer. With nothing selected, the box is left empty.
     */
    private void updateTargetInfo() {
        final TextBox label;
        (label = (TextBox) this.getWidget(24003)).clear();
        if (this.selected != null) {
            this.selected.setHighlighted(true);
            this.lastSelectTime = System.currentTimeMillis();
            final StringBuffer buffer = StringUtil.append(null, "*3");
            StringUtil.append(buffer, this.selected.getName());
            StringUtil.append(buffer, " Lv ");
            StringUtil.append(buffer, this.selected.getAttr(5));
            StringUtil.append(buffer, " HP:");
            StringUtil.append(buffer, this.selected.getIntAttr(4));
            StringUtil.append(buffer, "/");
            StringUtil.append(buffer, this.selected.getIntAttr(16));
            StringUtil.append(buffer, new StringBuffer().append("  ").append(this.selected.getStatusText()).toString());
            label.addText(buffer.toString(), false);
            label.setSize(0, label.count + 10);
            label.setPosition(0, Display.height - label.height);
        }
    }

    /**
     * Appends a line to log box 24004, then drops the oldest lines until the log is at most two
     * text lines tall. The first message into an empty log is never trimmed.
     */
    public final void addMessage(String message) {
        if (this.getWidget(24004) == null) {
            return;
        }
        boolean trim = true;
        if (!message.equals("")) {
            if (this.messageLog.size() == 0) {
                trim = false;
                this.lastMessageTime = System.currentTimeMillis();
            }
            this.messageLog.addElement(message);
            ((TextBox) this.getWidget(24004)).addText(message, false);
        }
        while (true) {
            final int logHeight = ((TextBox) this.getWidget(24004)).count;
            this.getWidget(24004).setSize(0, ((TextBox) this.getWidget(24004)).count);
            // The box is anchored to the bottom edge and grows upward.
            this.getWidget(24004).setPosition(this.x, Display.height - logHeight);
            // The loop stops after adding a line when the log is two lines tall or less. An empty
            // message never meets that test, so it removes lines until the log is empty.
            if (!trim || !message.equals("") && logHeight <= 2 * InputState.lineHeight() || this.messageLog.size() <= 0) {
                return;
            }
            // Drop the oldest line and rebuild the log
            this.messageLog.removeElementAt(0);
            // Each drop counts as a change, which delays the next 30-second clear in update.
            this.lastMessageTime = System.currentTimeMillis();
            ((TextBox) this.getWidget(24004)).clear();
            for (int i = 0; i < this.messageLog.size(); ++i) {
                ((TextBox) this.getWidget(24004)).addText((String) this.messageLog.elementAt(i), false);
            }
        }
    }

    /**
     * Searches currentUnit.items, a flat list of strings in groups of 6, where offset 1 is the
     * item code, 2 the count and 4 a value that must be 37. A code matches when code / 1000 equals
     * itemNumber; for example, "12034" matches 12. The first match's count is returned, or 0.
     */
    public static int countItem(final int itemNumber) {
        if (currentUnit == null) {
            return 0;
        }
        for (int size = currentUnit.items.size(), i = 0; i < size; i += 6) {
            if (Integer.parseInt((String) currentUnit.items.elementAt(i + 1)) / 1000 == itemNumber
                    && Integer.parseInt((String) currentUnit.items.elementAt(i + 4)) == 37) {
                return Integer.parseInt((String) currentUnit.items.elementAt(i + 2));
            }
        }
        return 0;
    }

    /**
     * Checks and starts the pending skill. It returns true only when a toast blocked the skill,
     * and false otherwise, including after entering target selection.
     */
    private boolean confirmSkill(final GameScreen gameScreen) {
        // With quick skills the caller has already set pendingCommand, except when the call comes
        // from list screen 26.
        if (GameData.quickSkills.isEmpty() || gameScreen.id / 1000 == 26) {
            this.pendingCommand = BattleManager.getInstance().getSelectedCommand(gameScreen, moveType);
        }
        // Skills with bit 0x1 of field 11 set can be used only while the home unit has status 100.
        // Otherwise nothing happens and false is returned.
        if (this.pendingCommand != null && ((this.pendingCommand[11].intValue() & 0x1) == 0x0 || this.homeUnit.hasStatus(100))) {
            // A positive count from countItem for the skill id blocks the skill with a toast
            // showing that count.
            if (countItem(this.pendingCommand[1].intValue()) > 0) {
                ScreenManager2.getInstance().showToast(new StringBuffer().append(GameStrings.networkMessages[296])
                        .append(countItem(this.pendingCommand[1].intValue())).append(GameStrings.networkMessages[297]).toString(), 0L);
                return true;
            }
            // Cost rows: cost[0] / 1000 is the skill id, cost[1] the item id, cost[2] its name and
            // cost[3] the amount. A row whose item is unknown, or a matching row without enough
            // items, shows the cost toast.
            if (GameData.skillCosts != null) {
                int i = 0;
                while (i < GameData.skillCosts.size()) {
                    final ActionParam[] cost = (ActionParam[]) GameData.skillCosts.elementAt(i);
                    ShopMenu.getInstance();
                    final ItemRecord item;
                    if ((item = ShopMenu.findItemById(cost[1].intValue())) != null) {
                        if (this.pendingCommand[1].intValue() != cost[0].intValue() / 1000 || item == null) {
                            i++;
                            continue;
                        }
                        ShopMenu.getInstance();
                        if (ShopMenu.countItemsById(cost[1].intValue()) >= cost[3].intValue()) {
                            i++;
                            continue;
                        }
                    }
                    ScreenManager2.getInstance().showToast(new StringBuffer().append("\u8be5\u6280\u80fd\u9700\u8981\u6d88\u8017*2")
                            .append(cost[2].toString()).append("X").append(cost[3].intValue()).append("*0\u4e2a").toString(), 0L);
                    return true;
                }
            }
            // navigateTo picks the target and list screen 26 is closed. A fixed target is
            // confirmed at once by calling update with the confirm key.
            final boolean targetFixed = this.navigateTo(true, 0);
            if (this.cancelFlag) {
                return false;
            }
            currentUnit.setCommand((byte) 17);
            if (this.selected != null) {
                this.selected.setHighlighted(true);
            }
            ScreenManager2.getInstance().close(26);
            if (targetFixed) {
                this.update(GameStrings.keyCodes[6], GameStrings.keyCodes[6], -1, -1);
            }
            return false;
        }
        return false;
    }

    /**
     * Fills grid 27001 with two pets starting at scrollIndex. Each row has an icon cell at the
     * even index and a text cell at the odd index, with name, level and state.
     */
    private void showPetList(final GameScreen petScreen) {
        final int size = GameData.pets.size();
        if (1 == size) {
            this.scrollIndex = 0;
        }
        final GridWidget grid;
        (grid = (GridWidget) petScreen.getWidget(27001)).clear();
        grid.setStyle(131076, true);
        if (size <= 0) {
            petScreen.focusWidget(-1);
            return;
        }
        petScreen.focusWidget(27001);
        grid.setCellCount(4);
        int row = 0;
        for (int petIndex = this.scrollIndex; petIndex < this.scrollIndex + 2; ++petIndex) {
            if (petIndex >= size) {
                return;
            }
            final Result pet = (Result) GameData.pets.elementAt(petIndex);
            final TextBox label;
            (label = new TextBox(grid.width - 40, 50, 10, 0, 0)).clear();
            final StringBuffer nameBuffer = StringUtil.append(null, "");
            StringUtil.append(nameBuffer, GameStrings.messageTexts[6]);
            StringUtil.append(nameBuffer, "*0");
            StringUtil.append(nameBuffer, pet.getName());
            label.addText(nameBuffer.toString(), false);
            final StringBuffer countBuffer = StringUtil.append(null, GameStrings.messageTexts[28]);
            StringUtil.append(countBuffer, "*0");
            StringUtil.append(countBuffer, pet.getLevel());
            label.addText(countBuffer.toString(), false);
            final StringBuffer stateBuffer = StringUtil.append(null, GameStrings.messageTexts[139]);
            StringUtil.append(stateBuffer, "*0");
            byte state;
            // State 4 uses its own message and state 3 is shown like state 1. Other states use
            // messageTexts[state + 140]; for example, 2 gives 142.
            if ((state = pet.getStatus()) == 4) {
                StringUtil.append(stateBuffer, GameStrings.networkMessages[212]);
            }
            else {
                if (state == 3) {
                    state = 1;
                }
                StringUtil.append(stateBuffer, GameStrings.messageTexts[state + 140]);
            }
            label.addText(stateBuffer.toString(), false);
            label.setSize(0, label.count);
            grid.setRowHeight(petIndex, label.count);
            grid.setCell(label, row * 2 + 1);
            final LabelWidget icon;
            (icon = new LabelWidget("", 0, 0, 4, 0)).setIcon(pet.getIntAttr(1), 0, 0, 0);
            icon.setSize(40, label.count - 2);
            grid.setCell(icon, row * 2);
            petScreen.setSize(0, grid.height + 40);
            row++;
        }
    }

    /**
     * Draws a rounded bubble with a pointer and wrapped text at x, y. If more than 2000 ms have
     * passed since lastToastTime, the pool is emptied.
     */
    private static void drawBubble(final Graphics graphics, int x, int y, final String text) {
        if (!"".equals(text) && text != null) {
            if (System.currentTimeMillis() - lastToastTime > 2000L) {
                lastToastTime = 0L;
                floatingTextPool.clear();
            }
            int perLine = 0;
            // Characters per line: 6 at 176 px, 8 from 177 to 240 px, and 9 above 240 px. Narrower
            // screens get 0.
            if (Display.width == 176) {
                perLine = 6;
            }
            else if (Display.width > 176 && Display.width <= 240) {
                perLine = 8;
            }
            else if (Display.width > 240) {
                perLine = 9;
            }
            final int height = drawWrappedText(graphics, text, perLine, false, x, y);
            // The bubble is perLine widths of "M" plus 6 px wide, and the part past the right edge
            // is the overflow. For example, with "M" 7 px wide and 8 per line the bubble is 62 px;
            // at x 200 on a 240 px screen, an overflow of 22 moves x to 178.
            int overflow = GameStrings.smallFont.stringWidth("M") * perLine + 6 + x - Display.width;
            final int top;
            // The bubble is moved down when its top would be above the screen.
            if ((top = y - height) < 0) {
                y += Math.abs(top);
            }
            if (overflow > 0) {
                x -= overflow;
            }
            else {
                overflow = 0;
            }
            graphics.drawRoundRect(x, y - height, GameStrings.smallFont.stringWidth("M") * perLine + 6, height, 20, 20);
            graphics.setColor(16777215);
            graphics.fillRoundRect(x, y - height, GameStrings.smallFont.stringWidth("M") * perLine + 6, height, 20, 20);
            // The pointer's tip shifts with the overflow.
            graphics.fillTriangle(x + 5, y, x + 30, y, x + overflow - 10, y + 15);
            drawWrappedText(graphics, text, perLine, true, x, y - height);
        }
    }

    // Returns the height of the text wrapped at perLine characters per line; draws it when draw is set
    private static int drawWrappedText(final Graphics graphics, final String text, final int perLine, final boolean draw, final int x, final int y) {
        int lines = 0;
        graphics.setColor(1);
        if (text != null && !"".equals(text)) {
            // Line count is len / perLine rounded up, e.g. 13 characters at 6 per line give 3 lines
            // and a height of 3 * font height + 5.
            final int rows = (text.length() + perLine - 1) / perLine;
            lines = rows;
            // Text at least as wide as perLine "M"s is cut every perLine characters, with the last
            // row holding the remainder. Narrower text that fits in one row is drawn whole.
            if (GameStrings.smallFont.stringWidth(text) >= GameStrings.smallFont.stringWidth("M") * perLine) {
                if (draw) {
                    for (int i = 1; i <= rows; ++i) {
                        if (text.length() % perLine > 0 && i == rows) {
                            graphics.drawString(text.substring((rows - 1) * perLine, (rows - 1) * perLine + text.length() % perLine), x + 2,
                                    y + 5 + (rows - 1) * GameStrings.smallFont.getHeight(), 0);
                        }
                        else if (i != rows || text.length() % perLine == 0) {
                            graphics.drawString(text.substring((i - 1) * perLine, i * perLine), x + 2,
                                    y + 5 + (i - 1) * GameStrings.smallFont.getHeight(), 0);
                        }
                    }
                }
            }
            else if (text.length() % perLine >= 0 && rows == 1 && draw) {
                graphics.drawString(text, x + 5, y + 5, 0);
            }
        }
        return lines * GameStrings.smallFont.getHeight() + 5;
    }

    /**
     * Closes the screen whose id / 1000 equals screenId / 1000, resets pet scrolling and reopens
     * the command menu.
     */
    public final void enterScreen(final int screenId) {
        this.scrollIndex = 0;
        ScreenManager2.getInstance().close(screenId / 1000);
        this.showCommandMenu();
    }

    /**
     * Routes keys from list screen 26 and pet screen 27 back into battleScreen.
     */
    public final void handleKey(final int key, final BattleScreen battleScreen, final GameScreen gameScreen) {
        try {
            switch (gameScreen.id / 1000) {
                case 26: {
                    // Confirm runs confirmSkill, and back closes the list.
                    if (key != GameStrings.keyCodes[6] && key != GameStrings.keyCodes[1]) {
                        if (key == GameStrings.keyCodes[0]) {
                            ScreenManager2.getInstance().close(26);
                        }
                        return;
                    }
                    battleScreen.confirmSkill(gameScreen);
                    break;
                }
                case 27: { // Pet list
                    if (key != GameStrings.keyCodes[4] && key != GameStrings.keyCodes[5]) {
                        if (key != GameStrings.keyCodes[6] && key != GameStrings.keyCodes[1]) {
                            return;
                        }
                        final GridWidget grid = (GridWidget) gameScreen.getWidget(27001);
                        // The focused cell index / 2 gives the visible row, which is added to the
                        // scroll offset.
                        final int petIndex = grid.cells[0] / 2 + battleScreen.scrollIndex;
                        if (GameData.pets.size() > petIndex) {
                            final Result pet;
                            if ((pet = (Result) GameData.pets.elementAt(petIndex)) != null) {
                                // Command 8 is used for the pet already in battle and 7 for
                                // another pet. Another pet is refused when its attribute 4 exceeds
                                // the home unit's attribute 5 by more than 5 (for example 16
                                // against 10), or when its attribute 5 is 2.
                                int command = 7;
                                if (battleScreen.secondUnit != null && pet.getId() == battleScreen.secondUnit.getId()) {
                                    command = 8;
                                }
                                else {
                                    if (((ShortField) pet.attributes.elementAt(4)).value > ((ByteField) battleScreen.homeUnit.attributes.elementAt(5)).value + 5) {
                                        ScreenManager2.getInstance().showToast(GameStrings.messageTexts[552], 1000L);
                                        return;
                                    }
                                    if (((ByteField) pet.attributes.elementAt(5)).value == 2) {
                                        ScreenManager2.getInstance().showToast(GameStrings.messageTexts[147], 1000L);
                                        return;
                                    }
                                }
                                canAct = false;
                                Inventory.getInstance();
                                // Unlike sendAction, this packet names the home unit by getId.
                                Inventory.send(1041, new IntField(command), new ByteField((byte) battleScreen.battleId),
                                        new IntField(battleScreen.homeUnit.getId()), new IntField(battleScreen.homeUnit.getShortAttr(12)),
                                        new IntField(pet.getId()), new IntField(0), new IntField(0), new IntField(0));
                            }
                            // Picking a pet ends the choice and hands the turn over, just as
                            // commands 2 and 6 do.
                            battleScreen.scrollIndex = 0;
                            ScreenManager2.getInstance().close(27);
                            battleScreen.checkTurnFinished();
                            if (!battleScreen.secondUnitTurn && battleScreen.secondUnit != null && currentUnit.unitType != 2) {
                                battleScreen.secondUnitTurn = true;
                                battleScreen.switchToUnit(battleScreen.secondUnit);
                            }
                        }
                        break;
                    }
                    final int size = GameData.pets.size();
                    if (key == GameStrings.keyCodes[5]) {
                        // cursorRow records which of the two visible rows holds the cursor.
                        // The list scrolls only when moving past the bottom row (1) or the top row
                        // (0). scrollIndex stays between 0 and size - 2.
                        if (this.cursorRow == 1) {
                            ++this.scrollIndex;
                        }
                        ++this.cursorRow;
                        if (this.scrollIndex >= size - 2) {
                            this.scrollIndex = size - 2;
                        }
                        if (this.cursorRow > 1) {
                            this.cursorRow = 1;
                        }
                    }
                    else {
                        if (this.cursorRow == 0) {
                            --this.scrollIndex;
                        }
                        --this.cursorRow;
                        if (this.scrollIndex < 0) {
                            this.scrollIndex = 0;
                        }
                        if (this.cursorRow < 0) {
                            this.cursorRow = 0;
                        }
                    }
                    // The list is redrawn from the new offset. For example, 5 pets allow offsets 0
                    // to 3; with one pet, showPetList resets the offset to 0.
                    if (size > 0) {
                        this.showPetList(gameScreen);
                    }
                    break;
                }
                default: {
                    return;
                }
            }
        }
        catch (Exception ex) {}
    }
}
