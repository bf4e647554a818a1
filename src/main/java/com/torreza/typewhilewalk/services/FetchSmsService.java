/*
 * onStartCommand checks and sets the shared SMS loading flag, then runs fetchSms on a new thread.
 * fetchSms walks the provider's messages newest first and resolves each address to contact details
 * through AppUtils. It builds one ModelInbox per message and hands it to SmsController.
 * Afterwards, even after an exception, it clears the flag and posts the listener call and stopSelf
 * to the main looper.
 */
package com.torreza.typewhilewalk.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.listeners.OnServiceListener;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;

import java.util.HashMap;

/**
 * Copies the phone's SMS into the local store on a background thread, one row per message with
 * its contact looked up. Constants.isSMSListLoading is set meanwhile. When done, the listener is
 * told on the main thread and the service stops.
 */
public class FetchSmsService extends Service {

    /**
     * Static and shared by every instance; a new call replaces the old listener, and null means no
     * one is told.
     */
    private static OnServiceListener onServiceListener;

    public static void setOnDataReceivedListener(OnServiceListener listener) {
        onServiceListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a copy runs must not copy the messages twice.
        if (!Constants.isSMSListLoading) {
            Constants.isSMSListLoading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchSms();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void fetchSms() {
        try {
            SmsController controller = new SmsController(this);
            // Contact details per address, looked up once per address.
            HashMap<String, String[]> contacts = new HashMap<>();
            // Sorted by date descending, so messages are inserted newest first; columns are found
            // by name below, so the projection order does not matter.
            Cursor cursor = getContentResolver().query(Constants.SMS_URI,
                    new String[]{"_id", "thread_id", "address", "body", "date", "type", "read"},
                    null, null, "date DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    // A missing address becomes "", so it can serve as a map key and is never
                    // stored as null.
                    if (address == null) {
                        address = "";
                    }
                    // Example: fifty messages from one number cause one lookup, and the other
                    // forty-nine reuse the array, laid out as contact id, display name, photo uri.
                    String[] contact = contacts.get(address);
                    if (contact == null) {
                        String contactId = AppUtils.getIdFromNumber(this, address);
                        contact = new String[]{contactId, AppUtils.getDisplayName(address, this),
                                contactId.isEmpty() ? "" : AppUtils.getContactUri(contactId)};
                        contacts.put(address, contact);
                    }
                    ModelInbox inbox = new ModelInbox();
                    inbox.setMessageId(cursor.getString(cursor.getColumnIndex("_id")));
                    inbox.setThreadId(cursor.getString(cursor.getColumnIndex("thread_id")));
                    inbox.setContactNumber(address);
                    inbox.setContactId(contact[0]);
                    inbox.setContactName(contact[1]);
                    inbox.setContactUri(contact[2]);
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    inbox.setMessageContent(body == null ? "" : body);
                    inbox.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    inbox.setType(cursor.getString(cursor.getColumnIndex("type")));
                    // A read value of 0 marks the message unread; any other value marks it read.
                    inbox.setUnread(cursor.getInt(cursor.getColumnIndex("read")) == 0);
                    controller.insertSms(inbox);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure ends the loop; messages already inserted stay stored, and the code below
            // still runs.
            AppUtils.showLog("FetchSmsService " + e.getMessage());
        }
        Constants.isSMSListLoading = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onServiceListener != null) {
                    onServiceListener.onServiceFinished();
                }
                // Stops the service from the main thread once the listener has been told,
                // whichever start launched the copy.
                stopSelf();
            }
        });
    }
}
