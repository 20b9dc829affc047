package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import stubs.Request;

/**
 * Battles: a walk onto a monsters' tile (x and y 10 modulo 20 in the stand-in) starts one; each
 * action is then driven by keys on the battle screens, the stand-in computing the rounds.
 */
public class BattleTest {
    /**
     * Entries are picked by their label text through choose(), so the tests do not depend on where
     * an entry sits in a menu.
     */
    private static final String[] LABELS = GameStrings.actionLabels;
    /**
     * Request log position just after the last request taken by next(); each test resets it from
     * enterWorld, so it only sees its own requests.
     */
    private static int mark;

    /** Logs in as user and walks onto tile (x, y): the battle screen is on top. */
    private static BattleScreen walkInto(String user, int x, int y) throws Exception {
        // enterWorld gives the log position at login, so the walk and everything after it are
        // searched from there.
        mark = Phone.enterWorld(user);
        walk(x, y);
        Phone.waitTop(24);
        return (BattleScreen) Phone.screen(24);
    }

    // Walks onto tile (x, y) the way the map's walk reports it.
    private static void walk(int x, int y) {
        GameData.player.posX = x;
        GameData.player.posY = y;
        // Setting the position alone reports nothing; marking a send pending is what makes the
        // 1005 walk request carry the new tile.
        GameController.getInstance().markPendingSend();
    }

    // A battle against three monsters, the first turn open.
    private static BattleScreen battle(String user) throws Exception {
        BattleScreen screen = walkInto(user, 10, 10);
        waitTurn(screen);
        return screen;
    }

