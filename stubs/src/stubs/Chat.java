package stubs;

import java.io.IOException;
import java.util.Vector;

import unnamed.Game;

/**
 * Part of the stand-in server: chat, private messages, friends and notices. What is said goes
 * back to the sessions that have its channel on (private lines to the named player, team and
 * friend lines to the team or the friends); views, invitations, friend requests and their answers
 * are answered from the names and ids they carry. A line "/code text" said on a channel is sent
 * back as server text message code (notices, toasts, yes/no requests), as the game's system would.
 */
final class Chat {
    // Client opcodes (unnamed.Game, ShopMenu, GameController).
    static final int OP_FRIEND = 1019;
    static final int OP_INVITE = 1023;
    static final int OP_VIEW_ID = 1032;
    static final int OP_MUTE = 1107;
    static final int OP_ANSWER = 1171;
    static final int OP_CHANNEL = 1528;
    static final int OP_VIEW = 1608;

    // Sessions that have sent a request since they logged in, oldest first.
    private static final Vector sessions = new Vector();
    // Names muted in the guild channel.
    private static final Vector muted = new Vector();
    private static int nextRequest = 1;

    static void register(Session s) {
        synchronized (sessions) {
            if (s.user != null && !sessions.contains(s)) sessions.addElement(s);
        }
    }

    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        case Game.OP_CHAT:
            say(s, r.intAt(0), r.stringAt(1), r.stringAt(2));
            return true;
        case OP_CHANNEL:
            Integer type = Integer.valueOf(r.intAt(1));
            s.channelsOff.removeElement(type);
            if (r.intAt(2) == 0) s.channelsOff.addElement(type);
            return true;
        case OP_VIEW:
            // The view of a player by name (screen 18000), or of an item or pet linked in a line.
            if (r.intAt(1) == 74000) {
                link(s, r.intAt(2), r.intAt(3));
                return true;
            }
            if (r.intAt(1) != 18000) return false;
            view(s, find(r.stringAt(r.size() - 1)));
            return true;
        case OP_VIEW_ID:
            if (find(r.intAt(1)) == null && s.bags != null && s.bags.item(r.intAt(1)) != null) {
                // An item of the player's own: the bags answer.
                return false;
            }
            view(s, find(r.intAt(1)));
            return true;
        case OP_INVITE:
            request(s, r.stringAt(2), 1);
            return true;
        case OP_FRIEND:
            if (r.intAt(0) == 29) {
                // Blacklist: the entry goes to the list of the one who asked.
                Session other = find(r.stringAt(2));
                s.send(new Reply(Game.MSG_CONTACT).putByte(1).putInt(other == null ? 0 : other.playerId)
                        .putString(r.stringAt(2)).putByte(other == null ? 0 : 1));
                s.sendText(2023, r.stringAt(2) + " \u0111\u00e3 v\u00e0o danh s\u00e1ch \u0111en", "SYSTEM", "", 50, 0);
            } else {
                request(s, r.stringAt(2), 0);
            }
            return true;
        case OP_MUTE:
            if (!muted.contains(r.stringAt(2))) muted.addElement(r.stringAt(2));
            s.sendText(2023, r.stringAt(2) + " b\u1ecb c\u1ea5m ng\u00f4n", "SYSTEM", "", 50, 0);
            return true;
        case OP_ANSWER:
            // short 0, byte count, then per request: byte id, byte answer (1 yes).
            for (int i = 0; i < r.intAt(1); i++) {
                answer(s, r.intAt(2 + 2 * i), r.intAt(3 + 2 * i) == 1);
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * A line said on a channel (server message type). Private lines go to the target, team and
     * friend lines to the team or friends and the speaker, the others to everyone with the channel on.
     */
    private static void say(Session s, int type, String text, String target) throws IOException {
        if (text.startsWith("/") && text.indexOf(' ') > 1) {
            int space = text.indexOf(' ');
            s.sendText(Integer.parseInt(text.substring(1, space)), text.substring(space + 1), "SYSTEM", "", 0, 0);
            return;
        }
        if (type == 2004 && muted.contains(s.user)) return;
        Session[] all = all();
        for (int i = 0; i < all.length; i++) {
            Session o = all[i];
            boolean to;
            if (o.user == null) continue;
            if (type == 2001) {
                to = o.user.equals(target);
            } else if (type == 2003) {
                to = o == s || s.team.contains(o.user);
            } else if (type == 2009) {
                to = o == s || s.friends.contains(o.user);
            } else {
                to = true;
            }
            if (to && !o.channelsOff.contains(Integer.valueOf(type == 2006 ? 2022 : type))) {
                send(o, type, text, s.user, target);
            }
        }
    }

    private static void send(Session o, int type, String text, String sender, String target) {
        try {
            o.sendText(type, text, sender, target, 0, 0);
        } catch (IOException e) {
            synchronized (sessions) {
                sessions.removeElement(o);
            }
        }
    }

    private static void view(Session s, Session o) throws IOException {
        if (o == null) {
            s.sendText(2005, "Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn", "SYSTEM", "", 0, 0);
            return;
        }
        s.send(new Reply(Game.MSG_PLAYER_INFO).putInt(o.playerId).putString(o.user));
    }

    // The item or pet a chat link names (its icon code and id), told as the bags tell a view.
    private static void link(Session s, int icon, int id) throws IOException {
        Session[] a = all();
        for (int i = 0; i < a.length; i++) {
            Bags.Item it = a[i].bags == null ? null : a[i].bags.item(id);
            Bags.Pet pet = a[i].bags == null ? null : a[i].bags.pet(id);
            if (it != null && it.type == icon) {
                s.sendText(2023, it.name + ": " + it.quantity + " / c\u1ea5p " + it.level, "SYSTEM", "", 0, 0);
            } else if (pet != null && pet.icon / 10 + 100 == icon) {
                s.sendText(2023, pet.name + ", c\u1ea5p " + pet.level, "SYSTEM", "", 0, 0);
            }
        }
    }

    // A friend (kind 0) or team (kind 1) request to the named player, who gets all that wait.
    private static void request(Session s, String name, int kind) throws IOException {
        Session o = find(name);
        if (o == null || o == s) {
            s.sendText(2005, "Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn", "SYSTEM", "", 0, 0);
            return;
        }
        synchronized (o.requests) {
            o.requests.addElement(new Object[] {Integer.valueOf(nextRequest++ % 100), s, Integer.valueOf(kind)});
        }
        s.sendText(2023, "\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi t\u1edbi " + name, "SYSTEM", "", 50, 0);
        Reply list = new Reply(Game.MSG_REQUESTS);
        synchronized (o.requests) {
            for (int i = 0; i < o.requests.size(); i++) {
                Object[] q = (Object[]) o.requests.elementAt(i);
                Session from = (Session) q[1];
                list.putInt(from.playerId).putByte(((Integer) q[0]).intValue()).putString(from.user)
                        .putByte(((Integer) q[2]).intValue());
            }
        }
        o.send(list);
    }

    // The answer to request id: friends are added on both sides, the team is joined.
    private static void answer(Session s, int id, boolean yes) throws IOException {
        Object[] q = null;
        synchronized (s.requests) {
            for (int i = 0; i < s.requests.size(); i++) {
                Object[] e = (Object[]) s.requests.elementAt(i);
                if (((Integer) e[0]).intValue() == id) {
                    q = e;
                    s.requests.removeElementAt(i);
                    break;
                }
            }
        }
        if (q == null) return;
        Session from = (Session) q[1];
        if (yes && ((Integer) q[2]).intValue() == 0) {
            s.friends.addElement(from.user);
            from.friends.addElement(s.user);
            s.send(new Reply(Game.MSG_CONTACT).putByte(0).putInt(from.playerId).putString(from.user).putByte(1));
            from.send(new Reply(Game.MSG_CONTACT).putByte(0).putInt(s.playerId).putString(s.user).putByte(1));
        } else if (yes) {
            from.team.addElement(s.user);
            s.team = from.team;
            if (!s.team.contains(from.user)) s.team.addElement(from.user);
        }
        send(from, 2005, s.user + (yes ? " \u0111\u00e3 \u0111\u1ed3ng \u00fd" : " \u0111\u00e3 t\u1eeb ch\u1ed1i"), "SYSTEM", "");
    }

    private static Session[] all() {
        synchronized (sessions) {
            Session[] a = new Session[sessions.size()];
            sessions.copyInto(a);
            return a;
        }
    }

    // The newest session of the named player, or null.
    private static Session find(String name) {
        Session[] a = all();
        for (int i = a.length - 1; i >= 0; i--) {
            if (name.equals(a[i].user)) return a[i];
        }
        return null;
    }

    private static Session find(int playerId) {
        Session[] a = all();
        for (int i = a.length - 1; i >= 0; i--) {
            if (a[i].playerId == playerId) return a[i];
        }
        return null;
    }
}
