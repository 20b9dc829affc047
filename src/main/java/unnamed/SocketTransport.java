package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The secondary link: the game socket to GameController.getServerAddress. open() starts a
 * WaitAndStart, which polls until the previous connection and its worker are gone and then starts
 * the worker (task) on a new thread. The worker connects and hands each received batch to
 * owner.readState; a connection that drops without close() calls owner.reset().
 */
public final class SocketTransport extends Transport implements Runnable {
    public Thread thread;
    public Runnable task;

    // The server address has been read (poll).
    private boolean ready;
    // A start is pending: set by open(), cleared by WaitAndStart when it starts the worker.
    private boolean running;
    // The link is wanted: set by open(), cleared by close().
    private volatile boolean connected;
    // The current connection: input, output and the socket itself.
    private DataInputStream stream;
    private DataOutputStream output;
    private volatile StreamConnection connection;
    private String address;

    public SocketTransport() {
        // By default the worker WaitAndStart starts is this object's run().
        task = this;
    }

    static boolean isReady(SocketTransport t) {
        return t.ready;
    }

    static boolean isRunning(SocketTransport t) {
        return t.running;
    }

    static boolean isConnected(SocketTransport t) {
        return t.connected;
    }

    static DataInputStream getStream(SocketTransport t) {
        return t.stream;
    }

    static DataOutputStream getOutput(SocketTransport t) {
        return t.output;
    }

    static StreamConnection getConnection(SocketTransport t) {
        return t.connection;
    }

    static void setRunning(SocketTransport t, boolean b) {
        t.running = b;
    }

    /**
     * Called by WaitAndStart every 500 ms: reads the address once, and releases what a finished
     * worker left behind.
     */
    public final void poll() {
        if (!ready) {
            // The address is read only once, so later polls reuse it.
            address = "socket://" + GameController.getServerAddress("", false);
            ready = true;
        }
        // With no worker running, any connection it left open is closed here.
        if (thread == null) {
            release(connection);
        }
    }

    // Only one WaitAndStart waits at a time; a later open() reuses it.
    public final synchronized void open() {
        connected = true;
        if (!running) {
            running = true;
            new Thread(new WaitAndStart(this)).start();
        }
    }

    public final synchronized void close() {
        // Cleared before release, so a worker woken by the close sees that it was not a loss and
        // does not call owner.reset().
        connected = false;
        release(connection);
    }

    public final void send(byte[] data) throws Exception {
        // Read into a local once, so a release in between cannot null it after the check.
        DataOutputStream out = output;
        if (out == null) {
            throw new IOException("not connected");
        }
        // Locking the stream keeps frames from two senders from interleaving.
        synchronized (out) {
            out.write(frame(data));
            out.flush();
        }
    }

    // Closes the given connection if it is still the current one.
    private synchronized void release(StreamConnection conn) {
        // A worker releasing its own stale connection cannot close a newer one.
        if (conn == null || conn != connection) {
            return;
        }
        // The fields are cleared first, so a worker woken by the close sees it was not a loss.
        DataInputStream in = stream;
        DataOutputStream out = output;
        stream = null;
        output = null;
        connection = null;
        try {
            if (in != null) in.close();
            if (out != null) out.close();
            conn.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized boolean attach(StreamConnection conn) throws IOException {
        // If close() came while Connector.open was still running, the connection is refused and
        // run() closes it.
        if (!connected) {
            return false;
        }
        connection = conn;
        stream = conn.openDataInputStream();
        output = conn.openDataOutputStream();
        return true;
    }

    /**
     * The worker: reads batches (a count byte, then per packet a 2-byte length that counts itself
     * and the body) and hands each whole batch to owner.readState.
     */
    public final void run() {
        StreamConnection conn = null;
        boolean lost = false;
        try {
            conn = (StreamConnection) Connector.open(address);
            if (!attach(conn)) {
                conn.close();
                conn = null;
            }
            DataInputStream in = stream;
            // The loop ends once close() or release has taken this connection away.
            while (conn != null && conn == connection) {
                int count = in.read();
                if (count < 0) {
                    throw new IOException("link dropped");
                }
                ByteArrayOutputStream batch = new ByteArrayOutputStream();
                batch.write(count);
                for (int i = 0; i < count; i++) {
                    int high = in.read();
                    int low = in.read();
                    if ((high | low) < 0) {
                        throw new IOException("link dropped");
                    }
                    // The length counts its own two bytes: a header of 0x00 0x05 means 3 body
                    // bytes. Anything below 2 is rejected.
                    int length = ((high << 8) | low) - 2;
                    if (length < 0) {
                        throw new IOException("Invalid packet length: " + (length + 2));
                    }
                    byte[] body = new byte[length];
                    Reader.readFully(in, body);
                    // The batch keeps the count byte and the length headers as they arrived, so
                    // Reader.parse sees the wire format.
                    batch.write(high);
                    batch.write(low);
                    batch.write(body);
                }
                // readState runs on this worker thread.
                owner.readState(Reader.parse(batch.toByteArray()));
            }
        } catch (Exception e) {
            // A connection that close() took away is not a loss.
            lost = (conn == null) ? connected : conn == connection;
            if (lost) {
                e.printStackTrace();
            }
        }
        release(conn);
        // Cleared only after this worker's own release. owner.reset() comes last, once the state
        // is already cleared.
        thread = null;
        if (lost) {
            owner.reset();
        }
    }
}
