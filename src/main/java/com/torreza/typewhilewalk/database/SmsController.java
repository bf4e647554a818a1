/*
 * Keeps a local copy of SMS messages in an SQLite table and turns its rows into ModelInbox
 * objects. Like the contact store, it opens the database through its own lazily created static
 * DbHelper. Messages are grouped by thread id. Most reads fetch a whole thread ordered by date,
 * then derive the newest message, the unread count or the read updates from that list. Thread ids
 * are looked up by phone number, and when none exists the current time in milliseconds serves as a
 * fresh id.
 */
package com.torreza.typewhilewalk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torreza.typewhilewalk.adpaters.ModelConversation;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.utils.AppUtils;

import java.util.ArrayList;

public class SmsController {

    static final String SMS_TABLE = "sms_table";
    private static final String ID = "_id";
    private static final String THREAD_ID = "thread_id";
    private static final String SMS_CONTACT_ID = "sms_contact_id";
    private static final String SMS_CONTACT_NAME = "sms_contact_name";
    private static final String SMS_CONTACT_NUMBER = "sms_contact_address";
    private static final String SMS_CONTACT_IMAGE = "sms_contact_image";
    private static final String MESSAGE_ID = "message_id";
    private static final String MESSAGE_CONTENT = "message_content";
    private static final String IS_UNREAD = "is_unread";
    private static final String DATE = "msg_date";
    private static final String SMS_TYPE = "sms_type";
	/**
	 * This helper is separate from ContactController's; the first SmsController sets it and later
	 * instances reuse it.
	 */
	private static DbHelper dbHelper;
	private SQLiteDatabase database;
	private Context mContext;
	/**
	 * Every column is NOT NULL, so an insert with any null field fails. msg_date is TEXT, so ORDER
	 * BY msg_date sorts by text comparison of the stored values.
	 */
	static final String CREATE_SMS_TABLE =
		"CREATE TABLE "+SMS_TABLE+"("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ THREAD_ID+" TEXT NOT NULL,"//sms_thread_id
				+ SMS_CONTACT_ID+" TEXT NOT NULL,"//sms_contact_id
				+ SMS_CONTACT_NAME +" TEXT NOT NULL,"//sms_contact_name
				+ SMS_CONTACT_NUMBER +" TEXT NOT NULL,"//sms_contact_number
				+ SMS_CONTACT_IMAGE +" TEXT NOT NULL,"//sms_contact_image
				+ MESSAGE_CONTENT +" TEXT NOT NULL,"//message_content
				+ SMS_TYPE +" TEXT NOT NULL,"//sms_type
				+ MESSAGE_ID +" TEXT NOT NULL,"//message_id
				+ DATE +" TEXT NOT NULL,"
				+ IS_UNREAD +" INTEGER NOT NULL);";
	public SmsController(Context context) {
		this.mContext = context;
		if (dbHelper == null)
			dbHelper = new DbHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	public void insertSms(ModelInbox inbox) {

		ContentValues values = new ContentValues();
		values.put(THREAD_ID, inbox.getThreadId());
		values.put(SMS_CONTACT_ID, inbox.getContactId());
		values.put(SMS_CONTACT_NAME, inbox.getContactName());
		values.put(SMS_CONTACT_NUMBER, inbox.getContactNumber());
		values.put(SMS_CONTACT_IMAGE, inbox.getContactUri());
		values.put(MESSAGE_ID, inbox.getMessageId());
		values.put(MESSAGE_CONTENT, inbox.getMessageContent());
		// The flag is written as "1" or "0", and readers compare the text they get back against
		// "1".
		values.put(IS_UNREAD, inbox.isUnread() ? "1" : "0");
		values.put(DATE, inbox.getDate());
		values.put(SMS_TYPE, inbox.getType());
		// insert returns -1 on failure and the row id otherwise; the value is only logged.
		int id = (int) database.insert(SMS_TABLE, null, values);
		AppUtils.showLog( "Db-SMS Id " + String.valueOf(id));
	}
	/**
	 * Sets the model's flag to false before writing, so the caller's object and the stored row
	 * agree. Only rows with both this thread id and this message id change.
	 */
	public void updateReadStatus(ModelInbox inbox) {
		inbox.setUnread(false);
		ContentValues values = new ContentValues();
		values.put(IS_UNREAD, inbox.isUnread() ? "1" : "0");
		database.update(SMS_TABLE, values, THREAD_ID+ "= ? AND " + MESSAGE_ID+ "= ?",
				new String[] {inbox.getThreadId(),inbox.getMessageId() });
	}

	/**
	 * Searches the list one item at a time, comparing message ids without regard to case.
	 * getAllSms uses it to keep one entry per message.
	 */
	private boolean hasId(ModelInbox inbox,ArrayList<ModelInbox> list){
		for(int i=0;i<list.size();i++){
			if(list.get(i).getMessageId().equalsIgnoreCase(inbox.getMessageId())){
				return true;
			}
		}
		return false;
	}
	/**
	 * Walks every row, newest date first, and for each one loads its whole thread and keeps the
	 * thread's last, newest message. A thread with three rows is loaded three times, and hasId
	 * drops the repeats. Each thread therefore appears once, in the order of its newest message.
	 */
	public ArrayList<ModelInbox> getAllSms() {
		ArrayList<ModelInbox> sms_list = new ArrayList<>();
		Cursor cursor = database.query(SMS_TABLE,null,null,null,null,null,DATE +" DESC");

		// Looping through all rows and adding the last message of each thread to list
		if (cursor.moveToFirst()) {
			do {
                ArrayList<ModelInbox> inboxList = getAllSmsByThreadId(cursor.getString(cursor.getColumnIndex(THREAD_ID)));
                if(inboxList.size() > 0) {
                    ModelInbox inbox = inboxList.get(inboxList.size()-1);
					if(!hasId(inbox,sms_list)) {
                        sms_list.add(inbox);
                    }
                }
			} while (cursor.moveToNext());
		}
		cursor.close();
		return sms_list;
	}
    /**
     * Returns the thread's newest message by date, or null when the thread has no rows.
     */
    public ModelInbox getLastMsg(String threadId){
        ArrayList<ModelInbox> inboxList = getAllSmsByThreadId(threadId);
        if(inboxList.size() > 0) {
            return inboxList.get(inboxList.size()-1);
        }
        return null;
    }
    /**
     * Counts unread messages by loading the whole thread. A thread id with no rows gives 0.
     */
    public int getUnreadMsg(String threadId){
        int unread= 0;
        ArrayList<ModelInbox> inboxList = getAllSmsByThreadId(threadId);
        if(inboxList.size() > 0) {
            for(int i=0;i<inboxList.size();i++){
                if(inboxList.get(i).isUnread()){
                    unread++;
                }
            }
            return unread;
        }
        return unread;
    }
    /**
     * Issues one update per unread message. Each call also marks the in-memory model as read.
     */
    public void updateUnreadStatus(String threadId){
        ArrayList<ModelInbox> inboxList = getAllSmsByThreadId(threadId);
        if(inboxList.size() > 0) {
            for(int i=0;i<inboxList.size();i++){
                ModelInbox inbox = inboxList.get(i);
                if(inbox.isUnread()){
                    updateReadStatus(inbox);
                }
            }
        }
    }
	/**
	 * Looks up by the autoincrement _id column, not by message_id. Returns true only when a row
	 * with that _id exists.
	 */
	public boolean hasMessage(String id){
        Cursor cursor;
        String selectQuery = "SELECT  * FROM " + SMS_TABLE + " Where "+ ID+ "= ?";
        cursor = database.rawQuery(selectQuery,new String[]{String.valueOf(id)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if(cursor.getCount()>0){
                    cursor.close();
                    return true;
                }
                else{
                    cursor.close();
                    return false;
                }
            }
            cursor.close();
        }
        return false;
    }
    /**
     * Loads every message of one thread, oldest date first, so the last element is the newest. An
     * unknown thread gives an empty list. The other thread helpers all build on this method.
     */
    public ArrayList<ModelInbox> getAllSmsByThreadId(String threadId) {
        ArrayList<ModelInbox> sms_list = new ArrayList<>();
        Cursor cursor = database.query(SMS_TABLE,
                null,
                THREAD_ID+"= ?",
                new String[]{threadId},
                null,
                null,
                DATE +" ASC");

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelInbox modelInbox = new ModelInbox();
                modelInbox.setMessageId(cursor.getString(cursor.getColumnIndex(MESSAGE_ID)));
                modelInbox.setThreadId(cursor.getString(cursor.getColumnIndex(THREAD_ID)));
                modelInbox.setContactId(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_ID)));
                modelInbox.setContactName(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_NAME)));
                modelInbox.setContactNumber(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_NUMBER)));
                modelInbox.setContactUri(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_IMAGE)));
                modelInbox.setMessageContent(cursor.getString(cursor.getColumnIndex(MESSAGE_CONTENT)));
                // A row counts as unread only when its flag reads back as exactly "1".
                modelInbox.setUnread(cursor.getString(cursor.getColumnIndex(IS_UNREAD)).equals("1"));
                modelInbox.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                modelInbox.setType(cursor.getString(cursor.getColumnIndex(SMS_TYPE)));
                sms_list.add(modelInbox);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sms_list;
    }

	/**
	 * Returns up to the three newest messages across all threads, without grouping them by thread.
	 */
	public ArrayList<ModelInbox> getInitialSms() {
		ArrayList<ModelInbox> sms_list = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + SMS_TABLE + " ORDER BY "
				+ DATE +" DESC";
		Cursor cursor = database.rawQuery(selectQuery, null);
		int max = 3;
		// Adding at most the first three rows to list
		if (cursor.moveToFirst()) {
			// Caps the number of rows read at the smaller of three and the row count. With five
			// rows, max is 3; with two rows, it is 2.
			max = (cursor.getCount() > 3) ? 3 : cursor.getCount();
			for(int i=0; i < max; i++) {
				ModelInbox modelSms = new ModelInbox();
				modelSms.setThreadId(cursor.getString(cursor.getColumnIndex(THREAD_ID)));
				modelSms.setContactId(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_ID)));
				modelSms.setContactName(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_NAME)));
				modelSms.setContactNumber(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_NUMBER)));
				modelSms.setContactUri(cursor.getString(cursor.getColumnIndex(SMS_CONTACT_IMAGE)));
				modelSms.setMessageContent(cursor.getString(cursor.getColumnIndex(MESSAGE_CONTENT)));
				modelSms.setUnread(cursor.getString(cursor.getColumnIndex(IS_UNREAD)).equals("1"));
				modelSms.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
				sms_list.add(modelSms);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sms_list;
	}

	public long getSmsCount(){
		return DatabaseUtils.queryNumEntries(database, SMS_TABLE);
	}
	//Update SMS
    public void updateSms(String threadId, String newName, String newNumber){
        ContentValues updatedValues = new ContentValues();
        updatedValues.put(SMS_CONTACT_NAME, newName);
        updatedValues.put(SMS_CONTACT_NUMBER, newNumber);
        // Rewrites the name and number on every message of the thread, so all of its rows show the
        // same contact.
        database.update(SMS_TABLE, updatedValues, THREAD_ID+"=?", new String[]{String.valueOf(threadId)});
    }
	//Delete All SMS
	public void deleteSms(){
		// Empties the table; _id values already used are not handed out again.
		database.execSQL("delete from "+ SMS_TABLE);
	}
	//Remove SMS
	public void removeSms(String threadId){
        // Removes every message of the thread at once. The deleted count is only logged.
        int countMsgs = database.delete(SMS_TABLE, THREAD_ID+ "= ?",
                new String[] {threadId });
        AppUtils.showLog("Remove Id " + threadId);
        AppUtils.showLog("Remove status " + String.valueOf(countMsgs));
	}
    /**
     * Matches the number as exact text, so two differently formatted forms of the same number
     * count as different.
     */
    public boolean isSmsExist(String contactNumber){
        String query  = "Select * from "+SMS_TABLE+" where "+ SMS_CONTACT_NUMBER+" = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(contactNumber)});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
	/**
     * @param address - phone number
     * @param blankIfMissing - return blank instead of a new id when no thread exists
     * @return - thread id if found, else blank if blankIfMissing true, else from System
     */
    public String getThreadId(String address, boolean blankIfMissing) {
		// Takes the thread id from whichever matching row the query returns first; all rows for
		// one number normally share it. With no match, the method returns "" when blankIfMissing
		// is true and otherwise the current time in milliseconds as text.
		Cursor query = database.query(SMS_TABLE,
				new String[]{THREAD_ID},
				SMS_CONTACT_NUMBER + "=?",
				new String[]{address},
				null,
				null,
				null);
		if (query.moveToFirst()) {
			String threadId = query.getString(query.getColumnIndex(THREAD_ID));
			query.close();
			return threadId;
		} else {
			query.close();
            return (blankIfMissing) ? "" : String.valueOf(System.currentTimeMillis());
		}
	}

    /**
     * @param address - phone number
     * @return - thread if else From System
     */
    public String getThreadId(String address) {
        // Performs the same lookup as the two-argument form with blankIfMissing set to false, so a
        // missing thread always gets a time-based id.
        Cursor query = database.query(SMS_TABLE,
                new String[]{THREAD_ID},
                SMS_CONTACT_NUMBER + "=?",
                new String[]{address},
                null,
                null,
                null);
        if (query.moveToFirst()) {
            String threadId = query.getString(query.getColumnIndex(THREAD_ID));
            query.close();
            return threadId;
        } else {
            query.close();
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public void removeSingleMsg(ModelConversation modelConversation){
        // Deletes the row whose message_id equals the conversation's id. The log line shows the
        // conversation's address rather than that id.
        int countMsgs = database.delete(SMS_TABLE, MESSAGE_ID+ "= ?",
                new String[] {modelConversation.getId() });
        AppUtils.showLog("Remove Id " + modelConversation.getAddress());
        AppUtils.showLog("Remove status " + String.valueOf(countMsgs));
    }
}
