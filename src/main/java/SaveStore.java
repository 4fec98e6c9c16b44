/*
 * Stores a save as a row of ints in a record store named "save" plus the slot number, creating the
 * store when it is missing. load() and save() each open the store, act on one record, close it in
 * a finally block, and wrap any failure in a RuntimeException. Each int takes four big-endian
 * bytes, so a row of n numbers is a record of 4n bytes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * Saved games in RMS: record `record` of the store "save" + slot holds a row of whole numbers.
 */
public class SaveStore {

    /**
     * The saved numbers, or {-1} when nothing is saved.
     */
    public static int[] load(byte slot, int record) {
        try {
            RecordStore store = RecordStore.openRecordStore("save" + slot, true);
            try {
                // Record ids count from 1, so a store with fewer records than record has no such
                // row yet and reads as unsaved.
                if (store.getNumRecords() < record) {
                    return new int[]{-1};
                }

                byte[] bytes = store.getRecord(record);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
                // A record of 10 bytes gives 2 numbers; trailing bytes short of a full int are
                // skipped.
                int[] data = new int[bytes.length / 4];
                for (int i = 0; i < data.length; ++i) {
                    data[i] = in.readInt();
                }
                return data;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            throw new RuntimeException("load save: " + e);
        }
    }

    public static void save(byte slot, int record, int[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < data.length; ++i) {
                out.writeInt(data[i]);
            }

            RecordStore store = RecordStore.openRecordStore("save" + slot, true);
            try {
                if (store.getNumRecords() < record) {
                    store.addRecord(bytes.toByteArray(), 0, bytes.size());
                } else {
                    store.setRecord(record, bytes.toByteArray(), 0, bytes.size());
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            throw new RuntimeException("save: " + e);
        }
    }
}
