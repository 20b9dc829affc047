/*
 * Checks that Phone.start, which returns once screen 2 is on top, leaves a login screen whose
 * widgets 2015 and 2016 are input fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsLoginScreenWithBothFields() throws Exception {
        Phone.start();
        GameScreen login = Phone.screen(2);
        assertTrue(login.getWidget(2015) instanceof InputField);
        assertTrue(login.getWidget(2016) instanceof InputField);
    }
}
