package unnamed;

/**
 * A long screen parameter. It is never sent; intValue() keeps the low 32 bits.
 */
public final class LongParam extends ActionParam {

    public long value;

    public LongParam(long value) {
        this.value = value;
    }

    public final int intValue() {
        // The cast keeps the low 32 bits: 2^32 + 5 gives 5.
        return (int) value;
    }

    public final void setValue(int value) {
        // The int is sign-extended, so -1 stays -1.
        this.value = value;
    }

    public final String toString() {
        return String.valueOf(value);
    }
}
