/*
 * Drives the running client through Phone's key presses and screen waits, then checks three
 * things: the requests the server logged after a mark taken before the action, the widgets of
 * screens found by their ids, and static state the client keeps. The client and server are started
 * once and shared by every test, so each test logs in under its own user name, and tests that
 * change settings put the old values back in a finally block. Helpers such as openRanking,
 * upgradeBuilding and openQuestion bring the client to a screen that several tests start from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import stubs.Request;

/** Settings, ranking, buildings, time entry, choices, system commands, SMS, downloads, helpers. */
public class MiscTest {
    /**
     * Index 6 of GameStrings.keyCodes for Phone.key, the next after Phone's named keys; it is not
     * a system menu entry, though it shares RANKING's value.
     */
    static final int FIRE = 6;

    // Entries of the world screen's system menu (its right soft key).
    static final int TOP_UP = 4;
    /**
     * Each value is how many DOWN presses Phone.systemMenu makes from the first entry, so
     * BUILDINGS is the ninth entry.
     */
    static final int SETTINGS = 5;
    static final int RANKING = 6;
    static final int TIME = 7;
    static final int BUILDINGS = 8;

    /**
     * Returns a label's text, or joins a text box's lines with an '_' after each, so lines "a" and
     * "b" give "a_b_"; a null or other widget throws a RuntimeException, which Phone.waitFor
     * treats as not ready yet.
     */
    static String cellText(int screen, int grid, int cell) {
        Widget w = GameScreen.getCell(Phone.screen(screen), grid, cell);
        if (w instanceof LabelWidget) return ((LabelWidget) w).text;
        StringBuffer sb = new StringBuffer();
        Vector lines = ((TextBox) w).lines;
        for (int i = 0; i < lines.size(); i++) sb.append(((InputState) lines.elementAt(i)).text).append('_');
        return sb.toString();
    }

    @Test
    public void settingsRowsAreSavedAndLoadedAtNextStart() throws Exception {
        Phone.enterWorld("set1");
        // The fields the settings rows change are copied first, because every test shares one
        // client and the finally block must restore them.
        boolean duel = GameSession.duelsAccepted, names = AudioConfig.enabled, walk = TowerView.walkDiagonally;
        int lines = Settings.chatLineCount, quality = Settings.quality, theme = Settings.themeIndex;
        boolean damage = Settings.showDamage, info = Settings.channelShown, auto = Settings.autoAccept, tips = Settings.showTips;
        try {
            Phone.systemMenu(SETTINGS);
            Phone.waitTop(23);
            // Every row takes the second entry of its popup.
            for (int row = 0; row < 10; row++) {
                Phone.key(Phone.OK);
                Phone.waitTop(28);
                // Digit 2 picks the popup's second entry, and screen 23 must be back on top before
                // DOWN moves to the next row.
                Phone.digit(2);
                Phone.waitTop(23);
                Phone.key(Phone.DOWN);
            }
            assertEquals(GameStrings.messageTexts[421], cellText(23, 23003, 1));
            // They are saved as the screen closes.
            Phone.key(Phone.BACK);
            Phone.waitTop(3);
            // The saved record is compared whole.
            assertEquals("2|false|false|false|1|false|false|1|-1|false|false|0103000709", FileLoader.read("PET_OL_SystemSet", 1));
            // The next start reads them back and applies the theme.
            Settings.chatLineCount = 4;
            Settings.themeIndex = 0;
            GameSession.duelsAccepted = true;
            TowerView.walkDiagonally = true;
            ShopMenu.loadSettings();
            assertEquals(2, Settings.chatLineCount);
            assertEquals(1, Settings.themeIndex);
            assertEquals(1, Settings.quality);
            assertTrue(!GameSession.duelsAccepted && !TowerView.walkDiagonally && !Settings.autoAccept && !Settings.showDamage);
            // Theme 1 being applied shows as its second colour becoming the default fill colour.
            assertEquals(GameStrings.colorThemes[1][1], GameStrings.defaultFillColor);
        } finally {
            GameSession.duelsAccepted = duel;
            AudioConfig.enabled = names;
            TowerView.walkDiagonally = walk;
            Settings.chatLineCount = lines;
            Settings.quality = quality;
            Settings.themeIndex = theme;
            Settings.showDamage = damage;
            Settings.channelShown = info;
            Settings.autoAccept = auto;
            Settings.showTips = tips;
            Settings.applySettings();
        }
    }

