package unnamed;

/**
 * One link to the game server. The link hands every block it receives to owner.readState and
 * calls owner.reset when the connection is lost.
 */
public abstract class Transport {
    /**
     * Gets every received block through readState, and reset when the link is lost.
     */
    public StreamHandler owner;

    /**
     * Sends one packet body; the link adds the framing: a count byte (1), then a 2-byte big-endian
     * length that counts itself, then the body.
     */
    public abstract void send(byte[] data) throws Exception;

    public abstract void open();

    public abstract void close();

    /**
     * Frames one body as a batch of one packet, the form GameController.readState reads.
     */
    protected static byte[] frame(byte[] body) {
        // The length counts its own 2 bytes. A 5-byte body gives length 7 and the array {1, 0, 7,
        // body...}. Bodies must be at most 65533 bytes to fit in two bytes.
        int length = body.length + 2;
        byte[] framed = new byte[length + 1];
        // The first byte is the number of packets in the batch.
        framed[0] = 1;
        framed[1] = (byte) (length >> 8);
        framed[2] = (byte) length;
        System.arraycopy(body, 0, framed, 3, body.length);
        return framed;
    }
}
