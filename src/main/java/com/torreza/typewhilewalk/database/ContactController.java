/*
 * Stores a list of phone contacts in a local SQLite table and maps rows to and from ModelContact
 * objects. The constructor opens a writable database through a DbHelper held in a static field, so
 * the first instance's context builds the helper and all later instances share it. Reads return
 * rows in insertion order, sorted by the autoincrement index. Updates and removals match on the
 * stored contact id, not on the row index.
 */
package com.torreza.typewhilewalk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torreza.typewhilewalk.ui.contactList.ModelContact;
import com.torreza.typewhilewalk.utils.AppUtils;

import java.util.ArrayList;

public class ContactController {

	/**
	 * Shared by all instances and created lazily by the first constructor call.
	 */
	private static DbHelper dbHelper;
	private SQLiteDatabase database;
	static final String CONTACT_TABLE = "Contact_table";
	private static final String INDEX = "index_id";
	private static final String CONTACT_ID = "Contact_id";
	private static final String CONTACT_NAME = "Contact_name";
	private static final String CONTACT_NUMBER = "Contact_num";
	private static final String CONTACT_URI = "Contact_uri";
	private Context mContext;
	/**
	 * DbHelper.onCreate runs this statement. index_id grows with each insert, so ordering by it
	 * gives insertion order. Contact_id has no UNIQUE constraint, so the same id can appear on
	 * several rows.
	 */
	static final String CREATE_CONTACT_TABLE =
			"CREATE TABLE "+CONTACT_TABLE+"("+INDEX+" INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ CONTACT_ID+" TEXT NOT NULL,"//contact_id
					+ CONTACT_NAME+" TEXT NOT NULL,"//contact_name
					+ CONTACT_NUMBER+" TEXT NOT NULL,"//contact_number
					+ CONTACT_URI +" TEXT NOT NULL);"; //contact_image_uri
	
	public ContactController(Context context) {
		this.mContext = context;
		if (dbHelper == null)
			dbHelper = new DbHelper(context);
		// The first call to getWritableDatabase creates the database file and both tables through
		// DbHelper.onCreate.
		database = dbHelper.getWritableDatabase();
	}


	public void insertContact(ModelContact modelContact) {
        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, modelContact.getContactId());
        values.put(CONTACT_NAME, modelContact.getContactName());
        values.put(CONTACT_NUMBER, modelContact.getContactNumber());
        values.put(CONTACT_URI, modelContact.getContactUri());
        // insert returns the new row id, or -1 when the insert fails, for example when a getter
        // returns null for a NOT NULL column. The id is only logged.
        int id = (int) database.insert(CONTACT_TABLE, null, values);
        AppUtils.showLog( "Db-Contact Id "
                      + String.valueOf(id));
    }

	/**
	 * Builds one ModelContact per row, oldest insert first. An empty table gives an empty list.
	 */
	public ArrayList<ModelContact> getAllContacts() {
        ArrayList<ModelContact> contacts_list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + CONTACT_TABLE + " ORDER BY "
                + INDEX+" ASC";
        Cursor cursor = database.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelContact modelContact = new ModelContact();
                modelContact.setContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                modelContact.setContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                modelContact.setContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
                modelContact.setContactUri(cursor.getString(cursor.getColumnIndex(CONTACT_URI)));
                // Adding to list
                contacts_list.add(modelContact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contacts_list;
    }

	public ArrayList<ModelContact> getInitialContacts() {
		ArrayList<ModelContact> contacts_list = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + CONTACT_TABLE + " ORDER BY "
				+ INDEX+" ASC";
		Cursor cursor = database.rawQuery(selectQuery, null);

		// Adding at most the first three rows to list
		if (cursor.moveToFirst()) {
			// Reads at most three rows. With two rows, isAfterLast turns true after the second
			// pass, so the list holds two contacts.
			for(int i=0;i<3 && !cursor.isAfterLast();i++) {
				ModelContact modelContact = new ModelContact();
				modelContact.setContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
				modelContact.setContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
				modelContact.setContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
				modelContact.setContactUri(cursor.getString(cursor.getColumnIndex(CONTACT_URI)));
				// Adding to list
				contacts_list.add(modelContact);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return contacts_list;
	}

	/**
	 * Counts rows without loading them into a cursor.
	 */
	public long getContactCount(){
		return DatabaseUtils.queryNumEntries(database, CONTACT_TABLE);
	}
	//Update Contact
    public void updateContact(String contactId, String newName, String newNumber){
        // Changes the name and number on every row whose Contact_id equals contactId. The image
        // uri and the id itself stay as they are.
        ContentValues updatedValues = new ContentValues();
        updatedValues.put(CONTACT_NAME, newName);
        updatedValues.put(CONTACT_NUMBER, newNumber);
        database.update(CONTACT_TABLE, updatedValues, CONTACT_ID+"=?", new String[]{String.valueOf(contactId)});
    }
    //Delete All Contacts
	public void deleteContacts(){
		// Empties the table. Because index_id is AUTOINCREMENT, numbers already used are not
		// handed out again.
		database.execSQL("delete from "+ CONTACT_TABLE);
	}
	//Remove Contact
	public void removeContact(String contactId){
        // Deletes every row with this Contact_id. The returned count is only logged, and it is
        // zero when nothing matched.
        int countCont = database.delete(CONTACT_TABLE, CONTACT_ID+"=?", new String[]{String.valueOf(contactId)});
        Log.d("Remove Id",contactId);
        Log.d("Remove status",String.valueOf(countCont));
	}
}