    @Test
    public void keySettingsGiveAWorldKeyItsPanel() throws Exception {
        Phone.enterWorld("keys1");
        try {
            Phone.systemMenu(SETTINGS);
            Phone.waitTop(23);
            // Button cell 0: the key settings; key 5 (the fifth row) gets the popup's first panel, the bag.
            Phone.select(23004);
            Phone.key(Phone.OK);
            Phone.waitTop(120);
            // Four DOWN presses from the first row reach the fifth row; OK opens popup 28, and OK
            // there takes its first entry.
            for (int i = 0; i < 4; i++) Phone.key(Phone.DOWN);
            Phone.key(Phone.OK);
            Phone.waitTop(28);
            Phone.key(Phone.OK);
            Phone.waitTop(120);
            assertEquals(GameStrings.actionLabels[106], cellText(120, 120003, 9));
            Phone.key(Phone.BACK);
            Phone.key(Phone.BACK);
            Phone.waitTop(3);
            // Compared with the record the settings test expects, only the digit at index 5 of the
            // tail changes, from 0 to 1.
            assertTrue(FileLoader.read("PET_OL_SystemSet", 1).endsWith("|0103010709"));
            // The next start reads it back, and the world screen's key 5 opens the bag.
            Settings.panelKeys = new int[10];
            ShopMenu.loadSettings();
            Phone.digit(5);
            Phone.waitTop(5);
        } finally {
            // Restores the ten key values whose digits, read in order, form the tail 0103000709
            // that the settings test expects.
            Settings.panelKeys = new int[] {0, 1, 0, 3, 0, 0, 0, 7, 0, 9};
            Settings.applySettings();
        }
    }

    // Settings, button "delete character", the confirm dialog with the password typed.
    @Test
    public void deleteCharacterWithPasswordReturnsToLogin() throws Exception {
        int mark = Phone.enterWorld("del1");
        Phone.systemMenu(SETTINGS);
        Phone.waitTop(23);
        // From the first button, one DOWN reaches the next button, whose OK opens dialog 1.
        Phone.select(23004);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
        Phone.waitTop(1);
        // FIRE opens the native entry form that Phone.type waits for and fills with the password.
        Phone.key(FIRE);
        Phone.type("pw");
        Phone.key(Phone.OK);
        Request r = Phone.server.await(1010, mark, 5000);
        assertEquals(149, r.intAt(r.size() - 1));
        // The deletion must leave the client on login screen 2 with a network message shown.
        Phone.waitTop(2);
        assertEquals(GameStrings.networkMessages[164], Phone.message());
    }

