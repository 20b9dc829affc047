package stubs;

import java.io.IOException;

import unnamed.Game;

/** Part of the stand-in server: logging in and the account requests. */
final class Accounts {
    // Binds a phone or an e-mail (screen 139's dialog): byte 8 the phone, 9 the e-mail, String
    // level-2 password, String the binding.
    static final int OP_BIND = 1055;

    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        case Game.OP_LOGIN:
            login(s, r.stringAt(0), r.stringAt(1));
            return true;
        case Game.OP_LOGOUT:
            s.user = null;
            return true;
        case Game.OP_REGISTER:
            register(s, r.stringAt(0), r.stringAt(1));
            return true;
        case Game.OP_CHANGE_PASSWORD:
            changePassword(s, r.stringAt(0), r.stringAt(1), r.stringAt(2));
            return true;
        case Game.OP_CREATE_ROLE:
            // The client runs the reply as a server text 2101 "NEW_ROLE" from "SYSTEM".
            if (r.stringAt(0).length() == 0) {
                s.sendText(2101, "T\u00ean kh\u00f4ng th\u1ec3 tr\u1ed1ng!", "SYSTEM", "", 0, 0);
            } else {
                s.server.roles.put(s.user, r.stringAt(0));
                s.sendText(2101, "NEW_ROLE", "SYSTEM", "", 0, 0);
            }
            return true;
        case OP_BIND: {
            // The level-2 password typed is not checked: none is kept here.
            bound(s)[r.intAt(0) - 8] = r.stringAt(2);
            account(s);
            return true;
        }
        case Game.OP_ACCOUNT_INFO:
            account(s);
            return true;
        default:
            return false;
        }
    }

    // The phone and the e-mail bound to the account ("" none), kept from the first ask on.
    private static String[] bound(Session s) {
        String[] bound = (String[]) s.server.bindings.get(s.user);
        if (bound == null) {
            bound = new String[] {"", ""};
            s.server.bindings.put(s.user, bound);
        }
        return bound;
    }

    private static void account(Session s) throws IOException {
        String[] bound = bound(s);
        s.send(new Reply(Game.MSG_ACCOUNT).putString(bound[0]).putString(bound[1]));
    }

    /**
     * A new name is registered with its password; a known name must bring the same password. The
     * player is made from the name, carries the name of the character the account created if it
     * did, gets a key for the session and is placed on map 1.
     */
    private static void login(Session s, String user, String password) throws IOException {
        String known = (String) s.server.accounts.get(user);
        if (known != null && !known.equals(password)) {
            s.sendText(2100, "Sai m\u1eadt m\u00e3 cho " + user, "SYSTEM", "", 0, 0);
            return;
        }
        s.server.accounts.put(user, password);
        s.user = user;
        s.playerId = s.server.newId();
        s.mapId = 1;
        s.x = 5;
        s.y = 5;
        // After the tile, a key for the session (the 1074 heartbeat echoes it).
        // Attributes: 0 id, 1 sprite, 2 level, 3 category, 4 name, 5 stage, 6 level * 10 + sect.
        s.send(new Reply(Game.MSG_PLAYER).putInt(s.playerId).putShort(s.mapId).putShort(s.x).putShort(s.y).putInt(s.server.newId())
                .putInt(s.playerId).putInt(0).putInt(1).putInt(0).putString((String) s.server.roles.getOrDefault(user, user))
                .putByte(1).putByte(11));
        s.send(new Reply(Game.MSG_NOTICE).putString("Ch\u00e0o m\u1eebng " + user + "!"));
    }

    // A free name is registered (2101 "ACCOK"); a taken one is refused with a 2101 text.
    private static void register(Session s, String user, String password) throws IOException {
        if (s.server.accounts.get(user) != null) {
            s.sendText(2101, "T\u00e0i kho\u1ea3n " + user + " \u0111\u00e3 c\u00f3", "SYSTEM", "", 0, 0);
            return;
        }
        s.server.accounts.put(user, password);
        s.sendText(2101, "ACCOK", "SYSTEM", "", 0, 0);
    }

    /**
     * The old password must match. Logged in with that name, the player must log in again (2100
     * "REREG_OK"); otherwise 2101 "PASSWDOK".
     */
    private static void changePassword(Session s, String user, String old, String password) throws IOException {
        if (!old.equals(s.server.accounts.get(user))) {
            s.sendText(2100, "Sai m\u1eadt m\u00e3 cho " + user, "SYSTEM", "", 0, 0);
            return;
        }
        s.server.accounts.put(user, password);
        if (user.equals(s.user)) {
            s.sendText(2100, "REREG_OK", "SYSTEM", "", 0, 0);
        } else {
            s.sendText(2101, "PASSWDOK", "SYSTEM", "", 0, 0);
        }
    }
}
