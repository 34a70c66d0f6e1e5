/*
 * Wraps the game's bundled resources and the phone's record stores. Each record method opens the
 * named store, does one thing and closes it again. Failures are absorbed: readRecord answers null
 * and the writers do nothing.
 */
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/** The game's resources, and its record stores on the phone. */
public final class Resources {
    public static final DataInputStream open(String name) {
        return new DataInputStream(Resources.class.getResourceAsStream(name));
    }

    public static final boolean hasRecord(String name) {
        String[] names = RecordStore.listRecordStores();
        // listRecordStores gives null, not an empty array, when the MIDlet has no stores.
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static final byte[] readRecord(String name, int id) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static final void deleteRecord(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // Do nothing: there was none
        }
    }

    public static final void addRecord(String name, byte[] data) {
        try {
            // Opening with true creates the store if it is missing. The first record added to a
            // new store gets id 1, the id that readers of the save pass.
            RecordStore store = RecordStore.openRecordStore(name, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            // Do nothing
        }
    }

    public static final void writeRecord(String name, int id, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Opening with false creates no store, so without one, setRecord never runs.
            store.setRecord(id, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            // Do nothing
        }
    }
}
