/*
 * Wraps a MIDP record store that holds one string per record, opening or creating it by name when
 * constructed. Strings are written with writeUTF, a two-byte length followed by modified UTF-8,
 * and read back with readUTF. Records are addressed by record store IDs, which start at 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage {
	
    RecordStore rs = null;
	
    /**
     * Any failure to open is caught and leaves rs null.
     */
    public RecordStorage(String recordStoreName) {
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);
        } catch (RecordStoreNotFoundException rsnfe) {
        } catch (RecordStoreFullException rsfe) {
        } catch (RecordStoreException rse) {
        }
    }

    public void close() throws RecordStoreNotOpenException, RecordStoreException {
        rs.closeRecordStore();
    }
	
    /**
     * Returns 0 if the store has been closed.
     */
    public int getRecordCount() {
        int result = 0;
        try {
            result = rs.getNumRecords();
        } catch (RecordStoreNotOpenException rsnoe) {
        }
        return result;
    }

    /**
     * Appends the string as a new record; errors are printed and not passed to the caller.
     */
    public void appendString(String data) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream adapter = new DataOutputStream(output);
        try {
            adapter.writeUTF(data);
        } catch (IOException e) {
            System.out.println(e);
        }
        byte[] b = output.toByteArray();
        try {
            rs.addRecord(b, 0, b.length);
        } catch (RecordStoreException e) {
            System.out.println(e);
        }
    }
	
    /**
     * Returns an empty string when the ID is invalid, the store is closed or the bytes are not
     * valid writeUTF data.
     */
    public String readString(int index) {
        ByteArrayInputStream input;
        DataInputStream adapter;
        byte[] b = null;
        String string = "";
        try {
            b = rs.getRecord(index);
            input = new ByteArrayInputStream(b);
            adapter = new DataInputStream(input);
            string = adapter.readUTF();
        } catch (IOException e) {
        } catch (RecordStoreNotOpenException rsnoe) {
        } catch (InvalidRecordIDException iride) {
        } catch (RecordStoreException rse) {
        }
        return string;
    }

    /**
     * Overwrites the record with the given ID; store errors are ignored without output.
     */
    public void updateRecord(String data, int index) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream adapter = new DataOutputStream(output);
        try {
            adapter.writeUTF(data);
        } catch (IOException e) {
            System.out.println(e);
        }
        byte[] b = output.toByteArray();
        try {
            rs.setRecord(index, b, 0, b.length);
        } catch (RecordStoreNotOpenException rsnoe) {
        } catch (InvalidRecordIDException iride) {
        } catch (RecordStoreException rse) {
        }
    }
    
}
