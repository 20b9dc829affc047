package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import stubs.Request;

/** Bags, items and pets (issue 9): each job from the world screen, and the rules they rest on. */
public class BagTest {
    private static final int FIRE = 6;

    // Enters the world as user and waits for the items and pets the stand-in serves at the start.
    private static int enter(String user) throws Exception {
        int mark = Phone.enterWorld(user);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.itemRecords.size() == 6 && GameData.pets.size() == 5; } });
        return mark;
    }

    private static void digit(int d) throws Exception {
        Phone.key(9 + d);
    }

    private static void topIs(final int n) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == n; } });
    }

    private static String text(int screen, int id) {
        return ((LabelWidget) Phone.screen(screen).getWidget(id)).text;
    }

    // The message box shown over the screens, its lines joined.
    private static String toast() throws Exception {
        Field f = ScreenManager2.class.getDeclaredField("messageLines");
        f.setAccessible(true);
        Vector lines = (Vector) f.get(ScreenManager2.getInstance());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; lines != null && i < lines.size(); i++) sb.append(lines.elementAt(i));
        return sb.toString();
    }

    private static void toastIs(final String text) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean ok() {
                try {
                    return toast().replace(" ", "").startsWith(text.replace(" ", "").replace("_", ""));
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    // Chooses entry i of the popup list open on top and confirms it.
    private static void choose(int i) throws Exception {
        topIs(28);
        for (int k = 0; k < i; k++) Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
    }

    // Types the password on dialog screen 1 and confirms it.
    private static void password(String pw) throws Exception {
        topIs(1);
        Phone.select(1003);
        Phone.key(FIRE);
        Phone.type(pw);
        Phone.key(Phone.OK);
    }

    private static ItemRecord item(int slot) {
        for (int i = 0; i < GameData.itemRecords.size(); i++) {
            ItemRecord rec = (ItemRecord) GameData.itemRecords.elementAt(i);
            if (rec.slot == slot) return rec;
        }
        return null;
    }

    // Opens the consignment screen from the bag and panel 93 over it (4 tabs, Xem / Thêm).
    private static void consignPanel() throws Exception {
        digit(1);
        topIs(5);
        digit(3);
        topIs(70);
        Phone.key(Phone.OK);
        topIs(93);
    }

    // Job 1: the bags and the item panel: tabs, the chosen item's name in its grade colour, 1032.
    @Test
    public void bagsAndItemPanelShowTheItems() throws Exception {
        int mark = enter("bag1");
        digit(1);
        topIs(5);
        assertEquals("B\u00ecnh m\u00e1u", text(5, 5002));
        Phone.key(Phone.RIGHT);
        assertEquals("Ki\u1ebfm bag1", text(5, 5002));
        assertEquals(StringUtil.colorFor(ItemRecord.getIcon(item(1).typeCode)), Phone.screen(5).getWidget(5002).color);
        for (int i = 0; i < 2; i++) {
            digit(i == 0 ? 1 : 9);
            final int n = i == 0 ? 4 : 19;
            topIs(n);
            assertTrue(((GridWidget) Phone.screen(n).getWidget(n * 1000 + 4)).slotWidgets[0] != null);
            Phone.key(Phone.BACK);
            topIs(5);
        }
        digit(3);
        topIs(70);
        Phone.key(Phone.OK);
        topIs(93);
        Phone.key(Phone.UP);
        Phone.key(Phone.RIGHT);
        assertEquals("V\u1eadt li\u1ec7u", ((ListWidget) Phone.screen(93).getWidget(93006)).getSelectedText());
        Phone.key(Phone.DOWN);
        assertEquals(93005, Phone.screen(93).getSelectedId());
        assertEquals("V\u1eadt li\u1ec7u", text(93, 93004));
        Phone.key(Phone.OK);
        choose(0);
        Request view = Phone.server.await(1032, mark, 5000);
        assertEquals(item(100).id, view.intAt(1));
        toastIs("V\u1eadt li\u1ec7u: " + item(100).quantity);
    }
}
