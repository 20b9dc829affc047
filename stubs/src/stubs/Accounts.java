package stubs;

import java.io.IOException;

/** Part of the stand-in server: logging in and the account requests. */
final class Accounts {
    // Client opcodes (unnamed.Game).
    static final int OP_LOGIN = 1001;
    static final int OP_LOGOUT = 1002;

    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        case OP_LOGIN:
            login(s, r.stringAt(0), r.stringAt(1));
            return true;
        case OP_LOGOUT:
            s.user = null;
            return true;
        default:
            return false;
        }
    }

    /**
     * A new name is registered with its password; a known name must bring the same password. The
     * player is made from the name and placed on map 1.
     */
    private static void login(Session s, String user, String password) throws IOException {
        String known = (String) s.server.accounts.get(user);
        if (known != null && !known.equals(password)) {
            s.sendText(2100, "Sai mật mã cho " + user, "SYSTEM", "", 0, 0);
            return;
        }
        s.server.accounts.put(user, password);
        s.user = user;
        s.playerId = s.server.newId();
        s.mapId = 1;
        s.x = 5;
        s.y = 5;
        // Attributes: 0 id, 1 sprite, 2 level, 3 category, 4 name, 5 stage, 6 sect.
        s.send(new Reply(GameServer.MSG_PLAYER).putInt(s.playerId).putShort(s.mapId).putShort(s.x).putShort(s.y)
                .putInt(s.playerId).putInt(0).putInt(1).putInt(0).putString(user).putByte(1).putByte(1));
        s.send(new Reply(GameServer.MSG_NOTICE).putString("Chào mừng " + user + "!"));
    }
}
