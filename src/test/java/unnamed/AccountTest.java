/*
 * Drives the client through the Phone harness and checks each account flow: login, a refused
 * password, registration, password change from the login screen and from the world, role creation,
 * logout and a dropped link, and the security binding dialogs. Each test presses keys or fills
 * fields, notes the server log size as a mark, then awaits the request with a given opcode logged
 * after that mark and checks its fields. clear() blanks the shown message before each step, so
 * waitShown and Phone.message() cannot match text left by an earlier step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import stubs.Request;

public class AccountTest {
    // The system menu of the world screen (GameController.showSystemMenu).
    private static final int LOGOUT = 0;
    private static final int CHANGE_PASSWORD = 1;
    private static final int CREATE_ROLE = 2;
    private static final int SECURITY = 3;
    // Index of the fire key in GameStrings.keyCodes: it opens the entry form of a dialog field.
    private static final int FIRE = 6;

    @Test
    public void loginEntersWorldWithPlayerMadeFromName() throws Exception {
        // The mark returned by login limits await to requests sent after it, so a login request
        // logged by an earlier test cannot satisfy it.
        int mark = Phone.login("anna", "pw1");
        Request sent = Phone.server.await(Game.OP_LOGIN, mark, 5000);
        assertEquals("anna", sent.stringAt(0));
        assertEquals("pw1", sent.stringAt(1));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 116; } });
        // Entering the world leaves screen 3 open and stores the typed name both as the player
        // name and as part 1 of the login record saved on the phone.
        assertNotNull(Phone.screen(3));
        assertEquals("anna", GameData.player.getName());
        assertEquals("anna", StringUtil.readParts("PET_OL_Login_NEW", 1, 0)[1]);
        // Confirming the top screen (116) must send 1529 and 1006; the sect titles are checked
        // only after both are logged.
        Phone.key(Phone.OK);
        assertNotNull(Phone.server.await(1529, mark, 5000));
        assertNotNull(Phone.server.await(1006, mark, 5000));
        assertTrue(GameData.sectTitles.size() > 0);
    }

    @Test
    public void wrongPasswordForKnownNameIsRefusedOnLoginScreen() throws Exception {
        // enterWorld first makes bert a known account, so the wrong password must keep login
        // screen 2 on top and never open screen 3.
        Phone.enterWorld("bert");
        clear();
        Phone.login("bert", "nope");
        waitShown("Sai m\u1eadt m\u00e3 cho bert");
        assertEquals(2, Phone.top());
        assertNull(Phone.screen(3));
    }

    @Test
    public void registerSavesTheNewAccount() throws Exception {
        typeLogin("dora", "pw4");
        // The mark is taken before press so the awaited register request is the one button 2018
        // sends; the returned mark is not needed here.
        int mark = Phone.server.log.size();
        press(2018);
        Request sent = Phone.server.await(Game.OP_REGISTER, mark, 5000);
        assertEquals("dora", sent.stringAt(0));
        waitShown(GameStrings.networkMessages[204]);
        String[] saved = StringUtil.readParts("PET_OL_Login_NEW", 1, 0);
        assertEquals("dora", saved[1]);
        assertEquals("pw4", saved[2]);
        assertNull(GameSession.pendingCredentials);
    }

    @Test
    public void registeringTakenNameShowsServerTextAndSends1080() throws Exception {
        // emil already exists after enterWorld, so registering it again must show the server's
        // refusal text and be followed by 1080 carrying the current level.
        Phone.enterWorld("emil");
        typeLogin("emil", "other");
        int mark = Phone.server.log.size();
        press(2018);
        waitShown("T\u00e0i kho\u1ea3n emil \u0111\u00e3 c\u00f3");
        Request r = Phone.server.await(1080, mark, 5000);
        assertEquals(GameController.currentLevel, r.intAt(0));
        assertNull(GameSession.pendingCredentials);
    }

    @Test
    public void passwordChangedOnLoginScreen() throws Exception {
        Phone.enterWorld("fred");
        typeLogin("fred", "pw");
        // Button 2019 opens the password dialog from the login screen; newPassword returns the
        // mark from just before confirming.
        press(2019);
        int mark = newPassword("pw6");
        Request sent = Phone.server.await(Game.OP_CHANGE_PASSWORD, mark, 5000);
        // User, old password and new password must be the first three strings in that order;
        // joining them lets one assertion show all three.
        assertEquals("fred|pw|pw6", sent.stringAt(0) + "|" + sent.stringAt(1) + "|" + sent.stringAt(2));
        waitShown(GameStrings.networkMessages[201]);
        assertEquals(2, Phone.top());
        // The old password no longer logs in.
        clear();
        Phone.login("fred", "pw");
        waitShown("Sai m\u1eadt m\u00e3 cho fred");
    }

    @Test
    public void passwordChangedInWorldReRegistersAndReturnsToLoginFilled() throws Exception {
        Phone.enterWorld("gina");
        systemMenu(CHANGE_PASSWORD);
        int mark = newPassword("pw7");
        // The old password sent is pw, the one enterWorld logs in with; afterwards login fields
        // 2015 and 2016 and the saved record already hold the new password.
        assertEquals("pw", Phone.server.await(Game.OP_CHANGE_PASSWORD, mark, 5000).stringAt(1));
        Phone.waitTop(2);
        assertEquals(GameStrings.networkMessages[201], Phone.message());
        assertEquals("gina", text(2015));
        assertEquals("pw7", text(2016));
        assertEquals("pw7", StringUtil.readParts("PET_OL_Login_NEW", 1, 0)[2]);
    }

    @Test
    public void createdCharacterIsPlayedAtTheNextLogin() throws Exception {
        Phone.enterWorld("hugo");
        // CREATE_ROLE opens screen 61, whose field 61002 takes the role name and button 61003
        // confirms it.
        systemMenu(CREATE_ROLE);
        Phone.waitTop(61);
        Phone.fill(61002, "Hugo2");
        int mark = press(61003);
        assertEquals("Hugo2", Phone.server.await(Game.OP_CREATE_ROLE, mark, 5000).stringAt(0));
        // 1617 follows the create request with 3 and then the current level as its ints.
        Request r = Phone.server.await(1617, mark, 5000);
        assertEquals(3, r.intAt(0));
        assertEquals(GameController.currentLevel, r.intAt(1));
        // As handleServerMessage runs NEW_ROLE, it then goes back to login.
        Phone.waitTop(2);
        assertNull(Phone.screen(61));
        assertEquals(GameStrings.networkMessages[203], Phone.message());
        // The next login as hugo must play the role just created.
        Phone.enterWorld("hugo");
        assertEquals("Hugo2", GameData.player.getName());
    }

    @Test
    public void logoutAndDroppedLinkReturnToLogin() throws Exception {
        int mark = Phone.enterWorld("ivan");
        // Logout sends its request, returns to login screen 2 and leaves no player.
        systemMenu(LOGOUT);
        assertNotNull(Phone.server.await(Game.OP_LOGOUT, mark, 5000));
        Phone.waitTop(2);
        assertNull(GameData.player);

        mark = Phone.enterWorld("ivan");
        clear();
        // Closing the server side of the session that carried the login drops the link; the client
        // must return to login with networkMessages[4] and no world screen.
        Phone.server.await(Game.OP_LOGIN, mark, 5000).session.close();
        Phone.waitTop(2);
        assertNull(Phone.screen(3));
        assertEquals(GameStrings.networkMessages[4], Phone.message());
        // A fresh link: logging in works again.
        Phone.enterWorld("ivan");
    }

    @Test
    public void accountSecurityShowsSavedLoginAndBindsTheEmailMasked() throws Exception {
        int mark = Phone.enterWorld("jana");
        // Label 139012 opens the e-mail binding; the security screen first requests account info,
        // then shows the saved user name in 139004 and ** in 139006.
        bindingDialog(139012);
        assertNotNull(Phone.server.await(Game.OP_ACCOUNT_INFO, mark, 5000));
        GameScreen s = Phone.screen(139);
        assertEquals("jana", ((LabelWidget) s.getWidget(139004)).text);
        assertEquals("**", ((LabelWidget) s.getWidget(139006)).text);
        assertTrue(Phone.screen(1).getWidget(1009).isVisible());
        assertEquals(1003, Phone.screen(1).getSelectedId());
        field(1003, "pw2");
        field(1009, "janadoe@mail.vn");
        mark = press(1006);
        Request r = Phone.server.await(1055, mark, 5000);
        assertEquals("9 pw2 janadoe@mail.vn", r.intAt(0) + " " + r.stringAt(1) + " " + r.stringAt(2));
        Phone.waitFor(new Phone.Check() { public boolean ok() {
            return ((LabelWidget) Phone.screen(139).getWidget(139010)).text.equals("janad***@mail.vn"); } });
    }

    @Test
    public void bindingWithAnEmptyPhoneIsRefused() throws Exception {
        Phone.enterWorld("kurt");
        bindingDialog(139011);
        field(1003, "pw2");
        press(1006);
        waitShown(GameStrings.networkMessages[285]);
    }

    // Back on the login screen, types name and password without starting.
    private static void typeLogin(String user, String password) throws Exception {
        Phone.start();
        // start() can leave another screen on top; resetToLogin with an empty message brings back
        // screen 2 so fields 2015 and 2016 exist.
        if (Phone.top() != 2) {
            GameController.resetToLogin("", true);
            Phone.waitTop(2);
        }
        Phone.fill(2015, user);
        Phone.fill(2016, password);
    }

    // Presses button id of the top screen; the log position before.
    private static int press(int id) throws Exception {
        clear();
        Phone.select(id);
        // The mark is read after selecting and before OK, so only requests caused by the
        // confirming key count.
        int mark = Phone.server.log.size();
        Phone.key(Phone.OK);
        return mark;
    }

    // Types text into line id of the open dialog (fire opens its entry form; its left soft key is OK).
    private static void field(int id, String text) throws Exception {
        Phone.select(id);
        Phone.key(FIRE);
        Phone.type(text);
    }

    // Opens account security from the system menu, then the binding dialog of label 139011 (phone)
    // or 139012 (e-mail).
    private static void bindingDialog(int label) throws Exception {
        systemMenu(SECURITY);
        Phone.waitTop(139);
        Phone.select(label);
        Phone.key(Phone.OK);
        Phone.waitTop(1);
    }

    // Types the new password into the open dialog and confirms it; the log position before.
    private static int newPassword(String password) throws Exception {
        Phone.waitTop(1);
        Phone.key(FIRE);
        Phone.type(password);
        int mark = Phone.server.log.size();
        // Clearing after typing makes any message awaited afterwards one produced by confirming.
        clear();
        Phone.key(Phone.OK);
        return mark;
    }

    private static void systemMenu(int entry) throws Exception {
        clear();
        Phone.systemMenu(entry);
    }

    private static String text(int id) {
        return ((InputField) Phone.screen(2).getWidget(id)).getText().toString();
    }

    private static void clear() {
        // Replaces the shown message with empty text so later message checks see only new text.
        ScreenManager2.getInstance().showMessage("", "", 0, 0, 1L);
    }

    private static void waitShown(final String text) throws Exception {
        // Exact match; BagTest's toastIs matches only a prefix.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.message().equals(text); } });
    }
}
