package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The primary link: each packet is POSTed to the server address over HTTP by a worker thread,
 * and the response body (framed like the socket data) is handed to the owner. Also holds the
 * static stream helpers.
 */
public final class Reader extends Transport implements Runnable {
    // Session key echoed in the 1074 heartbeat; set by the login reply.
    public static int sessionKey;

    private final Vector queue = new Vector();
    private Thread worker;
    /**
     * The link starts open, so send works before any open() call.
     */
    private boolean opened = true;
    private String url;

    public static void readFully(DataInputStream in, byte[] data) throws IOException {
        in.readFully(data);
    }

    public static DataInputStream parse(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    // Strings on the wire are writeUTF/readUTF.
    public static String readString(DataInputStream in) throws IOException {
        return in.readUTF();
    }

    public final synchronized void send(byte[] data) throws Exception {
        if (!opened) {
            throw new IOException("link closed");
        }
        queue.addElement(frame(data));
        // A null worker means no thread is running. next() clears it under the same lock, so a
        // packet sent while the last request is finishing starts a new thread.
        if (worker == null) {
            worker = new Thread(this);
            worker.start();
        }
    }

    public final synchronized void open() {
        opened = true;
    }

    // Requests not yet sent are dropped.
    public final synchronized void close() {
        // A request already being posted is not stopped; its response still reaches the owner.
        opened = false;
        queue.removeAllElements();
    }

    private synchronized byte[] next() {
        if (queue.size() == 0) {
            worker = null;
            return null;
        }
        byte[] data = (byte[]) queue.elementAt(0);
        queue.removeElementAt(0);
        return data;
    }

    // Posts the queued requests one by one; the thread ends when the queue is empty.
    public final void run() {
        byte[] data;
        while ((data = next()) != null) {
            HttpConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                // The address is resolved on the first post and then reused.
                if (url == null) {
                    url = GameController.getServerAddress("http://", true);
                }
                conn = (HttpConnection) Connector.open(url);
                conn.setRequestMethod(HttpConnection.POST);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("Content-Length", Integer.toString(data.length));
                out = conn.openOutputStream();
                out.write(data);
                out.flush();
                // A status other than 200 goes to the catch like any failure.
                if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                in = conn.openInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[512];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    body.write(chunk, 0, n);
                }
                // An empty body is not passed to the owner.
                if (body.size() > 0) {
                    owner.readState(parse(body.toByteArray()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failure the owner is reset, but the requests still queued are posted
                // afterwards.
                owner.reset();
            } finally {
                // A failure while closing is ignored.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                    if (conn != null) conn.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
