package unnamed;

/**
 * An int-keyed table kept in insertion order, with a cursor for walking it: iterate() resets the
 * cursor and returns the count, next() returns the next value and getKey() the key of the value
 * next() returned last.
 */
public final class Cache {

    private int[] keys = new int[8];
    private Object[] values = new Object[8];
    private int count;
    private int cursor;
    private int lastKey;

    /**
     * A linear scan, so lookups grow with the count.
     */
    private int indexOf(int key) {
        for (int i = 0; i < count; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores value under key, replacing what was there.
     */
    public final void put(int key, Object value) {
        // An existing key keeps its place in the order.
        int i = indexOf(key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        if (count == keys.length) {
            // Full arrays double: 8, 16, 32.
            int[] k = new int[count << 1];
            Object[] v = new Object[count << 1];
            System.arraycopy(keys, 0, k, 0, count);
            System.arraycopy(values, 0, v, 0, count);
            keys = k;
            values = v;
        }
        keys[count] = key;
        values[count] = value;
        count++;
    }

    public final Object get(int key) {
        int i = indexOf(key);
        return i < 0 ? null : values[i];
    }

    public final int size() {
        return count;
    }

    public final void clear() {
        for (int i = 0; i < count; i++) {
            // Values are nulled so the cleared objects can be collected; the old keys are
            // overwritten later.
            values[i] = null;
        }
        count = 0;
        cursor = 0;
    }

    public final int iterate() {
        cursor = 0;
        return count;
    }

    /**
     * The next value, or null past the end.
     */
    public final Object next() {
        // A stored null also comes back as null, so walk by the count from iterate.
        if (cursor >= count) {
            return null;
        }
        // getKey has a meaning only after next has returned a value.
        lastKey = keys[cursor];
        return values[cursor++];
    }

    public final int getKey() {
        return lastKey;
    }
}
