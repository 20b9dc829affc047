/*
 * Drives the game client through a simulated phone to check the scene map, NPCs, the world map and
 * escorts. Each test enters the world as its own user, then sends key presses or pointer taps. It
 * then polls the shared static state in GameData, ScreenManager and the phone's screens until the
 * expected change appears. Requests sent to the server are read from its log with
 * Phone.server.await, starting at the mark that entering returned, so only traffic after entering
 * is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.Request;

/**
 * The scene map, NPCs, the world map and escorts, against the stand-in's maps: 40 x 30 tiles,
 * walls on column x % 8 == 7 (open every 6th row), the player starting on (5, 5) of map 1, NPCs
 * 1001 store (3,5), 1002 talk (5,3), 1003 world map (3,3), 1004 escort (5,8), 1005 wanderer
 * (2,10) radius 2, 1006 far away (25,20), building 500010 (10,2).
 */
public class MapTest {
    /**
     * Key code handed to Phone.key; in these tests one press selects the nearest NPC and a second
     * press acts on it.
     */
    private static final int FIRE = 6;

    // Enters the world as user and waits for the map and its NPCs around (5, 5).
    private static int enter(String user) throws Exception {
        // The returned mark is a position in the server's request log, later passed to await so
        // that requests sent before this login are skipped.
        int mark = Phone.enterWorld(user);
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            // Both checks are needed: the width proves the map arrived, and NPC 1004 proves the
            // object list around the start arrived too.
            return ScreenManager.getInstance().mapWidth == 40 && GameData.findActor(1004) != null; } });
        return mark;
    }

    // Presses the key and waits until the player stands on (x, y).
    private static void walk(int key, final int x, final int y) throws Exception {
        Phone.key(key);
        // Movement is applied asynchronously, so the position is polled rather than read right
        // after the key press.
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            return GameData.player.posX == x && GameData.player.posY == y; } });
    }

    // Taps the middle of tile (x, y) of the scene.
    private static void tap(int x, int y) throws Exception {
        ScreenManager scene = ScreenManager.getInstance();
        // Tiles are 16 pixels, +8 aims at the centre, and the camera offset turns map pixels into
        // screen pixels; tile (3, 5) with the camera at (0, 0) becomes (56, 88).
        Display.getInstance().pointerPressed(x * 16 + 8 - scene.cameraX, y * 16 + 8 - scene.cameraY);
        // The pause lets each tap be handled before the next, which the double taps in later tests
        // rely on.
        Thread.sleep(200);
    }

    @Test
    public void keysAndTapsWalkTheMapAndTheObjectsAroundAppear() throws Exception {
        int mark = enter("walker");
        // Building 500010 at (10, 2) is near the start and loaded, while NPC 1006 at (25, 20) is
        // too far to be sent yet.
        assertNotNull(GameData.findActor(500010));
        assertNull(GameData.findActor(1006));
        walk(Phone.DOWN, 5, 6);
        // Request 1005 carries the new tile in fields 3 and 4.
        Request move = Phone.server.await(1005, mark, 5000);
        assertEquals(5, move.intAt(3));
        assertEquals(6, move.intAt(4));
        // The heartbeat carries the key of the login reply.
        assertEquals(Reader.sessionKey, Phone.server.await(1074, mark, 5000).intAt(0));
        assertTrue(Reader.sessionKey != 0);
        // Row 6 is one of the open rows in wall column 7, so the walk to column 9 can get through.
        tap(9, 6);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.player.posX == 9; } });
        assertTrue(ScreenManager.getInstance().entities.contains(GameData.findActor(1002)));
    }

    @Test
    public void aBlockedTileIsNotWalkedOnto() throws Exception {
        enter("wall");
        // Tile (7, 5) is in a wall column on a closed row, so the second RIGHT press must leave
        // the player on column 6.
        walk(Phone.RIGHT, 6, 5);
        Phone.key(Phone.RIGHT);
        Thread.sleep(500);
        assertEquals(6, GameData.player.posX);
    }

    @Test
    public void objectsOutOfRangeAreDroppedOnTheNextMove() throws Exception {
        enter("range");
        // Object 77001 sits 19 columns from the start and 77002 sits 25 columns away with flag
        // 0x4000; only the first is expected to be dropped after the move.
        TowerView far = new TowerView(16, 16, (byte) 0, 77001, 0, 0, 0, "");
        far.posX = 5 + 19;
        far.posY = 5;
        TowerView flagged = new TowerView(16, 16, (byte) 0, 77002, 0, 0, 0, "");
        flagged.posX = 5 + 25;
        flagged.posY = 5;
        flagged.stateFlags = 0x4000;
        GameData.entities.addElement(far);
        GameData.entities.addElement(flagged);
        // Only the nearer object is also put in the scene, so its removal from the scene's
        // entities can be checked too.
        ScreenManager.getInstance().add(far);
        walk(Phone.DOWN, 5, 6);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.findActor(77001) == null; } });
        assertFalse(ScreenManager.getInstance().entities.contains(far));
        assertNotNull(GameData.findActor(77002));
        assertNotNull(GameData.findActor(1001));
    }

    @Test
    public void npcsWanderInsideTheirRadiusAndBuildingsUseTheirImage() throws Exception {
        enter("wander");
        final BuildingView wanderer = (BuildingView) GameData.findActor(1005);
        // Waits until the wanderer has left (2, 10) at least once, then samples it ten times at
        // 200 ms that it stays within two tiles on each axis.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return wanderer.posX != 2 || wanderer.posY != 10; } });
        for (int i = 0; i < 10; i++) {
            assertTrue(Math.abs(wanderer.posX - 2) <= 2 && Math.abs(wanderer.posY - 10) <= 2);
            Thread.sleep(200);
        }
        assertEquals(16, GameData.findActor(500010).kind);
        assertEquals(8, GameData.findActor(1002).kind);
    }

    // Sprites: an id loaded for an effect (mode 0) and then for a figure (mode 1) gets its frame
    // table; a downloaded sprite (mode 2) that was never stored falls back to the bundled one.
    @Test
    public void spriteLoadsKeepFrameTableAndFallBackToBundledData() throws Exception {
        // Starts the client without entering the world; sprite loading is checked on its own.
        Phone.start();
        assertNotNull(AnimatedSprite.load("7000000", GameStrings.urlPaths[3], 0));
        assertNotNull(AnimatedSprite.load("7000000", GameStrings.urlPaths[3], 1).frameTable);
        assertNotNull(AnimatedSprite.load("7010000", GameStrings.urlPaths[3], 2));
    }

    @Test
    public void fireSelectsTheNearestNpcAndTalksToIt() throws Exception {
        int mark = enter("talker");
        // From (5, 4) NPC 1002 at (5, 3) is one tile away, while 1001 and 1003 are each two
        // columns and one row away, so 1002 is the nearest.
        walk(Phone.UP, 5, 4);
        Phone.key(FIRE);
        assertEquals(GameData.findActor(1002), BaseObject.selected);
        Phone.key(FIRE);
        // Field 1 of the talk request names the NPC that was spoken to.
        Request talk = Phone.server.await(2405, mark, 5000);
        assertEquals(1002, talk.intAt(1));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 1; } });
        assertTrue(((TextBox) Phone.screen(1).getWidget(1001)).lines.size() > 0);
        // Confirming the dialogue on screen 1 returns to screen 3.
        Phone.key(Phone.OK);
        assertEquals(3, Phone.top());
    }

    @Test
    public void aStoreNpcOpensScreen7WithItsText() throws Exception {
        int mark = enter("buyer");
        tap(3, 5);
        tap(3, 5);
        // The command request is expected only after the second tap on the store NPC.
        Request command = Phone.server.await(Game.OP_COMMAND, mark, 5000);
        assertEquals(7, command.intAt(0));
        assertEquals(1001, command.intAt(1));
        assertEquals(7, Phone.top());
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            return ((TextBox) Phone.screen(7).getWidget(7018)).lines.size() > 0; } });
        assertEquals(40, ((GridWidget) Phone.screen(7).getWidget(7004)).cells[1]);
        Phone.key(Phone.BACK);
    }

    // Opens the world map through the NPC 1003 (3, 3), tapped twice.
    private static void openWorldMap() throws Exception {
        tap(3, 3);
        tap(3, 3);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 210; } });
        // The world map opens with its cursor on (5, 4).
        assertEquals(5, MapView.getInstance().position[0]);
        assertEquals(4, MapView.getInstance().position[1]);
    }

    @Test
    public void theWorldMapTeleportsToTheChosenTile() throws Exception {
        int mark = enter("traveller");
        openWorldMap();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        // Two RIGHT presses and OK pick a tile, which opens screen 28.
        Phone.key(Phone.OK);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 28; } });
        Phone.key(Phone.DOWN);
        final boolean[] alert = new boolean[1];
        // Polls Display.pending about once per millisecond, up to 5000 times, and latches true
        // once it is seen, because the alert may be short; the thread starts before OK so its
        // start is not missed.
        new Thread() { public void run() {
            for (int i = 0; i < 5000 && !alert[0]; i++) {
                alert[0] = Display.pending;
                try { Thread.sleep(1); } catch (InterruptedException e) { return; }
            } } }.start();
        Phone.key(Phone.OK);
        Request choice = Phone.server.await(1608, mark, 5000);
        // Earlier 1608 requests with another value in field 2 are skipped by searching again from
        // the entry after each one.
        while (choice.intAt(2) != 1) {
            choice = Phone.server.await(1608, Phone.server.log.indexOf(choice) + 1, 5000);
        }
        assertEquals(20, choice.intAt(3));
        assertEquals(9, choice.intAt(4));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 3 && GameController.currentLevel == 3; } });
        assertNotNull(GameData.findActor(3001));
        // The arrival effect on the player starts the alert sound and stops it when it ends.
        assertTrue(GameData.structures.contains(GameData.player));
        // The latched flag with pending now false shows the sound both started and stopped.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return alert[0] && !Display.pending; } });
    }

    @Test
    public void aMarkedTileShowsItsTextAnUnmarkedOneIsAskedFor() throws Exception {
        int mark = enter("reader");
        openWorldMap();
        Phone.key(Phone.RIGHT);
        // One RIGHT moves the cursor from column 5 to 12, a marked tile whose text is shown
        // locally, so no request may arrive within 300 ms.
        assertEquals(12, MapView.getInstance().position[0]);
        assertEquals(1210, BattleManager.getInstance().state);
        assertNull(Phone.server.await(1608, mark, 300));
        Phone.key(Phone.RIGHT);
        // The next tile is unmarked, so its text is asked for with a 1608 request and the local
        // state is cleared to 0.
        Request ask = Phone.server.await(1608, mark, 5000);
        assertEquals(210001, ask.intAt(1));
        assertEquals(2, ask.intAt(2));
        assertEquals(20, ask.intAt(3));
        assertEquals(0, BattleManager.getInstance().state);
        Phone.key(Phone.BACK);
    }

    @Test
    public void anEscortEndsWhenTheTargetIsReachedAndTheTextIsGone() throws Exception {
        int mark = enter("escort");
        tap(5, 8);
        tap(5, 8);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 157; } });
        // The escort screen opens with its text widget hidden, and the player gains a follower in
        // next.
        assertFalse(Phone.screen(157).getWidget(157003).isVisible());
        assertNotNull(GameData.player.next);
        // Left along row 5 and then down column 2 brings the player to (2, 8), where the first
        // 1030 request reports 14.
        walk(Phone.LEFT, 4, 5);
        walk(Phone.LEFT, 3, 5);
        walk(Phone.LEFT, 2, 5);
        walk(Phone.DOWN, 2, 6);
        walk(Phone.DOWN, 2, 7);
        walk(Phone.DOWN, 2, 8);
        Request reached = Phone.server.await(1030, mark, 5000);
        assertEquals(14, reached.intAt(0));
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            GameScreen s = Phone.screen(157);
            return s != null && s.getWidget(157003).isVisible(); } });
        // The second 1030 request comes only after the text has been shown, so it is searched for
        // after the first with a longer timeout.
        Request gone = Phone.server.await(1030, Phone.server.log.indexOf(reached) + 1, 20000);
        assertEquals(13, gone.intAt(0));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.screen(157) == null; } });
    }
}
