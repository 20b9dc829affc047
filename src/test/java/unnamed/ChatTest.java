package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import stubs.Request;

/**
 * Chat driven through the phone's screens against Phone.server, with Peer as a second player on
 * its own socket.
 */
public class ChatTest {
    // Indexes into GameStrings.keyCodes: '*', '#', digit d is 9 + d.
    static final int STAR = 7;
    static final int HASH = 8;

    /** Another player: a plain socket that logs in to the stand-in and sends packets. */
    static final class Peer {
        final Socket socket;
        final String name;

        Peer(String name) throws Exception {
            this.name = name;
            // A second connection to the same server port that the phone uses.
            socket = new Socket("127.0.0.1", Phone.server.getPort());
            int mark = Phone.server.log.size();
            // Requests are searched from here, so the 1006 found below is this peer's.
            send(Game.OP_LOGIN, new Object[] {name, "pw", new Integer(0)});
            // Any request after the login makes the player known to the chat.
            send(1006, new Object[] {new Byte((byte) 15)});
            assertNotNull(Phone.server.await(1006, mark, 5000));
        }

        void send(int opcode, Object[] values) throws Exception {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(body);
            // Body: the opcode, then for each value a type tag (1 short, 2 byte, 4 int, 6 UTF) and
            // the value. Anything that is not a Short, Byte or Integer is cast to String and
            // throws if it is not one.
            data.writeInt(opcode);
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v instanceof Short) {
                    data.writeByte(1);
                    data.writeShort(((Short) v).shortValue());
                } else if (v instanceof Byte) {
                    data.writeByte(2);
                    data.writeByte(((Byte) v).byteValue());
                } else if (v instanceof Integer) {
                    data.writeByte(4);
                    data.writeInt(((Integer) v).intValue());
                } else {
                    data.writeByte(6);
                    data.writeUTF((String) v);
                }
            }
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Frame: a 1 byte, the body length plus 2 as a short, then the body. The login's 1006
            // body is 4 + 2 = 6 bytes, so 8 is written.
            out.writeByte(1);
            out.writeShort(body.size() + 2);
            out.write(body.toByteArray());
            out.flush();
        }

        void say(int type, String text, String target) throws Exception {
            // The order type, text, target, sender is the order read back as intAt(0),
            // stringAt(1), stringAt(2), stringAt(3).
            send(Game.OP_CHAT, new Object[] {new Short((short) type), text, target, name});
        }
    }

    static String last(Vector v) {
        // An empty vector gives "", so indexOf checks keep failing until a line arrives.
        return v.isEmpty() ? "" : (String) v.lastElement();
    }

    static void waitLast(final Vector v, final String part) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return last(v).indexOf(part) != -1; } });
    }

    static void waitMessage(final String part) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean ok() {
                return Phone.message().indexOf(part) != -1;
            }
        });
    }

    // Opens the chat panel from the world screen and switches to primary channel cell.
    static GameScreen openChannel(int cell) throws Exception {
        Phone.key(STAR);
        Phone.waitTop(21);
        focus(21006);
        ((GridWidget) Phone.screen(21).getWidget(21006)).cells[0] = cell;
        Phone.key(Phone.OK);
        return Phone.screen(21);
    }

    // Gives widget id of the top screen the focus.
    static void focus(int id) {
        ScreenManager2.getInstance().getTop().focusWidget(id);
    }

    // Fills input id of the top screen through its entry form.
    static void fill(int id, String text) throws Exception {
        focus(id);
        Phone.key(Phone.OK);
        Phone.type(text);
    }

    // Confirms widget id of the top screen; returns the request log position before it.
    static int press(int id) throws Exception {
        focus(id);
        // The mark is taken before OK, so the request the key triggers lies after it.
        int mark = Phone.server.log.size();
        Phone.key(Phone.OK);
        return mark;
    }

    // Types text into 21001 (public) or 21010 (private) and presses send; returns the log mark.
    static int send(int input, String text) throws Exception {
        fill(input, text);
        return press(21002);
    }

    static String firstLine(TextBox box) {
        // In the history boxes the newest line comes first; the overlay keeps it last (lastLine).
        return box.lines.isEmpty() ? "" : ((InputState) box.lines.firstElement()).text;
    }

    static TextBox overlay() {
        return Settings.getChatOverlay();
    }

    static String lastLine(TextBox box) {
        return box.lines.isEmpty() ? "" : ((InputState) box.lines.lastElement()).text;
    }

    // A line said by another player on the common channel reaches the overlay and the
    // common channel's history.
    @Test
    public void receivedChatLandsInOverlayAndChannelHistory() throws Exception {
        Phone.enterWorld("cr1");
        Peer peer = new Peer("cr2");
        // Lines travel with a '*' and digit prefix, "*0" when no colour is chosen.
        peer.say(2000, "*0xin chao", "");
        Phone.waitFor(new Phone.Check() { public boolean ok() { return lastLine(overlay()).indexOf("xin chao") != -1; } });
        GameScreen chat = openChannel(2);
        String line = firstLine((TextBox) chat.getWidget(21003));
        assertTrue(line.indexOf("xin chao") != -1 && line.indexOf("cr2") != -1);
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // '*' opens the chat panel; a primary channel cell switches the channel and its title.
    @Test
    public void starOpensChatPanelAndChannelSwitches() throws Exception {
        Phone.enterWorld("cp1");
        GameScreen chat = openChannel(2);
        assertEquals(GameStrings.itemLabels[29], chat.titles[2]);
        // The chat category follows the chosen cell.
        assertEquals(2, ShopMenu.getInstance().category);
        // Digit 4 switches the channel while the panel stays open.
        Phone.key(9 + 4);
        assertEquals(GameStrings.itemLabels[30], chat.titles[2]);
        Phone.key(Phone.BACK);
        Phone.waitTop(3);
    }

    // A line sent on the common channel goes out as 2000 and comes back from the stand-in.
    @Test
    public void sentLineGoesOutAndComesBack() throws Exception {
        Phone.enterWorld("cs1");
        openChannel(2);
        Request r = Phone.server.await(Game.OP_CHAT, send(21001, "chao ca nha"), 5000);
        assertEquals(2000, r.intAt(0));
        assertEquals("*0chao ca nha", r.stringAt(1));
        assertEquals("cs1", r.stringAt(3));
        final TextBox box = (TextBox) Phone.screen(21).getWidget(21003);
        waitFirstLine(box, "chao ca nha");
        // The own line is marked with tabLabels[11].
        assertTrue(firstLine(box).indexOf(GameStrings.tabLabels[11]) != -1);
        Phone.key(Phone.BACK);
    }

    // The world channel takes one line a minute and says so.
    @Test
    public void worldChannelAllowsOneLineAMinute() throws Exception {
        Phone.enterWorld("cw1");
        // Cleared so that only the line sent here counts toward the minute.
        ShopMenu.getInstance().lastActionTime = 0;
        openChannel(0);
        assertNotNull(Phone.server.await(Game.OP_CHAT, send(21001, "mot"), 5000));
        int mark = send(21001, "hai");
        waitMessage(GameStrings.messageTexts[263]);
        assertNull(Phone.server.await(Game.OP_CHAT, mark, 500));
        ShopMenu.getInstance().selectedName = "";
        Phone.key(Phone.BACK);
    }

    // A private line without a target is refused with its message.
    @Test
    public void privateLineWithoutTargetIsRefused() throws Exception {
        Phone.enterWorld("ct1");
        GameScreen chat = openChannel(1);
        assertTrue(chat.getWidget(21010).isVisible());
        ((InputField) chat.getWidget(21001)).setText("");
        int mark = send(21010, "an ai");
        waitMessage(GameStrings.messageTexts[261]);
        assertNull(Phone.server.await(Game.OP_CHAT, mark, 500));
        Phone.key(Phone.BACK);
    }

    // A colour from the colour picker and an emoticon from the icon grid decorate the line.
    @Test
    public void colourAndEmoticonDecorateTheLine() throws Exception {
        Phone.enterWorld("cd1");
        GameScreen chat = openChannel(2);
        fill(21001, "vui ");
        focus(21007);
        ((GridWidget) chat.getWidget(21007)).cells[0] = 3;
        Phone.key(Phone.OK);
        assertEquals(21012, chat.getSelectedId());
        ((GridWidget) chat.getWidget(21012)).cells[0] = 4;
        Phone.key(Phone.OK);
        focus(21007);
        ((GridWidget) chat.getWidget(21007)).cells[0] = 4;
        Phone.key(Phone.OK);
        assertEquals(21011, chat.getSelectedId());
        ((GridWidget) chat.getWidget(21011)).cells[0] = 3;
        Phone.key(Phone.OK);
        assertEquals("vui b3", ((InputField) chat.getWidget(21001)).getText().toString());
        Request r = Phone.server.await(Game.OP_CHAT, press(21002), 5000);
        assertEquals("*2vui #(3,0)", r.stringAt(1));
        // Put back so later tests send with "*0".
        ShopMenu.getInstance().colorIndex = 0;
        Phone.key(Phone.BACK);
    }

    // "a0" and "e0" link the first bag item and the first pet; each link chosen in the
    // history views it (1608 74000), and "Sao ch\u00e9p" of the line sends it again as it was.
    @Test
    public void itemAndPetLinksAreViewedAndLineIsReused() throws Exception {
        Phone.enterWorld("ci1");
        GameScreen chat = openChannel(2);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return !GameData.pets.isEmpty(); } });
        ItemRecord item = (ItemRecord) GameData.itemRecords.firstElement();
        Result pet = (Result) GameData.pets.firstElement();
        final String said = Phone.server.await(Game.OP_CHAT, send(21001, "xem do a0 e0"), 5000).stringAt(1);
        assertTrue(said.indexOf("#(" + item.typeCode + "," + item.id + ")") != -1);
        // A pet link is #(icon id / 10 + 100, id) then "*0" and the name: icon 1230 gives #(223,
        // id).
        assertTrue(said.indexOf("#(" + (pet.getIconId() / 10 + 100) + "," + pet.getId() + ")*0" + pet.getName()) != -1);
        final TextBox box = (TextBox) chat.getWidget(21003);
        waitFirstLine(box, "xem do");
        focus(21003);
        Thread.sleep(200);
        // RIGHT steps from the line to its first link (the item), the next RIGHT to the pet link,
        // and two LEFTs back to the line.
        Phone.key(Phone.RIGHT);
        int mark = Phone.server.log.size();
        Phone.key(Phone.OK);
        assertEquals(74000, Phone.server.await(1608, mark, 5000).intAt(1));
        waitMessage(item.name + ":");
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.OK);
        waitMessage(pet.getName() + ",");
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.OK);
        Phone.waitTop(28);
        // Popup entry 1 copies the line; links come back as '&' and a name, and sending it gives
        // the same text as before.
        Phone.key(9 + 1);
        assertTrue(((InputField) chat.getWidget(21001)).getText().toString().startsWith("xem do &"));
        assertEquals(said, Phone.server.await(Game.OP_CHAT, press(21002), 5000).stringAt(1));
        Phone.key(Phone.BACK);
    }

    // A line that ends with '#', or has a ')' before its tag, is reused as well.
    @Test
    public void lineWithStrayHashOrBracketIsReused() throws Exception {
        Phone.enterWorld("cj1");
        GameScreen chat = openChannel(2);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return !GameData.itemRecords.isEmpty(); } });
        String name = ((ItemRecord) GameData.itemRecords.firstElement()).name;
        send(21001, "x) a0 #");
        waitFirstLine((TextBox) chat.getWidget(21003), "x)");
        popupOnNewestLine(21003);
        Phone.key(9 + 1);
        // The item link returns as '&', its name and "*0"; the ')' and trailing '#' are kept as
        // typed.
        assertEquals("x) &" + name + "*0 #", ((InputField) chat.getWidget(21001)).getText().toString());
        Phone.key(Phone.BACK);
    }

    // Opens the unread conversation with name on screen 22 (opened with '#').
    static GameScreen openConversation(String name) throws Exception {
        Phone.key(HASH);
        Phone.waitTop(22);
        GameScreen mail = Phone.screen(22);
        focus(22006);
        ((GridWidget) mail.getWidget(22006)).cells[0] = 0;
        Phone.key(Phone.OK);
        GridWidget unread = (GridWidget) mail.getWidget(22013);
        // Rows take three cells with the name in the middle one; cells[1] is the cell count. The
        // last matching row wins.
        for (int row = 0; row * 3 < unread.cells[1]; row++) {
            if (name.equals(((LabelWidget) unread.slotWidgets[row * 3 + 1]).text)) {
                unread.cells[0] = row * 3;
            }
        }
        Phone.key(Phone.OK);
        assertEquals(name, mail.titles[2]);
        return mail;
    }

    static void waitUnread() throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return ShopMenu.getInstance().countUnread() > 0; } });
    }

    // A private line waits unread; its conversation opens on screen 22 and the reply goes
    // to the partner.
    @Test
    public void privateMessageIsReadAndAnswered() throws Exception {
        Phone.enterWorld("cm1");
        Peer peer = new Peer("cm2");
        peer.say(2001, "*0co o do khong", "cm1");
        waitUnread();
        GameScreen mail = openConversation("cm2");
        assertTrue(firstLine((TextBox) mail.getWidget(22003)).indexOf("co o do khong") != -1);
        fill(22001, "co day");
        Request r = Phone.server.await(Game.OP_CHAT, press(22002), 5000);
        assertEquals(2001, r.intAt(0));
        assertEquals("*0co day", r.stringAt(1));
        assertEquals("cm2", r.stringAt(2));
        assertTrue(firstLine((TextBox) mail.getWidget(22003)).indexOf("co day") != -1);
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // "1 Tin m\u1edbi" blinks while a conversation is unread and stops once it is read.
    @Test
    public void newMessagesEntryBlinksUntilRead() throws Exception {
        Phone.enterWorld("cb1");
        // Clears earlier conversations so only this peer's is unread.
        ShopMenu.getInstance().clearAll();
        Peer peer = new Peer("cb2");
        peer.say(2001, "*0doc chua", "cb1");
        waitUnread();
        Phone.key(HASH);
        Phone.waitTop(22);
        final Widget entry = ((GridWidget) Phone.screen(22).getWidget(22006)).slotWidgets[0];
        // Waiting for colour 8 and then 9 shows the entry alternating.
        Phone.waitFor(new Phone.Check() { public boolean ok() { return entry.color == GameStrings.colorPalette[8]; } });
        Phone.waitFor(new Phone.Check() { public boolean ok() { return entry.color == GameStrings.colorPalette[9]; } });
        Phone.key(Phone.BACK);
        openConversation("cb2");
        // 8 checks 200 ms apart: 1.6 s with colour 9 held once the conversation is read.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(200);
            assertEquals(GameStrings.colorPalette[9], entry.color);
        }
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // Waits until the newest line of the box holds part.
    static void waitFirstLine(final TextBox box, final String part) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return firstLine(box).indexOf(part) != -1; } });
    }

    // Opens the action popup of the newest line of history box id (focused and selected); popup
    // entries 1-4 are the digits 1-4, entries 5-10 the digits 6-9 and 0.
    static void popupOnNewestLine(int id) throws Exception {
        focus(id);
        Thread.sleep(200);
        Phone.key(Phone.OK);
        Phone.waitTop(28);
    }

    // A name in the history offers its actions: team invite (1023), add friend (1019),
    // view (1608), whose answer opens the player's panel.
    @Test
    public void nameInChatIsInvitedBefriendedAndViewed() throws Exception {
        Phone.enterWorld("cv1");
        Peer peer = new Peer("cv2");
        GameScreen chat = openChannel(2);
        peer.say(2000, "*0nhin toi", "");
        final TextBox box = (TextBox) chat.getWidget(21003);
        waitFirstLine(box, "nhin toi");
        popupOnNewestLine(21003);
        int mark = Phone.server.log.size();
        // Digit 4 is popup entry 4, the team invite.
        Phone.key(9 + 4);
        Request r = Phone.server.await(1023, mark, 5000);
        assertEquals(53, r.intAt(0));
        assertEquals("cv2", r.stringAt(2));
        popupOnNewestLine(21003);
        mark = Phone.server.log.size();
        // Digit 6 is popup entry 5, add friend.
        Phone.key(9 + 6);
        r = Phone.server.await(1019, mark, 5000);
        assertEquals(10, r.intAt(0));
        assertEquals("cv2", r.stringAt(2));
        popupOnNewestLine(21003);
        mark = Phone.server.log.size();
        // Digit 3 is popup entry 3, view.
        Phone.key(9 + 3);
        r = Phone.server.await(1608, mark, 5000);
        assertEquals(18000, r.intAt(1));
        assertEquals("cv2", r.stringAt(7));
        Phone.waitTop(20);
        assertEquals("cv2", Phone.screen(20).titles[2]);
        assertEquals("cv2", GameData.selectedActor.getName());
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // A blacklisted name (1019 with 29) is kept in GameData.blockedList and its lines are
    // dropped.
    @Test
    public void blacklistedNameIsNoLongerHeard() throws Exception {
        Phone.enterWorld("ck1");
        Peer peer = new Peer("ck2");
        GameScreen chat = openChannel(2);
        peer.say(2000, "*0on ao", "");
        final TextBox box = (TextBox) chat.getWidget(21003);
        waitFirstLine(box, "on ao");
        popupOnNewestLine(21003);
        // Digit 8 is popup entry 7, blacklist.
        Phone.key(9 + 8);
        Phone.waitFor(new Phone.Check() {
            public boolean ok() {
                return ((ActionParam[]) GameData.blockedList.lastElement())[1].toString().equals("ck2");
            }
        });
        peer.say(2000, "*0van on ao", "");
        // The pause and the own line waited for below give the peer's line time to arrive before
        // the history is searched.
        Thread.sleep(300);
        send(21001, "yen tinh");
        waitFirstLine(box, "yen tinh");
        for (int i = 0; i < box.lines.size(); i++) {
            assertTrue(((InputState) box.lines.elementAt(i)).text.indexOf("van on ao") == -1);
        }
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    static boolean heard(String part) {
        for (int i = 0; i < overlay().lines.size(); i++) {
            if (((InputState) overlay().lines.elementAt(i)).text.indexOf(part) != -1) return true;
        }
        return false;
    }

    // In the guild channel a name is muted (1107; the stand-in drops its guild lines),
    // hidden ("\u1ea8n": its lines are dropped here) and shown again ("X\u00f3a").
    @Test
    public void guildNameIsMutedHiddenAndShownAgain() throws Exception {
        Phone.enterWorld("cu1");
        Peer peer = new Peer("cu2");
        GameScreen chat = openChannel(3);
        peer.say(2004, "*0bang hop", "");
        final TextBox box = (TextBox) chat.getWidget(21003);
        waitFirstLine(box, "bang hop");
        popupOnNewestLine(21003);
        int mark = Phone.server.log.size();
        // Digit 9 is popup entry 8, mute.
        Phone.key(9 + 9);
        Request r = Phone.server.await(1107, mark, 5000);
        assertEquals(71, r.intAt(0));
        assertEquals("cu2", r.stringAt(2));
        waitMessage("cu2");
        peer.say(2004, "*0bi cam", "");
        // A common-channel line from the muted name is still heard.
        peer.say(2000, "*0van nghe", "");
        Phone.waitFor(new Phone.Check() { public boolean ok() { return heard("van nghe"); } });
        popupOnNewestLine(21003);
        // Digit 7 is popup entry 6; the same key hides the name the first time and shows it again
        // the second.
        Phone.key(9 + 7);
        peer.say(2000, "*0bi an", "");
        Thread.sleep(300);
        popupOnNewestLine(21003);
        Phone.key(9 + 7);
        peer.say(2000, "*0lai nghe", "");
        Phone.waitFor(new Phone.Check() { public boolean ok() { return heard("lai nghe"); } });
        assertTrue(!heard("bi cam") && !heard("bi an"));
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // Opens the channel settings rows (secondary cell 2) of the chat panel.
    static GridWidget channelRows() throws Exception {
        GameScreen chat = openChannel(2);
        focus(21007);
        ((GridWidget) chat.getWidget(21007)).cells[0] = 2;
        Phone.key(Phone.OK);
        assertEquals(21013, chat.getSelectedId());
        return (GridWidget) chat.getWidget(21013);
    }

    // A row of the channel settings turns its channel off: 1528 goes out and the row shows
    // messageTexts[75]; the stand-in no longer sends that channel.
    @Test
    public void channelRowTurnsChannelOff() throws Exception {
        // All flags on, before and after, so other tests keep every channel.
        FileLoader.write("PET_OL_Login_NEW", 2, "000000");
        try {
            Phone.enterWorld("cf1");
            GridWidget rows = channelRows();
            rows.cells[0] = 6;
            int mark = press(21013);
            Request r = Phone.server.await(1528, mark, 5000);
            // The channel's opcode at index 1, 0 at index 2 for off.
            assertEquals(2000, r.intAt(1));
            assertEquals(0, r.intAt(2));
            assertEquals(GameStrings.messageTexts[75], ((LabelWidget) rows.slotWidgets[8]).text);
            Phone.key(Phone.BACK);
            Phone.key(Phone.BACK);
        } finally {
            FileLoader.write("PET_OL_Login_NEW", 2, "000000");
        }
    }

    // The channel flags live in record 2 of PET_OL_Login_NEW ('1' off); with no record the
    // chosen row is turned off, and the next login sends every flag from the record again.
    @Test
    public void channelFlagsAreSavedInRecord2AndSentAtLogin() throws Exception {
        // An empty record: no flags saved yet.
        FileLoader.write("PET_OL_Login_NEW", 2, "");
        try {
            Phone.enterWorld("cg1");
            channelRows().cells[0] = 9;
            Phone.key(Phone.OK);
            // Only the fourth flag is '1'.
            assertEquals("000100", FileLoader.read("PET_OL_Login_NEW", 2));
            Phone.key(Phone.BACK);
            Phone.key(Phone.BACK);
            int mark = Phone.enterWorld("cg1");
            for (int i = 0; i < 6; i++) {
                Request r = Phone.server.await(1528, mark, 5000);
                // A '1' in the record goes out as 0, a '0' as 1, one request per flag in record
                // order.
                assertEquals(i == 3 ? 0 : 1, r.intAt(2));
                mark = Phone.server.log.indexOf(r) + 1;
            }
        } finally {
            FileLoader.write("PET_OL_Login_NEW", 2, "000000");
        }
    }

    // '0' opens the broadcast screen; the line goes out as 2010 and comes back to the
    // relay channel.
    @Test
    public void broadcastGoesOutAndComesBack() throws Exception {
        Phone.enterWorld("cl1");
        // Key index 9 is digit 0.
        Phone.key(9);
        Phone.waitTop(151);
        fill(151005, "ban kiem re");
        Request r = Phone.server.await(Game.OP_CHAT, press(151006), 5000);
        assertEquals(2010, r.intAt(0));
        assertEquals("*0ban kiem re", r.stringAt(1));
        // The line comes back to GameData.bossMessages.
        waitLast(GameData.bossMessages, "ban kiem re");
        Phone.key(Phone.BACK);
    }

    // The partner viewed from a conversation gets a panel that shows the private lines and
    // sends to the partner.
    @Test
    public void partnerPanelChatsWithViewedPlayer() throws Exception {
        Phone.enterWorld("cx1");
        Peer peer = new Peer("cx2");
        peer.say(2001, "*0giao dich khong", "cx1");
        waitUnread();
        openConversation("cx2");
        popupOnNewestLine(22003);
        // Digit 2 is popup entry 2, which views the partner.
        Phone.key(9 + 2);
        Phone.waitTop(20);
        final TextBox lines = (TextBox) Phone.screen(20).getWidget(20016);
        waitFirstLine(lines, "giao dich khong");
        fill(20014, "co chu");
        Request r = Phone.server.await(Game.OP_CHAT, press(20015), 5000);
        assertEquals(2001, r.intAt(0));
        assertEquals("cx2", r.stringAt(2));
        waitFirstLine(lines, "co chu");
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // Friend and team requests fill screen 97; a row's name views the player (1032), a
    // row is accepted (1171 with one answer, the friend joins the list), the rest are refused at
    // once and the screen closes.
    @Test
    public void requestsAreAnsweredOneByOneOrAll() throws Exception {
        Phone.enterWorld("cq1");
        Peer peer = new Peer("cq2");
        // The peer's own requests, aimed at cq1, arrive as a friend request (10) and a team
        // request (53).
        peer.send(1019, new Object[] {new Byte((byte) 10), new Integer(0), "cq1"});
        peer.send(1023, new Object[] {new Short((short) 53), new Integer(0), "cq1"});
        Phone.waitFor(new Phone.Check() {
            // Each request takes four cells, so 8 means both have arrived; accepting one leaves 4.
            public boolean ok() { return Phone.top() == 97 && ((GridWidget) Phone.screen(97).getWidget(97005)).cells[1] == 8; }
        });
        GridWidget grid = (GridWidget) Phone.screen(97).getWidget(97005);
        assertEquals(GameStrings.itemLabels[22], ((LabelWidget) grid.slotWidgets[1]).text);
        focus(97005);
        // Cell 0 is the name, which views the player; cell 2 accepts.
        grid.cells[0] = 0;
        Request r = Phone.server.await(1032, press(97005), 5000);
        assertEquals(2, r.intAt(0));
        Phone.waitTop(20);
        Phone.key(Phone.BACK);
        Phone.waitTop(97);
        grid.cells[0] = 2;
        r = Phone.server.await(1171, press(97005), 5000);
        assertEquals(1, r.intAt(1));
        assertEquals(1, r.intAt(3));
        Phone.waitFor(new Phone.Check() { public boolean ok() { return !GameData.friendList.isEmpty(); } });
        assertEquals("cq2", ((ActionParam[]) GameData.friendList.lastElement())[1].toString());
        assertEquals(4, grid.cells[1]);
        // 97004 refuses what is left: 0 at index 3, and the screen closes to the map.
        r = Phone.server.await(1171, press(97004), 5000);
        assertEquals(1, r.intAt(1));
        assertEquals(0, r.intAt(3));
        Phone.waitTop(3);
        peer.socket.close();
    }

    // Peer asks to be a friend and the request is accepted on screen 97.
    static void befriend(Peer peer, String me) throws Exception {
        final int friends = GameData.friendList.size();
        peer.send(1019, new Object[] {new Byte((byte) 10), new Integer(0), me});
        Phone.waitTop(97);
        ((GridWidget) Phone.screen(97).getWidget(97005)).cells[0] = 2;
        press(97005);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return GameData.friendList.size() > friends; } });
    }

    // Chooses row of the friends channel's name picker; returns the name it puts in 21001.
    static String pickFriend(GameScreen chat, int row) throws Exception {
        focus(21001);
        Phone.key(Phone.OK);
        ((GridWidget) chat.getWidget(21012)).cells[0] = row * 2;
        Phone.key(Phone.OK);
        return ((InputField) chat.getWidget(21001)).getText().toString();
    }

    // The friends channel's name picker lists the friends online as it opens.
    @Test
    public void friendPickerListsFriendsOnlineWhenOpened() throws Exception {
        Phone.enterWorld("cf1");
        befriend(new Peer("cf2"), "cf1");
        // The secondary grid's first cell is channel 6; the panel opens again on its channel 5.
        GameScreen chat = openChannel(2);
        focus(21007);
        ((GridWidget) chat.getWidget(21007)).cells[0] = 0;
        Phone.key(Phone.OK);
        Phone.key(Phone.BACK);
        Phone.waitTop(3);
        Phone.key(STAR);
        Phone.waitTop(21);
        chat = Phone.screen(21);
        // The panel opens again on the channel last chosen.
        assertEquals(5, ShopMenu.getInstance().category);
        assertEquals("cf2", pickFriend(chat, 1));
        befriend(new Peer("cf3"), "cf1");
        Phone.waitTop(21);
        assertEquals("cf3", pickFriend(chat, 2));
        Phone.key(Phone.BACK);
    }

    // System texts said as "/code text" come back as notices: a message box (2005), a
    // queued system line (2024), a GM line (2011) and a request dialog (2098) keeping its names.
    @Test
    public void noticesToastsAndRequestsShow() throws Exception {
        Phone.enterWorld("cn1");
        openChannel(2);
        // The server turns "/code text" into a notice with that code.
        send(21001, "/2005 Bao tri luc nam gio");
        waitMessage("Bao tri luc nam gio");
        send(21001, "/2024 Su kien moi");
        waitLast(GameData.messages, "Su kien moi");
        send(21001, "/2011 GM den roi");
        waitLast(GameData.messages, "[GM]:GM den roi");
        Phone.waitFor(new Phone.Check() { public boolean ok() { return lastLine(overlay()).indexOf("GM den roi") != -1; } });
        send(21001, "/2098 1_Ba_Hai_Nhan lam de tu?");
        Phone.waitTop(1);
        assertTrue(lastLine((TextBox) Phone.screen(1).getWidget(1001)).indexOf("Nhan lam de tu?") != -1);
        // The names are kept in the reverse order of the text: "Ba_Hai" gives Hai first, Ba
        // second.
        assertEquals("Hai", GameSession.pendingNames.elementAt(0));
        assertEquals("Ba", GameSession.pendingNames.elementAt(1));
        // The dialog's OK goes to screen 10, which the request opened under it.
        Phone.key(Phone.OK);
        Phone.waitTop(10);
    }
}
