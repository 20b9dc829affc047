package stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import unnamed.Game;

/**
 * One client connection. Framing, both ways: a count byte, then per packet a 2-byte big-endian
 * length that counts itself, then the body. Holds the state of the player logged in on it.
 */
public final class Session extends Thread {
    final GameServer server;
    private final Socket socket;
    private final DataOutputStream out;
    // The player of this connection, once logged in.
    String user;
    int playerId;
    int x;
    int y;
    int mapId;
    // Chat: the channel types turned off (Integer), friend and team requests waiting for an
    // answer ({Integer id, Session from, Integer kind}), friends' names, the team's names.
    final Vector channelsOff = new Vector();
    final Vector requests = new Vector();
    final Vector friends = new Vector();
    Vector team = new Vector();
    // The player's items and pets (Bags), made at the session start.
    Bags.Kit bags;
    // The battle the player is in or watches (Battles), or null, and the battles so far.
    Battles battle;
    int battles;

    Session(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
        setDaemon(true);
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int count = in.read();
                if (count < 0) break;
                for (int i = 0; i < count; i++) {
                    byte[] body = new byte[in.readUnsignedShort() - 2];
                    in.readFully(body);
                    server.handle(this, new Request(body));
                }
            }
        } catch (IOException e) {
            // the client went away
        }
        close();
    }

    public synchronized void send(Reply r) throws IOException {
        byte[] body = r.body.toByteArray();
        out.writeByte(1);
        out.writeShort(body.length + 2);
        out.write(body);
        out.flush();
        server.sent.addElement(new Request(body));
    }

    /** Sends a server text message (GameController.handleServerMessage). */
    void sendText(int code, String message, String sender, String extra, int status, int value) throws IOException {
        send(new Reply(Game.MSG_SERVER_TEXT).putShort(code).putInt(0).putString(message).putString(sender)
                .putString(extra).putInt(status).putInt(value));
    }

    /** Drops the connection, as a server does when it goes away. */
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // Level of the guild building the player looks after (Misc).
    int buildingLevel = 1;
}