    /**
     * Returns the ranking screen only once the first row of list 141005 starts with "1. ", so the
     * first page has been drawn; until then cellText may throw and waitFor retries.
     */
    static GameScreen openRanking(String user) throws Exception {
        Phone.enterWorld(user);
        Phone.systemMenu(RANKING);
        Phone.waitTop(87);
        Phone.key(Phone.OK);
        Phone.waitTop(141);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return cellText(141, 141005, 0).startsWith("1. "); } });
        return Phone.screen(141);
    }

    @Test
    public void rankingOpensAndPages() throws Exception {
        // The mark is taken here because openRanking drops the one enterWorld returns, and the
        // first ranking request must be found after it.
        int mark = Phone.server.log.size();
        GameScreen ranking = openRanking("rank1");
        Request first = Phone.server.await(1607, mark, 5000);
        // The first request asks for page 1 with 8 as its third value; page 2 then starting at row
        // 9 fits eight rows a page, (2 - 1) * 8 + 1 = 9.
        assertEquals(1, first.intAt(1));
        assertEquals(8, first.intAt(2));
        assertEquals(GameStrings.itemLabels[174], ranking.title);
        mark = Phone.server.log.size();
        Phone.key(Phone.RIGHT);
        assertEquals(2, Phone.server.await(1607, mark, 5000).intAt(1));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return cellText(141, 141005, 0).startsWith("9. "); } });
        // Counter keeps its digits in a private field, so reflection reads the page number the
        // counter widget shows.
        Field digits = Counter.class.getDeclaredField("text");
        digits.setAccessible(true);
        assertEquals("2", digits.get(ranking.getWidget(141002)));
    }

    @Test
    public void rankingPagesStopAtFirstAndLast() throws Exception {
        GameScreen ranking = openRanking("rank2");
        int mark = Phone.server.log.size();
        Phone.key(Phone.LEFT);
        // On page 1, LEFT must send no page request within 800 ms; the test expects await to give
        // null when none came.
        assertNull(Phone.server.await(1607, mark, 800));
        // Param 4 holds the page count and param 3 the current page, so pages - 1 RIGHT presses go
        // from page 1 to the last.
        int pages = ranking.getParam(4).intValue();
        for (int i = 1; i < pages; i++) Phone.key(Phone.RIGHT);
        assertEquals(pages, ranking.getParam(3).intValue());
        mark = Phone.server.log.size();
        Phone.key(Phone.RIGHT);
        assertNull(Phone.server.await(1607, mark, 800));
        assertEquals(pages, ranking.getParam(3).intValue());
    }

    // The guild building of the start map (map 1) upgraded from the system menu: details, costs, agreed
    // step. Its level goes to the map's store keeper (1001), above whom the world screen draws the aura.
    static BaseObject upgradeBuilding(String user) throws Exception {
        int mark = Phone.enterWorld(user);
        // The keeper actor is awaited before the menu opens, because its effect sprite is checked
        // on that same object later.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.findActor(1001) != null; } });
        final BaseObject keeper = (BaseObject) GameData.findActor(1001);
        Phone.systemMenu(BUILDINGS);
        Phone.waitTop(90);
        assertTrue(cellText(90, 90007, 0).indexOf("Kho Bang") >= 0);
        Phone.key(Phone.OK);
        Phone.waitTop(128);
        // cellText128 ends every line with '_', so the last line must be networkMessages[118]
        // without its first character.
        assertTrue(cellText128().endsWith(GameStrings.networkMessages[118].substring(1) + "_"));
        Phone.key(Phone.OK);
        // OK on the details screen sends the build request, and both of its ints are checked
        // exactly.
        Request build = Phone.server.await(Game.OP_BUILD, mark, 5000);
        assertEquals(7, build.intAt(0));
        assertEquals(500010, build.intAt(1));
        // The keeper's effect sprite must appear, and screen 90 must be back on top, before the
        // keeper is returned.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return keeper.effectSprite != null; } });
        Phone.waitTop(90);
        return keeper;
    }

    @Test
    public void buildingDetailsCostsAndUpgrade() throws Exception {
        // The upgrade raises the building's level on the map, and its level aura follows.
        BaseObject keeper = upgradeBuilding("bld1");
        assertEquals(4000, keeper.level);
    }

    /**
     * Same '_' join as cellText, reading text box 128003 of screen 128 directly.
     */
    static String cellText128() {
        StringBuffer sb = new StringBuffer();
        Vector lines = ((TextBox) Phone.screen(128).getWidget(128003)).lines;
        for (int i = 0; i < lines.size(); i++) sb.append(((InputState) lines.elementAt(i)).text).append('_');
        return sb.toString();
    }

    @Test
    public void exactTimeIsSent() throws Exception {
        int mark = Phone.enterWorld("time1");
        Phone.systemMenu(TIME);
        Phone.waitTop(145);
        String[] values = {"2024", "5", "6", "7", "8"};
        // The fields sit at every second id from 145004 to 145012, and each is filled through its
        // entry form.
        for (int i = 0; i < 5; i++) Phone.fill(145004 + 2 * i, values[i]);
        Phone.select(145014);
        Phone.key(Phone.OK);
        Request r = Phone.server.await(1030, mark, 5000);
        assertEquals(11, r.intAt(0));
        // Each value goes out as an int after the leading 11, so "5" is sent as 5, while the
        // message shown pads it to "05".
        for (int i = 0; i < 5; i++) assertEquals(Integer.parseInt(values[i]), r.intAt(i + 1));
        Phone.waitFor(new Phone.Check() { public boolean ok() { try { return Phone.message().equals("11: 2024-05-06 07:08"); } catch (Exception e) { return false; } } });
    }

    @Test
    public void emptyOrNonNumericTimeIsRefused() throws Exception {
        int mark = Phone.enterWorld("time2");
        Phone.systemMenu(TIME);
        Phone.waitTop(145);
        Phone.fill(145004, "2024");
        // Only the year is filled before OK, so the empty fields must bring networkMessages[280].
        Phone.select(145015);
        Phone.key(Phone.OK);
        assertEquals(GameStrings.networkMessages[280], Phone.message());
        // setText fills the other fields directly, without the entry form; the third field,
        // 145008, is then set to "a1", so only its non-numeric text can cause the second refusal.
        for (int i = 1; i < 5; i++) ((InputField) Phone.screen(145).getWidget(145004 + 2 * i)).setText("1");
        ((InputField) Phone.screen(145).getWidget(145008)).setText("a1");
        Phone.key(Phone.OK);
        assertEquals(GameStrings.networkMessages[280], Phone.message());
        // Neither refusal may send a time request after the mark.
        assertNull(Phone.server.await(1030, mark, 800));
    }

    // Key 0 asks the server for the top-up question: a dialog with one network per entry.
    static int openQuestion(String user) throws Exception {
        // Four DOWN presses reach the top-up entry; the mark from before login is returned so that
        // callers can find the requests that follow.
        int mark = Phone.enterWorld(user);
        Phone.systemMenu(TOP_UP);
        Phone.waitTop(1);
        return mark;
    }

    @Test
    public void systemMenuTopUpBringsQuestion() throws Exception {
        int mark = openQuestion("cmd1");
        Request r = Phone.server.await(Game.OP_TYPED_COMMAND, mark, 5000);
        int[] sent = {3, 0, 0, -2, 0, 0, 0};
        for (int i = 0; i < sent.length; i++) assertEquals(sent[i], r.intAt(i));
        // The dialog's list 1005 must hold three entries.
        assertEquals(3, ((ListWidget) Phone.screen(1).getWidget(1005)).count);
    }

    @Test
    public void choiceAnswerIsSent() throws Exception {
        int mark = openQuestion("choice1");
        // DOWN moves to the second entry before OK answers it.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
        Request r = Phone.server.await(1604, mark, 5000);
        int[] sent = {40, 1, 7, 10000};
        for (int i = 0; i < sent.length; i++) assertEquals(sent[i], r.intAt(i));
    }

    @Test
    public void topUpSmsIsGivenToTheSmsConnection() throws Exception {
        openQuestion("sms1");
        Phone.key(Phone.OK);
        final Vector sent = org.microemu.cldc.sms.Connection.sent;
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            // The newest record's text carries the user name sms1, so a message sent by another
            // test cannot satisfy the wait.
            return sent.size() > 0 && ((String[]) sent.lastElement())[1].equals("NAP Mobifone sms1 10000"); } });
        assertEquals("8179", ((String[]) sent.lastElement())[0]);
    }

    @Test
    public void missingImageIsDownloadedStoredAndDrawn() throws Exception {
        // The aura names an image that does not ship; the world screen that drew it first asked for it.
        final AnimatedSprite aura = upgradeBuilding("img1").effectSprite;
        Phone.key(Phone.BACK);
        Phone.waitTop(3);
        final int id = 999001616;
        // The image cache is shared by the tests, so the request may have come in an earlier one.
        assertEquals(id, Phone.server.await(Game.OP_IMAGE, 0, 5000).intAt(0));
        // The image must reach the cache and be stored under "png" plus its id, and loadDuration
        // must be 0, before the aura's first frame is checked.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return ImageBank.cache.get(id) != null; } });
        assertNotNull(FileLoader.load("png" + id));
        assertEquals(0, GameData.loadDuration);
        // The test ends once the aura sprite's first image is set.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return aura.images[0] != null; } });
    }

    @Test
    public void slideInNoticeAndTappedPopup() throws Exception {
        Phone.enterWorld("help1");
        final String welcome = (String) GameData.sectTitles.lastElement();
        // Polls by hand for up to 300 * 100 ms = 30 s, three times waitFor's limit, until the
        // slide-in box's first line is the last sect title.
        for (int i = 0; i < 300; i++) {
            TextBox slide = (TextBox) Settings.slideWidget;
            if (slide != null && welcome.equals(((InputState) slide.lines.elementAt(0)).text)) break;
            Thread.sleep(100);
        }
        assertEquals(welcome, ((InputState) ((TextBox) Settings.slideWidget).lines.elementAt(0)).text);
        // A tap selects the row, a second tap on it opens its popup.
        Phone.systemMenu(SETTINGS);
        Phone.waitTop(23);
        GridWidget grid = (GridWidget) Phone.screen(23).getWidget(23003);
        // The tap lands 4 px right of and below the position getCellX and getCellY give for cell
        // 7.
        int x = grid.getCellX(7, true) + 4;
        int y = grid.getCellY(7, true) + 4;
        Display.getInstance().pointerPressed(x, y);
        Thread.sleep(200);
        // After the first tap, grid.cells[0] holds the selected index 7; the second tap on the
        // same point opens popup 28, which BACK closes.
        assertEquals(7, grid.cells[0]);
        Display.getInstance().pointerPressed(x, y);
        Phone.waitTop(28);
        Phone.key(Phone.BACK);
    }
}
