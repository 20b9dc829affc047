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
    // The opcodes are those the client names in unnamed.Game; the parts of the game answer in
    // Accounts, World, Battles, Chat, Bags and Misc.

    private final ServerSocket server;
    // Every request received, in order; tests wait on it.
    public final Vector log = new Vector();
    // Every reply sent, in order, read back as the client reads it; tests look at it.
    public final Vector sent = new Vector();
    // Known accounts: user name -> password.
    final Hashtable accounts = new Hashtable();
    // Per account: the name of the character it created, and the {phone, e-mail} it bound.
    final Hashtable roles = new Hashtable();
    final Hashtable bindings = new Hashtable();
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
