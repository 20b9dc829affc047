package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * STAND-IN for MicroEmulator's SMS connection (sms://, JSR-120), the class the emulator opens for
 * that scheme. Tests and ./run.sh load it before the microemu-jsr-120 jar. It sends nothing and
 * credits nothing: it records the number and text of each message it is given.
 */
public class Connection implements MessageConnection, ClosedConnection {
    // {number, text} of every message given to send, in order.
    public static final Vector sent = new Vector();

    private String number = "";

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.number = name.startsWith("sms://") ? name.substring(6) : name;
        return c;
    }

    public Message newMessage(String type) {
        return newMessage(type, "sms://" + number);
    }

    public Message newMessage(String type, String address) {
        Text m = new Text();
        m.setAddress(address);
        return m;
    }

    public int numberOfSegments(Message m) {
        // Always 1 in this stub, whatever the text's length. JSR-120 gives the number of segments
        // the message needs.
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("the stand-in receives no messages");
    }

    public void send(Message m) throws IOException {
        String to = m.getAddress().startsWith("sms://") ? m.getAddress().substring(6) : m.getAddress();
        synchronized (sent) {
            sent.addElement(new String[] {to, ((TextMessage) m).getPayloadText()});
            sent.notifyAll();
        }
    }

    public void setMessageListener(MessageListener l) {
    }

    public void close() {
    }

    static final class Text implements TextMessage {
        private String address;
        private String text;
        private final Date time = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String a) {
            address = a;
        }

        public Date getTimestamp() {
            return time;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String t) {
            text = t;
        }
    }
}
