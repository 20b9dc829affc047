package unnamed;

/**
 * A sprite block as kept in a record store: a 2-byte length prefix, then the data.
 */
public final class DataBlock {

    private byte[] data;

    public DataBlock(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        // Returns the held array itself; changes to it show in the block.
        return data;
    }
}
