package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import stubs.Request;

/** Bags, items and pets: each action from the world screen, and the rules they rest on. */
public class BagTest {
    /**
     * Index of the fire key in GameStrings.keyCodes; it opens the entry form of a dialog line.
     */
    private static final int FIRE = 6;

    // Enters the world as user and waits for the items and pets the stand-in serves at the start.
    private static int enter(String user) throws Exception {
        int mark = Phone.enterWorld(user);
        // Polling both sizes holds the test until the initial item and pet lists have arrived;
        // later counts such as six pets or four pets start from these numbers.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.itemRecords.size() == 6 && GameData.pets.size() == 5; } });
        return mark;
    }

    private static String text(int screen, int id) {
        return ((LabelWidget) Phone.screen(screen).getWidget(id)).text;
    }

    private static void toastIs(final String text) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean ok() {
                // Prefix match, so a toast may carry more text after the expected part.
                return Phone.message().startsWith(text);
            }
        });
    }

    // Chooses entry i of the popup list open on top and confirms it.
    private static void choose(int i) throws Exception {
        Phone.waitTop(28);
        // Each DOWN moves one entry from the first, so i is the zero-based entry index.
        for (int k = 0; k < i; k++) Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
    }

    // Types the password on dialog screen 1 and confirms it.
    private static void password(String pw) throws Exception {
        Phone.waitTop(1);
        // Selecting 1003 first makes fire open the entry form of that line; the same helper types
        // a quantity when the dialog asks for one.
        Phone.select(1003);
        Phone.key(FIRE);
        Phone.type(pw);
        Phone.key(Phone.OK);
    }

    private static ItemRecord item(int slot) {
        for (int i = 0; i < GameData.itemRecords.size(); i++) {
            // Linear search by slot; returns null when no record holds it, so item(n).id fails
            // with a NullPointerException for an empty slot.
            ItemRecord rec = (ItemRecord) GameData.itemRecords.elementAt(i);
            if (rec.slot == slot) return rec;
        }
        return null;
    }

    // Opens the consignment screen from the bag and panel 93 over it (4 tabs, view / add).
    private static void consignPanel() throws Exception {
        // Digit 1 opens bag screen 5, digit 3 opens screen 70, and OK opens panel 93 over it.
        Phone.digit(1);
        Phone.waitTop(5);
        Phone.digit(3);
        Phone.waitTop(70);
        Phone.key(Phone.OK);
        Phone.waitTop(93);
    }

    // The bags and the item panel: tabs, the chosen item's name in its grade colour, 1032.
    @Test
    public void bagsAndItemPanelShowTheItems() throws Exception {
        int mark = enter("bag1");
        Phone.digit(1);
        Phone.waitTop(5);
        assertEquals("B\u00ecnh m\u00e1u", text(5, 5002));
        // RIGHT moves from the first item to the one in slot 1; label 5002 takes its name and the
        // colour StringUtil.colorFor gives its icon.
        Phone.key(Phone.RIGHT);
        assertEquals("Ki\u1ebfm bag1", text(5, 5002));
        assertEquals(StringUtil.colorFor(ItemRecord.getIcon(item(1).typeCode)), Phone.screen(5).getWidget(5002).color);
        // Runs twice: digit 1 opens screen 4, digit 9 screen 19; the grid id is the screen times
        // 1000 plus 4 (4004, 19004), and BACK returns to bag 5 each time.
        for (int i = 0; i < 2; i++) {
            Phone.digit(i == 0 ? 1 : 9);
            final int screen = i == 0 ? 4 : 19;
            Phone.waitTop(screen);
            assertTrue(((GridWidget) Phone.screen(screen).getWidget(screen * 1000 + 4)).slotWidgets[0] != null);
            Phone.key(Phone.BACK);
            Phone.waitTop(5);
        }
        Phone.digit(3);
        Phone.waitTop(70);
        Phone.key(Phone.OK);
        Phone.waitTop(93);
        // UP reaches tab list 93006 and RIGHT moves it one tab on; DOWN then selects grid 93005,
        // whose first item is the one in slot 100.
        Phone.key(Phone.UP);
        Phone.key(Phone.RIGHT);
        assertEquals("V\u1eadt li\u1ec7u", ((ListWidget) Phone.screen(93).getWidget(93006)).getSelectedText());
        Phone.key(Phone.DOWN);
        assertEquals(93005, Phone.screen(93).getSelectedId());
        assertEquals("V\u1eadt li\u1ec7u", text(93, 93004));
        assertEquals(StringUtil.colorFor(ItemRecord.getIcon(item(100).typeCode)), Phone.screen(93).getWidget(93004).color);
        assertEquals(1093, BattleManager.getInstance().state);
        Phone.key(Phone.OK);
        choose(0);
        // Popup entry 0 sends 1032 with the item id as its second int, and the toast shows the
        // name followed by the stack quantity.
        Request view = Phone.server.await(1032, mark, 5000);
        assertEquals(item(100).id, view.intAt(1));
        toastIs("V\u1eadt li\u1ec7u: " + item(100).quantity);
    }

    // An item chosen in panel 93 goes back to the forging screen; an item for an action
    // (copying a kept pet takes a contract) is sent with 1608 93005.
    @Test
    public void chosenItemReturnsToItsScreen() throws Exception {
        int mark = enter("bag2");
        Phone.digit(1);
        Phone.waitTop(5);
        // Digit 7 opens screen 57 from the bag; in panel 93, DOWN, RIGHT and OK pick the second
        // item, which closes 93 and writes its name into 57004.
        Phone.digit(7);
        Phone.waitTop(57);
        Phone.key(Phone.OK);
        Phone.waitTop(93);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.OK);
        Phone.waitTop(57);
        assertNull(Phone.screen(93));
        assertEquals("Ki\u1ebfm bag2", text(57, 57004));
        Phone.digit(9);
        Phone.key(Phone.BACK);
        Phone.key(Phone.BACK);
        Phone.waitTop(3);
        Phone.digit(9);
        Phone.waitTop(47);
        Phone.key(Phone.OK);
        // Popup entry 1 on a kept pet sends 1130 with 64 before panel 93 opens for the contract.
        choose(1);
        assertEquals(64, Phone.server.await(1130, mark, 5000).intAt(0));
        Phone.waitTop(93);
        Phone.key(Phone.DOWN);
        mark = Phone.server.log.size();
        Phone.key(Phone.OK);
        // The contract goes out as 1608 with 93005 and 64; the copy adds a sixth pet and takes one
        // item record away, leaving five.
        Request used = Phone.server.await(1608, mark, 5000);
        assertEquals(93005, used.intAt(1));
        assertEquals(64, used.intAt(2));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.pets.size() == 6 && GameData.itemRecords.size() == 5; } });
    }

    // A stack is consigned with the amount typed in the quantity dialog.
    @Test
    public void consignSendsTheChosenAmount() throws Exception {
        int mark = enter("bag3");
        // Read before consigning so the later poll can expect exactly two fewer.
        final int stack = item(0).quantity;
        consignPanel();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
        choose(1);
        password("2");
        Request sent = Phone.server.await(Game.OP_CONSIGN, mark, 5000);
        assertEquals(item(0).id, sent.intAt(0));
        assertEquals(2, sent.intAt(1));
        toastIs(GameStrings.messageTexts[149]);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return item(0).quantity == stack - 2; } });
        assertNull(Phone.screen(93));
    }

    // Locked, graded and bound items are refused with their messages.
    @Test
    public void consignRefusesLockedGradedAndBoundItems() throws Exception {
        int mark = enter("bag4");
        consignPanel();
        Phone.key(Phone.DOWN);
        // Each RIGHT moves to the next item, and the i-th refusal must show
        // messageTexts[messages[i]]; panel 93 stays on top after each.
        int[] messages = {638, 308, 639};
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.RIGHT);
            Phone.key(Phone.OK);
            choose(1);
            toastIs(GameStrings.messageTexts[messages[i]]);
            Phone.waitTop(93);
        }
        // A short await returning null shows that no refusal reached the server as a consign
        // request.
        assertNull(Phone.server.await(Game.OP_CONSIGN, mark, 300));
    }

    // Confirming an item of the bag shows just that item in the item panel.
    @Test
    public void bagItemIsShownAloneInThePanel() throws Exception {
        enter("bag5");
        Phone.digit(1);
        Phone.waitTop(5);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.OK);
        Phone.waitTop(93);
        GridWidget grid = (GridWidget) Phone.screen(93).getWidget(93005);
        // A panel opened from a bag item holds exactly one cell, and that label's value is the
        // item id.
        assertEquals(1, grid.count());
        assertEquals(item(1).id, ((LabelWidget) grid.slotWidgets[0]).value);
        Phone.key(Phone.DOWN);
        assertEquals(item(1).name, text(93, 93004));
    }

    private static Result pet(Vector list, int i) {
        return (Result) list.elementAt(i);
    }

    // Opens a pet list from the world screen with shortcut key d (3 pets, 7 mounts, 9 kept).
    private static void petList(int d, final int count) throws Exception {
        Phone.digit(d);
        Phone.waitTop(47);
        // GameData.currentList holds the list shown on 47; waiting for its size keeps the test
        // from reading the grid before the reply fills it.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.currentList.size() == count; } });
    }

    // Stand by, ride a mount, release, return a kept pet; each list comes back changed.
    @Test
    public void petActionsChangeThePetLists() throws Exception {
        int mark = enter("bag6");
        petList(3, 5);
        final Result first = pet(GameData.pets, 0);
        // Pet 0 starts with status 1; popup entry 1 sends 1130 with its id and 0, after which its
        // status becomes 0.
        assertEquals(1, first.getStatus());
        Phone.key(Phone.OK);
        choose(1);
        Request standby = Phone.server.await(1130, mark, 5000);
        assertEquals(first.getItemId(), standby.intAt(1));
        assertEquals(0, standby.intAt(2));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return pet(GameData.pets, 0).getStatus() == 0; } });
        Phone.key(Phone.OK);
        // Entry 4 asks for confirmation on dialog 1; OK sends the release with the pet id and
        // leaves four pets.
        choose(4);
        Phone.waitTop(1);
        Phone.key(Phone.OK);
        assertEquals(first.getItemId(), Phone.server.await(Game.OP_RELEASE_PET, mark, 5000).intAt(0));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.pets.size() == 4; } });
        Phone.key(Phone.BACK);
        petList(7, 2);
        Phone.key(Phone.OK);
        Phone.waitTop(28);
        // On the mount list the popup opens with networkMessages[211] selected, and OK sets the
        // first mount's status in primaryItems to 1.
        assertEquals(GameStrings.networkMessages[211], ((ListWidget) Phone.screen(28).getWidget(28001)).getSelectedText());
        Phone.key(Phone.OK);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return pet(GameData.primaryItems, 0).getStatus() == 1; } });
        Phone.key(Phone.BACK);
        petList(9, 1);
        final Result kept = pet(GameData.secondaryItems, 0);
        Phone.key(Phone.OK);
        choose(2);
        // Entry 2 on a kept pet sends 1403 with 18 as the first int and the pet id as the last;
        // the pet then appears in GameData.pets.
        Request back = Phone.server.await(1403, mark, 5000);
        assertEquals(18, back.intAt(0));
        assertEquals(kept.getItemId(), back.intAt(back.size() - 1));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.pets.contains(GameData.getItemById(kept.getItemId())); } });
    }

    // The pet list shows four pets a page; left and right turn the pages.
    @Test
    public void petListPagesFourToAPage() throws Exception {
        enter("bag7");
        petList(3, 5);
        GameScreen list = Phone.screen(47);
        // Five pets at four a page give 1/2 and 2/2; the grid holds two cells per pet, so
        // count()/2 is the pets shown, 4 and then 1.
        assertEquals("1/2", list.pageInfo);
        assertEquals(4, ((GridWidget) list.getWidget(47003)).count() / 2);
        Phone.key(Phone.RIGHT);
        assertEquals("2/2", list.pageInfo);
        assertEquals(1, ((GridWidget) list.getWidget(47003)).count() / 2);
        // Page 2 selects its only pet, the fifth; another RIGHT stays on 2/2.
        assertEquals(pet(GameData.pets, 4).getItemId(), GameSession.getSelectedId(list));
        Phone.key(Phone.RIGHT);
        assertEquals("2/2", list.pageInfo);
        Phone.key(Phone.LEFT);
        assertEquals("1/2", list.pageInfo);
    }

    // A pet's attributes on screen 8 (1127), and two pets compared on screen 105.
    @Test
    public void petAttributesAndComparison() throws Exception {
        int mark = enter("bag8");
        petList(3, 5);
        Phone.key(Phone.OK);
        choose(0);
        Phone.waitTop(8);
        // Entry 0 opens screen 8 and sends 1127 with the pet id as second int; box 8005 is filled
        // by the reply, so the test polls for its lines.
        assertEquals(pet(GameData.pets, 0).getItemId(), Phone.server.await(1127, mark, 5000).intAt(1));
        final TextBox desc = (TextBox) Phone.screen(8).getWidget(8005);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return desc.lines.size() > 0; } });
        assertEquals(2, ((LabelWidget) Phone.screen(8).getWidget(8011)).bars.entries.size());
        assertTrue(((InputState) desc.lines.elementAt(0)).text.startsWith("bag8 1, c\u1ea5p 9"));
        Phone.key(Phone.DOWN);
        assertEquals(8002, Phone.screen(8).getSelectedId());
        Phone.key(Phone.BACK);
        Phone.waitTop(47);
        // Digit 1 on list 47 fills screen 105 with the first pet in 105006 while 47 stays on top;
        // DOWN, digit 3 and the password put the second pet in 105005.
        Phone.digit(1);
        Phone.waitTop(47);
        assertEquals("bag8 1", text(105, 105006));
        Phone.key(Phone.DOWN);
        Phone.digit(3);
        password("pw");
        assertEquals("bag8 2", text(105, 105005));
        assertNotNull(((GridWidget) Phone.screen(105).getWidget(105007)).slotWidgets[0]);
    }

    // Opens the pet search from the pet list and takes the first own pet as the reference.
    private static void searchWithReference() throws Exception {
        petList(3, 5);
        Phone.digit(9);
        Phone.waitTop(112);
        Phone.key(Phone.OK);
        // Waits for list 47 on top with parameter 2 equal to 5, takes popup entry 0 of the first
        // pet as the reference, and BACK returns to search 112.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 47 && Phone.screen(47).getParam(2).intValue() == 5; } });
        Phone.key(Phone.OK);
        choose(0);
        Phone.key(Phone.BACK);
        Phone.waitTop(112);
    }

    // Search by a reference pet (1608 200000 24 for the references, 72020 to search).
    @Test
    public void searchByReferencePet() throws Exception {
        int mark = enter("bag9");
        searchWithReference();
        final Result ref = pet(GameData.pets, 0);
        // Label 112002 shows messageTexts[544] followed by the reference id mod 100; an id of 1203
        // would show the text then 3.
        assertEquals(GameStrings.messageTexts[544] + (ref.getItemId() % 100), text(112, 112002));
        Phone.fill(112011, "5");
        Phone.select(112006);
        Phone.key(Phone.OK);
        Request sent = Phone.server.await(1608, mark, 5000);
        // Several 1608 requests are logged; the loop walks forward from each until the one whose
        // second int is 72020, which then carries the reference id, 2 and the typed 5.
        for (int i = 0; sent.intAt(1) != 72020; i++) sent = Phone.server.await(1608, Phone.server.log.indexOf(sent) + 1, 5000);
        assertEquals(ref.getItemId(), sent.intAt(2));
        assertEquals(2, sent.intAt(3));
        assertEquals(5, sent.intAt(4));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == 47 && GameData.currentList.size() == 1; } });
        // The single result is named after the reference followed by the typed value and a percent
        // sign.
        assertEquals(ref.getName() + " 5%", pet(GameData.currentList, 0).getName());
    }

    // No reference pet, or a value below 1, is refused with its message.
    @Test
    public void searchRefusesMissingReferenceAndValueBelowOne() throws Exception {
        int mark = enter("bag10");
        petList(3, 5);
        Phone.digit(9);
        Phone.waitTop(112);
        // With no reference and value 0, button 112006 must show messageTexts[520]; with a
        // reference and value 0, button 112008 shows messageTexts[521].
        Phone.fill(112011, "0");
        Phone.select(112006);
        Phone.key(Phone.OK);
        toastIs(GameStrings.messageTexts[520]);
        Phone.key(Phone.BACK);
        Phone.waitTop(47);
        Phone.key(Phone.BACK);
        Phone.waitTop(3);
        searchWithReference();
        Phone.fill(112011, "0");
        Phone.select(112008);
        Phone.key(Phone.OK);
        toastIs(GameStrings.messageTexts[521]);
        Request sent;
        // Drains each 1608 logged since the mark, moving the mark past it, and checks none is the
        // 72020 search; ends when a short await returns null.
        while ((sent = Phone.server.await(1608, mark, 300)) != null) {
            assertTrue(sent.intAt(1) != 72020);
            mark = Phone.server.log.indexOf(sent) + 1;
        }
    }

    // Protected actions: the right password takes off a pet's equipment (1081) and runs
    // a point function (1608 with the cell's values); the comparison is in petAttributesAndComparison.
    @Test
    public void protectedActionsRunWithThePassword() throws Exception {
        int mark = enter("bag11");
        petList(3, 5);
        final Result first = pet(GameData.pets, 0);
        Phone.key(Phone.OK);
        // Popup entry 5 opens screen 10, whose grid 10024 must show two cells before the password
        // is asked.
        choose(5);
        Phone.waitTop(10);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return ((GridWidget) Phone.screen(10).getWidget(10024)).count() == 2; } });
        Phone.key(Phone.OK);
        password("pw");
        Request off = Phone.server.await(1081, mark, 5000);
        // 1081 carries the pet id times ten plus one, so pet 37 would give 371; one cell is left
        // afterwards.
        assertEquals(first.getItemId() * 10 + 1, off.intAt(0));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return ((GridWidget) Phone.screen(10).getWidget(10024)).count() == 1; } });
        Phone.key(Phone.BACK);
        Phone.waitTop(47);
        Phone.key(Phone.OK);
        // Entry 2 opens screen 215; the second cell sends 1608 with 3, 2 and the pet id, and the
        // toast names the pet followed by 2 +1.
        choose(2);
        Phone.waitTop(215);
        Phone.key(Phone.DOWN);
        mark = Phone.server.log.size();
        Phone.key(Phone.OK);
        password("pw");
        Request fn = Phone.server.await(1608, mark, 5000);
        assertEquals(3, fn.intAt(1));
        assertEquals(2, fn.intAt(2));
        assertEquals(first.getItemId(), fn.intAt(3));
        toastIs(first.getName() + ": 2 +1");
    }

    // A wrong password runs nothing and shows messageTexts[640]; the check is
    // against the login record saved on the phone.
    @Test
    public void wrongPasswordRunsNothing() throws Exception {
        int mark = enter("bag12");
        // Part 2 of the saved login record holds pw, the password the dialog is checked against.
        assertEquals("pw", StringUtil.readParts("PET_OL_Login_NEW", 1, 0)[2]);
        petList(3, 5);
        Phone.key(Phone.OK);
        choose(5);
        Phone.waitTop(10);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return ((GridWidget) Phone.screen(10).getWidget(10024)).count() == 2; } });
        Phone.key(Phone.OK);
        password("wrong");
        toastIs(GameStrings.messageTexts[640]);
        // No 1081 within the short wait and both cells still in 10024 show that nothing ran.
        assertNull(Phone.server.await(1081, mark, 500));
        assertEquals(2, ((GridWidget) Phone.screen(10).getWidget(10024)).count());
    }
}
