package stubs;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Game;

/**
 * Part of the stand-in server: the scene map, NPCs, the world map and escorts. Every map is laid
 * out alike: WIDTH x HEIGHT tiles with walls (column x % 8 == 7, open on every 6th row), the NPCs
 * of NPCS and one building, their ids made from the map id (map * 1000 + n, building 500000 +
 * map * 10). The world map has one town tile per map (map id = town index + 1).
 */
final class World {
    // Client opcodes (unnamed.GameController, MapView, ShopMenu).
    static final int OP_MOVE = 1005;
    static final int OP_ESCORT = 1030;
    static final int OP_SESSION_START = 1529;
    static final int OP_TILE = 1608;
    static final int OP_MAP = 1617;
    static final int OP_TALK = 2405;
    // The world map's action id in 1608.
    static final int WORLD_MAP_ACTION = 210001;

    static final int WIDTH = 40;
    static final int HEIGHT = 30;
    // Objects within RANGE tiles (on both axes) of the player are sent to it.
    static final int RANGE = 10;
    // NPCs of each map: x, y, function (1 store, 2 talk, 9 world map, 10 escort, 200 wanders),
    // wander radius, badge (9: the level aura above it), hp, max hp. The store keeper (map * 1000
    // + 1) keeps the guild building's goods and carries its level aura.
    private static final int[][] NPCS = {
        {3, 5, 1, 0, 9, 0, 0}, {5, 3, 2, 0, 2, 0, 0}, {3, 3, 9, 0, 0, 0, 0}, {5, 8, 10, 0, 0, 80, 100},
        {2, 10, 200, 2, 0, 0, 0}, {25, 20, 2, 0, 0, 0, 0}};
    private static final String[] NAMES = {"Th\u1ee7 Kho", "Tr\u01b0\u1edfng L\u00e0ng", "Truy\u1ec1n T\u1ed1ng", "Ti\u00eau S\u01b0", "D\u00e2n L\u00e0ng", "\u1ea8n S\u0129"};
    // Towns on the world map (64 tiles a row, 16 rows): col, row; the first two carry a marker.
    private static final int[][] TOWNS = {{5, 4}, {12, 4}, {20, 9}, {30, 12}, {44, 6}};
    private static final String[] MARKERS = {"L\u00e0ng T\u00e2n Th\u1ee7@B\u1ea3n \u0111\u1ed3 1", "Th\u00e0nh \u0110\u00f4ng@B\u1ea3n \u0111\u1ed3 2"};
    // Sessions that entered the world, and the escort NPC of each session escorting one.
    private static final Vector players = new Vector();
    private static final Hashtable escorts = new Hashtable();

    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        case OP_SESSION_START:
            // The session starts on its map; the other parts answer it too.
            sendMap(s);
            return false;
        case OP_MAP:
            s.mapId = r.intAt(1);
            sendMap(s);
            return true;
        case OP_MOVE:
            s.x = r.intAt(3);
            s.y = r.intAt(4);
            sendAround(s);
            return true;
        case OP_TALK:
            talk(s, r.intAt(1));
            return true;
        case Game.OP_COMMAND:
            if (r.intAt(0) != 7) return false;
            s.send(new Reply(Game.MSG_STORE).putString(npcName(r.intAt(1)) + ": kho \u0111\u1ed3 c\u1ee7a " + s.user + "."));
            return true;
        case OP_TILE:
            if (r.intAt(1) != WORLD_MAP_ACTION) return false;
            tile(s, r.intAt(2), r.intAt(3), r.intAt(4));
            return true;
        case OP_ESCORT:
            return escort(s, r.intAt(0));
        default:
            return false;
        }
    }

    static boolean blocked(int x, int y) {
        return x % 8 == 7 && y % 6 != 0;
    }

    // The map of the session and what stands around its tile.
    private static void sendMap(Session s) throws IOException {
        byte[] blocked = new byte[WIDTH * HEIGHT];
        for (int i = 0; i < blocked.length; i++) {
            blocked[i] = (byte) (blocked(i % WIDTH, i / WIDTH) ? 1 : 0);
        }
        s.send(new Reply(Game.MSG_MAP).putShort(s.mapId).putShort(WIDTH).putShort(HEIGHT).putBytes(blocked)
                .putShort(s.x).putShort(s.y));
        synchronized (players) {
            if (!players.contains(s)) players.addElement(s);
        }
        sendAround(s);
    }

    private static boolean near(int x, int y, Session s) {
        return Math.abs(x - s.x) <= RANGE && Math.abs(y - s.y) <= RANGE;
    }

    // The building of the session's map.
    static int buildingId(Session s) {
        return 500000 + s.mapId * 10;
    }

    /**
     * The building and NPCs of the session's map in range of its tile; the other players in
     * range, who are told of this one in turn.
     */
    private static void sendAround(Session s) throws IOException {
        int building = buildingId(s);
        if (near(10, 2, s)) {
            s.send(new Reply(Game.MSG_NPC).putInt(building).putShort(10).putShort(2).putInt(building).putShort(5)
                    .putByte(0).putString("Nh\u00e0 Kho").putByte(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0));
        }
        for (int i = 0; i < NPCS.length; i++) {
            int[] n = NPCS[i];
            if (!near(n[0], n[1], s)) continue;
            s.send(new Reply(Game.MSG_NPC).putInt(s.mapId * 1000 + i + 1).putShort(n[0]).putShort(n[1])
                    .putInt(100001 + i).putShort(n[2]).putByte(n[4]).putString(NAMES[i]).putByte(n[3]).putInt(0).putInt(0)
                    .putInt(0).putInt(n[5]).putInt(n[6]));
        }
        Object[] all;
        synchronized (players) {
            all = new Object[players.size()];
            players.copyInto(all);
        }
        for (int i = 0; i < all.length; i++) {
            Session o = (Session) all[i];
            if (!o.isAlive() || o.user == null) {
                players.removeElement(o);
            } else if (o != s && o.mapId == s.mapId && near(o.x, o.y, s)) {
                s.send(character(o));
                o.send(character(s));
            }
        }
    }

    // A player as another character: id, tile, then its attributes as at the login.
    private static Reply character(Session p) throws IOException {
        return new Reply(Game.MSG_CHARACTER).putInt(p.playerId).putShort(p.x).putShort(p.y).putInt(p.playerId)
                .putInt(0).putInt(1).putInt(0).putString(p.user).putByte(1).putByte(11);
    }

    private static String npcName(int id) {
        int i = id % 1000 - 1;
        return i >= 0 && i < NAMES.length ? NAMES[i] : "";
    }

    /** Talk to NPC id: the world map, an escort, or the NPC's words, by its function. */
    private static void talk(Session s, int id) throws IOException {
        int i = id % 1000 - 1;
        if (id / 1000 != s.mapId || i < 0 || i >= NPCS.length) return;
        int[] n = NPCS[i];
        if (n[2] == 9) {
            sendWorldMap(s);
        } else if (n[2] == 10) {
            escorts.put(s, Integer.valueOf(id));
            s.send(escortReply(s, id, ""));
        } else {
            s.send(new Reply(Game.MSG_NPC_TALK).putString(NAMES[i])
                    .putString("Ch\u00e0o " + s.user + ", \u0111\u00e2y l\u00e0 b\u1ea3n \u0111\u1ed3 " + s.mapId + "."));
        }
    }

    private static void sendWorldMap(Session s) throws IOException {
        byte[] tiles = new byte[64 * 16];
        byte[] overlay = new byte[64 * 16];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = 1;
        }
        for (int i = 0; i < TOWNS.length; i++) {
            overlay[TOWNS[i][1] * 64 + TOWNS[i][0]] = 8;
        }
        int[] own = TOWNS[(s.mapId - 1) % TOWNS.length];
        Reply r = new Reply(Game.MSG_WORLD_MAP).putBytes(tiles).putBytes(overlay).putShort(own[0]).putShort(own[1]);
        for (int i = 0; i < MARKERS.length; i++) {
            r.putString(TOWNS[i][0] + "_" + TOWNS[i][1] + "_" + MARKERS[i]);
        }
        s.send(r);
    }

    /**
     * A world-map tile: 2 its name, 0 (find) the NPCs of its map, 1 (teleport) the player goes to
     * its map, arriving with an effect.
     */
    private static void tile(Session s, int choice, int col, int row) throws IOException {
        int map = 0;
        for (int i = 0; i < TOWNS.length; i++) {
            if (TOWNS[i][0] == col && TOWNS[i][1] == row) map = i + 1;
        }
        if (map == 0) return;
        if (choice == 1) {
            s.mapId = map;
            s.x = 5;
            s.y = 5;
            sendMap(s);
            s.send(new Reply(Game.MSG_EFFECT).putInt(s.playerId).putInt(2190000).putInt(17));
        } else if (choice == 0) {
            StringBuffer b = new StringBuffer("B\u1ea3n \u0111\u1ed3 " + map + ":");
            for (int i = 0; i < NAMES.length; i++) {
                b.append(i == 0 ? " " : ", ").append(NAMES[i]);
            }
            s.sendText(2018, b.toString(), "SYSTEM", "", 0, 0);
        } else {
            s.sendText(2018, "B\u1ea3n \u0111\u1ed3 " + map + " (" + col + ", " + row + ")", "SYSTEM", "", 0, 0);
        }
    }

    // The escort: the NPC first, the player second, both bound for 3 tiles left of the NPC's home.
    private static Reply escortReply(Session s, int npc, String text) throws IOException {
        int[] n = NPCS[npc % 1000 - 1];
        return new Reply(Game.MSG_ESCORT).putInt(npc).putInt(s.playerId).putShort(n[0] - 3).putShort(n[1])
                .putShort(n[0] - 3).putShort(n[1]).putString(text);
    }

    /** 14: the target was reached, the closing text follows; 13: the escort is over. */
    private static boolean escort(Session s, int action) throws IOException {
        Integer npc = (Integer) escorts.get(s);
        if (action == 14 && npc != null) {
            s.send(escortReply(s, npc.intValue(), "H\u1ed9 t\u1ed1ng " + npcName(npc.intValue()) + " th\u00e0nh c\u00f4ng!"));
            return true;
        }
        if (action == 13) {
            escorts.remove(s);
            return true;
        }
        return false;
    }
}
