package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    private String phoneNumber = "";
    private String messageText = "";
    private Thread worker;
    
    /**
     * Only the latest number and text are kept. While a send is running, a new call only changes
     * the fields that the running send may read.
     */
    public final void send(String number, String text) {
        phoneNumber = number;
        messageText = text;
        if (worker == null) {
            worker = new Thread(this);
            worker.start();
        }
    }
    
    public final void run() {
        MessageConnection conn = null;
        try {
            String address = "sms://" + phoneNumber;
            conn = (MessageConnection) Connector.open(address);
            TextMessage msg = (TextMessage) conn.newMessage("text");
            msg.setPayloadText(messageText);
            conn.send(msg);
            conn.close();
            // The fields are reset only on success. After an exception the worker is reset too
            // (below), so a later call starts a new thread.
            worker = null;
            phoneNumber = "";
            messageText = "";
        } catch (Exception e) {
            e.printStackTrace();
            worker = null;
            try {
                if (conn != null) conn.close();
            } catch (Exception closeError) {
            }
        }
    }
}