    private static void waitTurn(final BattleScreen screen) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            // A visible menu alone is not enough: the battle screen must also be on top, not a
            // skill, pet, item or auto panel opened over it.
            return screen.getWidget(24002).isVisible() && Phone.top() == 24; } });
    }

    // The next request with the opcode since the last one taken.
    private static Request next(int opcode) throws Exception {
        // Searches only from mark and waits up to 8 s; a null result fails the assert below with
        // the opcode in its message.
        Request r = Phone.server.await(opcode, mark, 8000);
        assertNotNull("no " + opcode, r);
        // Moving mark past the found request makes repeated next() calls with one opcode return
        // successive requests, as the five next(1040) in autoBattleGoesOnInNextBattleUntilStopped
        // need.
        mark = Phone.server.log.indexOf(r) + 1;
        return r;
    }

    // The round is shown (1040) and the next turn is open.
    private static void nextTurn(BattleScreen screen) throws Exception {
        next(1040);
        waitTurn(screen);
    }

    /** Moves the selection of the focused list to label and confirms it. */
    private static void choose(String label) throws Exception {
        ListWidget list = (ListWidget) ScreenManager2.getInstance().getTop().focused;
        // At most 12 presses, so a missing label fails the assert below instead of looping; the
        // nine-entry battle menu fits within that.
        for (int i = 0; i < 12 && !label.equals(list.getSelectedText()); i++) {
            Phone.key(Phone.DOWN);
        }
        assertEquals(label, list.getSelectedText());
        Phone.key(Phone.OK);
    }

    private static BattleUnit unit(String name) {
        // iterate() gives the count to walk with next(); null comes back when no unit has the
        // name.
        int count = GameData.units.iterate();
        for (int i = 0; i < count; i++) {
            BattleUnit u = (BattleUnit) GameData.units.next();
            if (u.getName().equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static String lines(GameScreen screen, int id) {
        StringBuffer sb = new StringBuffer();
        Vector lines = ((TextBox) screen.getWidget(id)).lines;
        for (int i = 0; i < lines.size(); i++) {
            sb.append(((InputState) lines.elementAt(i)).text).append('\n');
        }
        return sb.toString();
    }

    /** In target mode, moves the cursor with the right key until the target info names the unit. */
    private static void target(BattleScreen screen, String name) throws Exception {
        // The info reads like "name Lv 3 HP:50/50"; the space after the name keeps one name from
        // matching another it is the start of. At most 6 presses.
        for (int i = 0; i < 6 && !lines(screen, 24003).contains(name + " "); i++) {
            Phone.key(Phone.RIGHT);
        }
        assertTrue(lines(screen, 24003).contains(name + " "));
    }

    private static void waitToast(final String text) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.message().equals(text); } });
    }

    private static void noRequest(int opcode) throws Exception {
        // Nothing with the opcode for 600 ms after mark: the refusal stayed on the phone.
        assertNull(Phone.server.await(opcode, mark, 600));
    }

    // The last reply with the opcode that the stand-in sent.
    private static Request sent(int opcode) {
        // Keeps overwriting, so the last matching reply wins, not the first.
        Request found = null;
        for (int i = 0; i < Phone.server.sent.size(); i++) {
            Request r = (Request) Phone.server.sent.elementAt(i);
            if (r.opcode == opcode) {
                found = r;
            }
        }
        assertNotNull("no " + opcode, found);
        return found;
    }

    @Test
    public void walkOntoMonstersStartsBattleWithBothSides() throws Exception {
        BattleScreen screen = walkInto("bt_start", 10, 10);
        Request walk = next(1005);
        assertEquals(10, walk.intAt(3));
        // The player and three monsters.
        assertEquals(4, GameData.units.size());
        BattleUnit own = (BattleUnit) GameData.units.get(GameData.player.getId());
        assertEquals(6, own.side);
        assertEquals(5, unit("Y\u00eau Qu\u00e1i 3").side);
        assertTrue(Game.battlePending);
        // Parameter 0 is 0 for a fought battle; a watched one has 1 (watchedBattleIsLeftWithBack).
        assertEquals(0, screen.getParam(0).intValue());
    }

    // The fallback at the countdown's end: auto battle takes over.
    @Test
    public void turnShowsCommandsAndTimeoutStartsAutoBattle() throws Exception {
        BattleScreen screen = battle("bt_turn");
        String[] menu = ((ListWidget) screen.getWidget(24002)).getItems();
        assertEquals(9, menu.length);
        assertEquals(LABELS[30], menu[0]);
        assertEquals(LABELS[158], menu[3]);
        assertTrue(lines(screen, 24020).contains("HP:300/300"));
        // No key is pressed, so the 1041 that arrives within 25 s comes from the countdown running
        // out, not from a choice.
        Request r = Phone.server.await(1041, mark, 25000);
        assertEquals(1, r.intAt(0));
        assertEquals(1, r.intAt(8));
        assertTrue(Settings.autoBattle);
        // Screen 108 is the auto battle panel; BACK on it turns auto battle off again.
        assertEquals(108, Phone.top());
        Phone.key(Phone.BACK);
        assertFalse(Settings.autoBattle);
    }

    @Test
    public void attackHitsChosenMonster() throws Exception {
        BattleScreen screen = battle("bt_attack");
        choose(LABELS[30]);
        target(screen, "Y\u00eau Qu\u00e1i 1");
        Phone.key(Phone.OK);
        Request r = next(1041);
        assertEquals(1, r.intAt(0));
        // The action carries the value that the battle start reply held at index 2.
        assertEquals(sent(Game.MSG_BATTLE_START).intAt(2), r.intAt(1));
        assertEquals(unit("Y\u00eau Qu\u00e1i 1").getId(), r.intAt(4));
        nextTurn(screen);
        // Attribute 4 holds HP, as the 300 - 15 - 20 - 25 check in roundIsPlayedAndAcknowledged
        // shows.
        assertEquals(15, unit("Y\u00eau Qu\u00e1i 1").getIntAttr(4));
    }

    @Test
    public void magicWeaponAndShortcutKeyUseSkills() throws Exception {
        BattleScreen screen = battle("bt_skill");
        choose(LABELS[158]);
        Phone.waitTop(26);
        // The first OK picks the skill on screen 26, the second confirms its target.
        Phone.key(Phone.OK);
        Phone.key(Phone.OK);
        Request r = next(1041);
        assertEquals(99, r.intAt(0));
        assertEquals(301, r.intAt(6));
        assertEquals(1, r.intAt(9));
        assertEquals(0, BattleManager.getInstance().extraCommands.size());
        nextTurn(screen);
        // Digit 1 on an open turn fires a skill without going through the menu; it sends 99 with
        // skill 101 at index 6.
        Phone.digit(1);
        Phone.key(Phone.OK);
        r = next(1041);
        assertEquals(99, r.intAt(0));
        assertEquals(101, r.intAt(6));
    }

    // The bag's potion, for any own unit (rule 140).
    @Test
    public void itemFromPanelIsUsedOnOwnUnit() throws Exception {
        BattleScreen screen = battle("bt_item");
        ItemRecord potion = (ItemRecord) GameData.itemRecords.elementAt(0);
        assertEquals(140, potion.type);
        int count = potion.quantity;
        choose(LABELS[59]);
        choose(LABELS[33]);
        Phone.waitTop(93);
        Phone.select(93005);
        Phone.key(Phone.OK);
        Phone.waitTop(24);
        Phone.key(Phone.OK);
        Request r = next(1041);
        assertEquals(4, r.intAt(0));
        assertEquals(GameData.player.getId(), r.intAt(4));
        assertEquals(potion.id, r.intAt(6));
        // The potion used counts one less in the panel, however often it is opened.
        nextTurn(screen);
        // Opening the panel and backing out twice checks that the count is not taken off again on
        // each opening.
        for (int i = 0; i < 2; i++) {
            choose(LABELS[59]);
            choose(LABELS[33]);
            Phone.waitTop(93);
            Phone.key(Phone.BACK);
            Phone.waitTop(24);
            Phone.key(Phone.BACK);
            waitTurn(screen);
        }
        assertEquals(count - 1, potion.quantity);
    }

    // The HP label shows the player's HP that the round's last action on the player carried.
    @Test
    public void defendIsSentAndRoundsHpShown() throws Exception {
        BattleScreen screen = battle("bt_defend");
        // Replies from this index on belong to the defend turn.
        int from = Phone.server.sent.size();
        choose(LABELS[36]);
        assertEquals(2, next(1041).intAt(0));
        nextTurn(screen);
        int hp = -1;
        for (int i = from; i < Phone.server.sent.size(); i++) {
            Request r = (Request) Phone.server.sent.elementAt(i);
            // Index 13 names the unit acted on and 14 its HP; hp keeps the last such action. If
            // none matches, hp stays -1 and the HP check fails.
            if (r.opcode == Game.MSG_BATTLE_ACTION && r.intAt(13) == GameData.player.getId()) {
                hp = r.intAt(14);
            }
        }
        assertTrue(lines(screen, 24020).contains("HP:" + hp + "/300"));
    }

    @Test
    public void fleeSucceedsAndLeavesBattle() throws Exception {
        battle("bt_flee");
        choose(LABELS[59]);
        choose(LABELS[38]);
        assertEquals(6, next(1041).intAt(0));
        waitToast(GameStrings.messageTexts[548]);
        // Screen 3 is the map.
        Phone.waitTop(3);
    }

    @Test
    public void captureOfWeakenedMonsterTakesItOut() throws Exception {
        BattleScreen screen = battle("bt_capture");
        choose(LABELS[30]);
        target(screen, "Y\u00eau Qu\u00e1i 1");
        Phone.key(Phone.OK);
        nextTurn(screen);
        int id = unit("Y\u00eau Qu\u00e1i 1").getId();
        choose(LABELS[59]);
        choose(LABELS[35]);
        target(screen, "Y\u00eau Qu\u00e1i 1");
        Phone.key(Phone.OK);
        Request r = next(1041);
        assertEquals(3, r.intAt(0));
        assertEquals(id, r.intAt(4));
        nextTurn(screen);
        // A caught monster leaves the unit table.
        assertNull(GameData.units.get(id));
    }

    // Opens the pet list from the helper entry and chooses the pet downs rows down; returns the request.
    private static Request summon(int downs) throws Exception {
        choose(LABELS[59]);
        choose(LABELS[34]);
        Phone.waitTop(27);
        for (int i = 0; i < downs; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.OK);
        return next(1041);
    }

    // The bag's third pet is level 1 and its first, of a one-letter name, level 6: the most a
    // level-1 player may summon. The third is summoned, the first takes its place, then is called back.
    @Test
    public void summonedPetJoinsOwnSideIsSwitchedAndCalledBack() throws Exception {
        BattleScreen screen = battle("q");
        int first = ((Result) GameData.pets.elementAt(0)).getId();
        int third = ((Result) GameData.pets.elementAt(2)).getId();
        Request r = summon(2);
        assertEquals(7, r.intAt(0));
        assertEquals(third, r.intAt(4));
        nextTurn(screen);
        // The summoned pet's unit has unitType 2.
        assertEquals(2, ((BattleUnit) GameData.units.get(third)).unitType);
        assertEquals("q 3", screen.secondUnit.getName());
        // Another pet while one is out (7): it takes the place; the pet out still has its turn.
        r = summon(0);
        assertEquals(7, r.intAt(0));
        assertEquals(first, r.intAt(4));
        // waitTurn, not nextTurn: no round is played yet, the pet out still acts first.
        waitTurn(screen);
        choose(LABELS[36]);
        nextTurn(screen);
        assertNull(GameData.units.get(third));
        assertEquals("q 1", screen.secondUnit.getName());
        // Choosing the pet that is out calls it back (8).
        assertEquals(8, summon(0).intAt(0));
        waitTurn(screen);
        choose(LABELS[36]);
        nextTurn(screen);
        assertNull(GameData.units.get(first));
        assertNull(screen.secondUnit);
    }

    @Test
    public void guardProtectsChosenAlly() throws Exception {
        battle("bt_guard");
        choose(LABELS[140]);
        Phone.key(Phone.OK);
        Request r = next(1041);
        assertEquals(9, r.intAt(0));
        assertEquals(GameData.player.getId(), r.intAt(4));
    }

    @Test
    public void autoBattleRunsEachTurnUntilStopped() throws Exception {
        BattleScreen screen = battle("bt_auto");
        choose(LABELS[37]);
        Request r = next(1041);
        assertEquals(1, r.intAt(8));
        assertEquals(108, Phone.top());
        // Two rounds are played with no key pressed.
        next(1040);
        next(1040);
        Phone.key(Phone.BACK);
        r = next(1041);
        // Stopping sends 201 with the player's id at index 2 and closes panel 108.
        assertEquals(201, r.intAt(0));
        assertEquals(GameData.player.getId(), r.intAt(2));
        assertNull(Phone.screen(108));
        waitTurn(screen);
    }

    // The next battle: auto battle left on goes on there; its panel opens and stops it.
    @Test
    public void autoBattleGoesOnInNextBattleUntilStopped() throws Exception {
        // Tile (10, 30) holds the two-monster fight.
        BattleScreen screen = walkInto("bt_auto_next", 10, 30);
        waitTurn(screen);
        choose(LABELS[37]);
        // The two monsters fall in five rounds.
        for (int i = 0; i < 5; i++) {
            next(1040);
        }
        Phone.waitTop(3);
        // Once the map is back, a walk onto 10,10 meets monsters again.
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            // The walk is repeated on each poll until a battle screen exists, so it does not rely
            // on when the map accepts a walk again.
            walk(10, 10);
            return Phone.screen(24) != null; } });
        Phone.waitTop(108);
        assertEquals(1, next(1041).intAt(8));
        Phone.key(Phone.BACK);
        assertEquals(201, next(1041).intAt(0));
        waitTurn((BattleScreen) Phone.screen(24));
        assertFalse(Settings.autoBattle);
    }

    // The round computed by the stand-in (a miss on the level-3 monster, the monsters' hits)
    // is played and acknowledged with its id.
    @Test
    public void roundIsPlayedAndAcknowledged() throws Exception {
        BattleScreen screen = battle("bt_round");
        choose(LABELS[30]);
        target(screen, "Y\u00eau Qu\u00e1i 3");
        Phone.key(Phone.OK);
        next(1041);
        Request shown = next(1040);
        assertEquals(1, shown.intAt(1));
        waitTurn(screen);
        assertEquals(50, unit("Y\u00eau Qu\u00e1i 3").getIntAttr(4));
        // 300 - 15 - 20 - 25 = 240: each of the three monsters' hits comes off the player's HP.
        assertEquals(300 - 15 - 20 - 25, ((BattleUnit) GameData.units.get(GameData.player.getId())).getIntAttr(4));
    }

    @Test
    public void logAndTargetInfoShow() throws Exception {
        BattleScreen screen = battle("bt_log");
        choose(LABELS[30]);
        assertTrue(lines(screen, 24003).contains("Y\u00eau Qu\u00e1i 3 Lv 3 HP:50/50"));
        Phone.key(Phone.OK);
        nextTurn(screen);
        assertTrue(lines(screen, 24004).contains("t\u1ea5n c\u00f4ng"));
    }

    @Test
    public void watchedBattleIsLeftWithBack() throws Exception {
        // Tile (10, 0) gives a watched battle: rounds are shown without turns.
        BattleScreen screen = walkInto("bt_watch", 10, 0);
        assertEquals(1, screen.getParam(0).intValue());
        next(1040);
        Phone.key(Phone.BACK);
        Request r = next(1041);
        assertEquals(10, r.intAt(0));
        Phone.waitTop(3);
    }

    @Test
    public void winningEndsBattleBackOnMap() throws Exception {
        BattleScreen screen = walkInto("bt_win", 10, 30);
        waitTurn(screen);
        choose(LABELS[31]);
        Phone.waitTop(26);
        Phone.key(Phone.OK);
        target(screen, "Y\u00eau Qu\u00e1i 1");
        Phone.key(Phone.OK);
        nextTurn(screen);
        // The first monster is dead but the battle goes on for the others.
        assertFalse(unit("Y\u00eau Qu\u00e1i 1").alive);
        choose(LABELS[117]);
        Phone.waitTop(26);
        Phone.key(Phone.OK);
        Phone.key(Phone.OK);
        next(1041);
        next(1617);
        // Two 1617 requests follow the last action; the second carries 5.
        assertEquals(5, next(1617).intAt(0));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 3 && !Game.battlePending; } });
        // The unit table is emptied once the map is back.
        assertEquals(0, GameData.units.size());
    }

    @Test
    public void skillOnCooldownOrLackingItsCostIsRefused() throws Exception {
        BattleScreen screen = battle("bt_checks");
        choose(LABELS[31]);
        Phone.waitTop(26);
        Phone.key(Phone.OK);
        Phone.key(Phone.OK);
        nextTurn(screen);
        choose(LABELS[31]);
        Phone.waitTop(26);
        Phone.key(Phone.OK);
        // The skill used one round earlier is refused with a toast that carries 2 between the two
        // message parts.
        waitToast(GameStrings.networkMessages[296] + "2" + GameStrings.networkMessages[297]);
        // It needs 9 of the bag's materials, more than the bag holds.
        choose("B\u0103ng Ti\u1ec5n");
        waitToast("\u8be5\u6280\u80fd\u9700\u8981\u6d88\u8017*2V\u1eadt li\u1ec7uX9*0\u4e2a");
        // The refusal leaves the skill screen open and sends nothing.
        assertEquals(26, Phone.top());
        noRequest(1041);
    }

    @Test
    public void targetThatCannotBeCaughtIsRefused() throws Exception {
        BattleScreen screen = battle("bt_nocatch");
        choose(LABELS[59]);
        choose(LABELS[35]);
        target(screen, "Y\u00eau Qu\u00e1i 3");
        Phone.key(Phone.OK);
        waitToast(GameStrings.networkMessages[294]);
        noRequest(1041);
    }

    // The bag's first pet is above level 6 for this name, the second too weak (state 2).
    @Test
    public void petTooStrongOrTooWeakIsRefused() throws Exception {
        battle("bt_nopet");
        choose(LABELS[59]);
        choose(LABELS[34]);
        Phone.waitTop(27);
        Phone.key(Phone.OK);
        waitToast(GameStrings.messageTexts[552]);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
        waitToast(GameStrings.messageTexts[147]);
        noRequest(1041);
    }

    @Test
    public void autoBattleStopsWhenItsRoundsRunOut() throws Exception {
        BattleScreen screen = battle("bt_rounds");
        choose(LABELS[37]);
        next(1041);
        next(1040);
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            // Once the panel shows its line, the round counter is forced to 0 so the next turn
            // runs out of rounds.
            return lines(Phone.screen(108), 108009).contains("*229"); } });
        BattleManager.getInstance().autoRounds = 0;
        Request r = next(1041);
        assertEquals(201, r.intAt(0));
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            return Phone.screen(108) == null && !Settings.autoBattle; } });
        // Stopping puts the counter back at 30.
        assertEquals(30, BattleManager.getInstance().autoRounds);
    }
}
