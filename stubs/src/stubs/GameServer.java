package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * STAND-IN for the game's server, which cannot be had; not the real server and no game engine.
 * A small Java SE program on the loopback address that speaks the client's framing and packet
 * encoding (see Session), answers each request with a reply computed from what it carries, and
 * keeps only the little state those replies need. Start: java stubs.GameServer [port]
 */
public final class GameServer implements Runnable {
    // Opcodes of the replies; the client names each in unnamed.Game.
    public static final int MSG_SERVER_TEXT = 3001;
    public static final int MSG_PLAYER = 3002;
    public static final int MSG_NOTICE = 3003;
    public static final int MSG_ACCOUNT = 3004;

    // Scene map, NPCs, world map, escort: 3020-3039 (World).
    public static final int MSG_MAP = 3020;
    public static final int MSG_NPC = 3021;
    public static final int MSG_CHARACTER = 3022;
    public static final int MSG_EFFECT = 3023;
    public static final int MSG_NPC_TALK = 3024;
    public static final int MSG_STORE = 3025;
    public static final int MSG_WORLD_MAP = 3026;
    public static final int MSG_ESCORT = 3027;

    // Battles: 3040-3069 (Battles).
    public static final int MSG_BATTLE_UNIT = 3040;
    public static final int MSG_BATTLE_START = 3041;
    public static final int MSG_BATTLE_LIST = 3042;
    public static final int MSG_BATTLE_TURN = 3043;
    public static final int MSG_BATTLE_ACTION = 3044;
    public static final int MSG_BATTLE_ROUND = 3045;
    public static final int MSG_BATTLE_STATUS = 3046;
    public static final int MSG_BATTLE_LEAVE = 3047;
    public static final int MSG_BATTLE_LOG = 3048;
    public static final int MSG_BATTLE_END = 3049;

    // Chat, private messages, friends, notices: 3070-3089 (Chat).
    public static final int MSG_REQUESTS = 3070;
    public static final int MSG_CONTACT = 3071;
    public static final int MSG_PLAYER_INFO = 3072;

    // Bags, items, pets: 3090-3109 (Bags).
    public static final int MSG_ITEMS = 3090;
    public static final int MSG_PETS = 3091;
    public static final int MSG_PET_INFO = 3092;
    public static final int MSG_PET_EQUIPMENT = 3093;
    public static final int MSG_PET_FUNCTIONS = 3094;
    public static final int MSG_PICK_ITEM = 3095;
    public static final int MSG_PET_REFS = 3096;
    public static final int MSG_CONSIGNED = 3097;

    // Settings, ranking, buildings, codes, downloads: 3110-3129 (Misc).
    public static final int MSG_RANKING = 3110;
    public static final int MSG_BUILDING_DETAIL = 3111;
    public static final int MSG_BUILDING_COST = 3112;
    public static final int MSG_ROLE_DELETED = 3113;
    public static final int MSG_CHOICE = 3114;
    public static final int MSG_SMS = 3115;
    public static final int MSG_IMAGE = 3116;
    public static final int MSG_LEVEL = 3117;

    private final ServerSocket server;
    // Every request received, in order; tests wait on it.
    public final Vector log = new Vector();
    // Known accounts: user name -> password.
    final Hashtable accounts = new Hashtable();
    private int nextId = 10001;

    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread t = new Thread(this, "stand-in server");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        while (true) {
            try {
                Socket s = server.accept();
                new Session(this, s).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    synchronized int newId() {
        return nextId++;
    }

    // A request from a session: logged, then answered by the part of the game it belongs to.
    void handle(Session s, Request r) throws IOException {
        r.session = s;
        Chat.register(s);
        synchronized (log) {
            log.addElement(r);
            log.notifyAll();
        }
        // Battles looks at each walk (1005) for an encounter before World answers it.
        if (!Accounts.handle(s, r) && !Battles.handle(s, r) && !World.handle(s, r) && !Chat.handle(s, r)) {
            if (!Bags.handle(s, r)) Misc.handle(s, r);
        }
    }

    /** Waits up to ms for a request with the opcode, from position from of the log on; null if none came. */
    public Request await(int opcode, int from, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        synchronized (log) {
            while (true) {
                for (int i = from; i < log.size(); i++) {
                    Request r = (Request) log.elementAt(i);
                    if (r.opcode == opcode) return r;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                log.wait(left);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer g = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 5911);
        System.out.println("stand-in game server on 127.0.0.1:" + g.getPort());
        g.run();
    }
}
