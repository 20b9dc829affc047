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
            socket = new Socket("127.0.0.1", Phone.server.getPort());
            int mark = Phone.server.log.size();
            send(Game.OP_LOGIN, new Object[] {name, "pw", new Integer(0)});
            // Any request after the login makes the player known to the chat.
            send(1006, new Object[] {new Byte((byte) 15)});
            assertNotNull(Phone.server.await(1006, mark, 5000));
        }

        void send(int opcode, Object[] values) throws Exception {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            o.writeInt(opcode);
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v instanceof Short) {
                    o.writeByte(1);
                    o.writeShort(((Short) v).shortValue());
                } else if (v instanceof Byte) {
                    o.writeByte(2);
                    o.writeByte(((Byte) v).byteValue());
                } else if (v instanceof Integer) {
                    o.writeByte(4);
                    o.writeInt(((Integer) v).intValue());
                } else {
                    o.writeByte(6);
                    o.writeUTF((String) v);
                }
            }
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(1);
            out.writeShort(b.size() + 2);
            out.write(b.toByteArray());
            out.flush();
        }

        void say(int type, String text, String target) throws Exception {
            send(Game.OP_CHAT, new Object[] {new Short((short) type), text, target, name});
        }
    }

    static String last(Vector v) {
        return v.isEmpty() ? "" : (String) v.lastElement();
    }

    static void waitLast(final Vector v, final String part) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return last(v).indexOf(part) != -1; } });
    }

    static void waitTop(final int n) throws Exception {
        Phone.waitFor(new Phone.Check() { public boolean ok() { return Phone.top() == n; } });
    }

    static void waitMessage(final String part) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean ok() {
                try {
                    return Phone.message().indexOf(part) != -1;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    // Opens the chat panel from the world screen and switches to primary channel cell.
    static GameScreen openChannel(int cell) throws Exception {
        Phone.key(STAR);
        waitTop(21);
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
        return box.lines.isEmpty() ? "" : ((InputState) box.lines.firstElement()).text;
    }

    static TextBox overlay() {
        return Settings.persistChat();
    }

    static String lastLine(TextBox box) {
        return box.lines.isEmpty() ? "" : ((InputState) box.lines.lastElement()).text;
    }

    // Job 1: a line said by another player on the common channel reaches the overlay and the
    // common channel's history.
    @Test
    public void receivedChatLandsInOverlayAndChannelHistory() throws Exception {
        Phone.enterWorld("cr1");
        Peer peer = new Peer("cr2");
        peer.say(2000, "*0xin chao", "");
        Phone.waitFor(new Phone.Check() { public boolean ok() { return lastLine(overlay()).indexOf("xin chao") != -1; } });
        GameScreen chat = openChannel(2);
        String line = firstLine((TextBox) chat.getWidget(21003));
        assertTrue(line.indexOf("xin chao") != -1 && line.indexOf("cr2") != -1);
        Phone.key(Phone.BACK);
        peer.socket.close();
    }

    // Job 2: '*' opens the chat panel; a primary channel cell switches the channel and its title.
    @Test
    public void starOpensChatPanelAndChannelSwitches() throws Exception {
        Phone.enterWorld("cp1");
        GameScreen chat = openChannel(2);
        assertEquals(GameStrings.itemLabels[29], chat.titles[2]);
        assertEquals(2, ShopMenu.getInstance().category);
        Phone.key(9 + 4);
        assertEquals(GameStrings.itemLabels[30], chat.titles[2]);
        Phone.key(Phone.BACK);
        waitTop(3);
    }

    // Job 3: a line sent on the common channel goes out as 2000 and comes back from the stand-in.
    @Test
    public void sentLineGoesOutAndComesBack() throws Exception {
        Phone.enterWorld("cs1");
        openChannel(2);
        Request r = Phone.server.await(Game.OP_CHAT, send(21001, "chao ca nha"), 5000);
        assertEquals(2000, r.intAt(0));
        assertEquals("*0chao ca nha", r.stringAt(1));
        assertEquals("cs1", r.stringAt(3));
        final TextBox box = (TextBox) Phone.screen(21).getWidget(21003);
        Phone.waitFor(new Phone.Check() { public boolean ok() { return firstLine(box).indexOf("chao ca nha") != -1; } });
        assertTrue(firstLine(box).indexOf(GameStrings.tabLabels[11]) != -1);
        Phone.key(Phone.BACK);
    }

    // Rule: the world channel takes one line a minute and says so.
    @Test
    public void worldChannelAllowsOneLineAMinute() throws Exception {
        Phone.enterWorld("cw1");
        ShopMenu.getInstance().lastActionTime = 0;
        openChannel(0);
        assertNotNull(Phone.server.await(Game.OP_CHAT, send(21001, "mot"), 5000));
        int mark = send(21001, "hai");
        waitMessage(GameStrings.messageTexts[263]);
        assertNull(Phone.server.await(Game.OP_CHAT, mark, 500));
        ShopMenu.getInstance().selectedName = "";
        Phone.key(Phone.BACK);
    }

    // Rule: a private line without a target is refused with its message.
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

    // Job 4: a colour from the colour picker and an emoticon from the icon grid decorate the line.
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
        ShopMenu.getInstance().pageNumber = 0;
        Phone.key(Phone.BACK);
    }
}
