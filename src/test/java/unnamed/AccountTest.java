package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.Request;

public class AccountTest {
    @Test
    public void loginEntersWorldWithPlayerMadeFromName() throws Exception {
        int mark = Phone.login("anna", "pw1");
        Request sent = Phone.server.await(Game.OP_LOGIN, mark, 5000);
        assertEquals("anna", sent.stringAt(0));
        assertEquals("pw1", sent.stringAt(1));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 116; } });
        assertNotNull(Phone.screen(3));
        assertEquals("anna", GameData.player.getName());
        assertEquals("anna", StringUtil.readParts("PET_OL_Login_NEW", 1, 0)[1]);
        Phone.key(Phone.OK);
        assertNotNull(Phone.server.await(1529, mark, 5000));
        assertNotNull(Phone.server.await(1006, mark, 5000));
        assertTrue(GameData.sectTitles.size() > 0);
    }
}
