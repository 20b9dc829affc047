package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Record-store (RMS) access. Records hold UTF-8 text or raw blocks; a missing store or record
 * reads as null.
 */
public final class FileLoader {

    private static byte[] readRecord(String store, int recordId) {
        RecordStore rs = null;
        // Any failure, a missing store or record included, reads as null; an opened store is
        // closed either way.
        try {
            rs = RecordStore.openRecordStore(store, false);
            return rs.getRecord(recordId);
        } catch (Exception e) {
            return null;
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {}
            }
        }
    }

    public static String read(String store, int recordId) {
        byte[] data = readRecord(store, recordId);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the text into the record, creating the store and empty records up to that id first.
     */
    public static void write(String store, int recordId, String data) {
        // Errors, a null text included, are only logged, so the caller cannot tell that the write
        // failed.
        try {
            save(store, recordId, data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the bytes as the record (a downloaded block as record 1), creating the store and
     * empty records up to that id first.
     */
    public static void save(String store, int recordId, byte[] bytes) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(store, true);
            // Record ids start at 1 and only grow, so empty records are added until the id exists:
            // a new store written at id 3 gets records 1, 2 and 3.
            while (rs.getNextRecordID() <= recordId) {
                rs.addRecord(null, 0, 0);
            }
            // A null array throws here and is only logged.
            rs.setRecord(recordId, bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * A downloaded block ("png"/"dat"/"img" + sprite id): record 1 of the store of that name.
     */
    public static byte[] load(String storeName) {
        // Blocks are always kept in record 1.
        return readRecord(storeName, 1);
    }
}
