/*
 * onStartCommand checks and sets the shared loading flag, then hands fetchContacts to a new
 * thread. That method reads the provider's phone rows sorted by display name and turns each one
 * into a ModelContact for ContactController. It ends by clearing the flag and posting the listener
 * call and stopSelf to the main looper. That ending also runs after an exception, so the flag is
 * not left set.
 */
package com.torreza.typewhilewalk.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;

import com.torreza.typewhilewalk.database.ContactController;
import com.torreza.typewhilewalk.listeners.OnServiceListener;
import com.torreza.typewhilewalk.ui.contactList.ModelContact;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;

/**
 * Copies the phone's contacts (one row per phone number) into the local store on a background
 * thread, with Constants.isContactListLoading set meanwhile. When done, the listener is told on
 * the main thread and the service stops.
 */
public class FetchContactService extends Service {

    /**
     * Static, so it is shared by every instance; setting it again replaces the earlier listener,
     * and null means nobody is told.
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
        // A second start while a copy runs must not copy the contacts twice.
        if (!Constants.isContactListLoading) {
            Constants.isContactListLoading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchContacts();
                }
            }).start();
        }
        // If the process is killed mid-copy, the system does not restart the service, so the copy
        // is not resumed.
        return START_NOT_STICKY;
    }

    private void fetchContacts() {
        try {
            ContactController controller = new ContactController(this);
            // The projection order fixes the column numbers read below: 0 contact id, 1 name, 2
            // number, 3 photo. A contact with two numbers yields two rows, and so two stored
            // contacts.
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(2);
                    // Rows with no number are skipped, which also lets the name fallback below
                    // rely on number being non-null.
                    if (number == null) {
                        continue;
                    }
                    String name = cursor.getString(1);
                    String photo = cursor.getString(3);
                    ModelContact contact = new ModelContact();
                    contact.setContactId(cursor.getString(0));
                    // A nameless entry falls back to its number, so it still has text to show and
                    // filter on; a missing photo becomes "".
                    contact.setContactName(name == null ? number : name);
                    contact.setContactNumber(number);
                    contact.setContactUri(photo == null ? "" : photo);
                    controller.insertContact(contact);
                }
                cursor.close();
            }
        } catch (Exception e) {
            AppUtils.showLog("FetchContactService " + e.getMessage());
        }
        // Cleared on the worker thread once the copy ends, failed or not, so a later start can run
        // a new copy.
        Constants.isContactListLoading = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onServiceListener != null) {
                    onServiceListener.onServiceFinished();
                }
                // With no start id, stopSelf stops the service even if more starts arrived while
                // the copy ran.
                stopSelf();
            }
        });
    }
}
