/*
 * Robolectric tests that seed messages and contacts, then drive home's panels, the inbox, the
 * contact list, the conversation screen, the SMS receivers, the incoming-message popup and the
 * import services, and read back rows, toasts, notifications, started intents and the app's store.
 * setUp clears static state that outlives a test and registers two content providers: SmsProvider,
 * an in-memory SQLite table under the "sms" authority, and ContactsProvider, a fixed list of two
 * contacts under the contacts authority. Tests fill either the app's own store through storeSms or
 * the phone's table through providerSms. They then build activities or services, or call receivers
 * directly with PDU intents from smsIntent. AsyncTasks run inline, and waitFor or runService poll
 * for work done on other threads.
 */
package com.torreza.typewhilewalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreza.typewhilewalk.custom.ContactItemView;
import com.torreza.typewhilewalk.database.ContactController;
import com.torreza.typewhilewalk.database.DbHelper;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.receivers.SMSBroadcastReceiver;
import com.torreza.typewhilewalk.receivers.SMSSendBroadcastReceiver;
import com.torreza.typewhilewalk.services.FetchContactService;
import com.torreza.typewhilewalk.services.FetchSmsService;
import com.torreza.typewhilewalk.services.SendSmsService;
import com.torreza.typewhilewalk.ui.contactList.RyContactListActivity;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.ui.inboxList.RyInboxActivity;
import com.torreza.typewhilewalk.ui.splash.SplashActivity;
import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Send/history panels, inbox, contacts, conversation, receiving SMS, the incoming
 * popup and the import services. The phone's SMS and contacts providers are small stand-ins
 * holding what each test puts in them.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

    /**
     * Given to SMSBroadcastReceiver with smsIntent PDUs, and to SMSSendBroadcastReceiver to show
     * that it ignores this action.
     */
    private static final String DELIVER = "android.provider.Telephony.SMS_DELIVER";
    /**
     * The action SMSSendBroadcastReceiver stores messages for, as sendPathStoresWholeMessages…
     * checks.
     */
    private static final String SEND = "android.provider.Telephony.SMS_SEND";
    /**
     * The Robolectric application, fresh for each test.
     */
    private Application app;

    /** Stand-in for content://sms: one table with the columns the app reads and writes. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Static so providerSms and the assertions can reach the table without a resolver. Each
         * registration in setUp runs onCreate and replaces it.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so every onCreate starts
            // with an empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms(_id INTEGER PRIMARY KEY, thread_id TEXT, address TEXT, body TEXT,"
                    + " date TEXT, type TEXT, read INTEGER DEFAULT 0, protocol TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A projection of "*" is turned into null, which SQLiteDatabase.query reads as all
            // columns.
            if (projection != null && "*".equals(projection[0])) projection = null;
            // The " COLLATE LOCALIZED" suffix is removed, so the rows are ordered by the plain
            // column.
            return db.query("sms", projection, selection, args, null, null,
                    sort == null ? null : sort.replace(" COLLATE LOCALIZED", ""));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values, so the caller's ContentValues is left unchanged.
            ContentValues row = new ContentValues(values);
            // Inserts into a URI ending in "sent" are stored with type "2", the platform's
            // sent-message type. That is how the phone provider's sent box is seen in the
            // conversation test.
            if ("sent".equals(uri.getLastPathSegment())) row.put("type", "2");
            // A row without a date gets the current time in milliseconds, as text to match the
            // column.
            if (!row.containsKey("date")) row.put("date", String.valueOf(System.currentTimeMillis()));
            return ContentUris.withAppendedId(uri, db.insert("sms", null, row));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The URI is ignored: the selection alone picks the rows.
            return db.update("sms", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Stand-in for the contacts provider: rows {id, name, number, photo} for data/phones and phone_lookup. */
    public static class ContactsProvider extends SmsProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the columns asked for, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // For phone_lookup URIs the last path segment is the number, and only contacts with
            // exactly that number are returned. Other URIs return every row.
            String lookup = uri.getPath().startsWith("/phone_lookup/") ? uri.getLastPathSegment() : null;
            for (String[] row : rows) {
                if (lookup != null && !row[2].equals(lookup)) continue;
                Object[] out = new Object[projection.length];
                for (int i = 0; i < out.length; i++) {
                    String column = projection[i];
                    // Columns are matched by name: any column ending "_id" gets the id,
                    // "display_name" the name, "data1" the number and "photo_uri" the photo.
                    // Others get null. For example, {"_id", "display_name"} on Bob gives {"8",
                    // "Bob"}.
                    out[i] = column.endsWith("_id") ? row[0] : column.equals("display_name") ? row[1]
                            : column.equals("data1") ? row[2] : column.equals("photo_uri") ? row[3] : null;
                }
                cursor.addRow(out);
            }
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics outlive a test: each test starts with its own database, flags and listeners,
        // and with ButterKnife taking clicks (it takes one per frame).
        setStatic(SmsController.class, "dbHelper", null);
        setStatic(ContactController.class, "dbHelper", null);
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Clears the shadow's record of the last send, so assertNull on it sees only sends made by
        // this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Loading flags left true by an earlier test would make home's "All" links refuse to open.
        Constants.isSMSListLoading = Constants.isContactListLoading = Constants.msgChanged = false;
        // Receivers, home and the conversation reach each other through these statics, so
        // leftovers from an earlier test would get this test's calls.
        HomeActivity.etMessage = null;
        SMSBroadcastReceiver.homeListener = SMSBroadcastReceiver.inboxListener = SMSBroadcastReceiver.conversationListener = null;
        FetchSmsService.setOnDataReceivedListener(null);
        // AsyncTask work runs inline on the calling thread. One conversation test swaps this for a
        // queue it runs by hand.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Registering runs onCreate, which creates the empty sms table for this test. The contacts
        // provider comes second so that it does not touch that table.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Two contacts: Alice (id 7, 5551001) and Bob (id 8, 5551002), neither with a photo. The
        // static list is cleared first because it outlives tests.
        ContactsProvider.rows.clear();
        ContactsProvider.rows.add(new String[]{"7", "Alice", "5551001", null});
        ContactsProvider.rows.add(new String[]{"8", "Bob", "5551002", null});
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With telephony present and this app as the default SMS package, the app keeps messages
        // in its own store. The non-default conversation test changes the package to use the phone
        // provider instead.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField and setAccessible reach private statics. field.set(null, …) works only
        // on static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    // ---- helpers ----

    private static void providerSms(int id, String thread, String address, String body, long date, int type, int read) {
        // Writes straight into the phone table, with date and type as text to match the columns,
        // and read as 0 or 1.
        SmsProvider.db.execSQL("INSERT INTO sms(_id, thread_id, address, body, date, type, read) VALUES(?,?,?,?,?,?,?)",
                new Object[]{id, thread, address, body, String.valueOf(date), String.valueOf(type), read});
    }

    /** A message in the app's own store, as the receivers and the import leave it. */
    private void storeSms(String thread, String number, String name, String body, long date, String type, boolean unread) {
        // Fills the same model the receivers and the import store, so tests can set up threads
        // without running those paths.
        ModelInbox inbox = new ModelInbox();
        inbox.setThreadId(thread);
        inbox.setContactNumber(number);
        inbox.setContactName(name);
        inbox.setMessageContent(body);
        inbox.setDate(String.valueOf(date));
        inbox.setType(type);
        inbox.setUnread(unread);
        store().insertSms(inbox);
    }

    private SmsController store() {
        // A new controller for each call. The database helper behind them is static, and setUp
        // clears it.
        return new SmsController(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 tries 10 ms apart (about 5 s), idling the main looper between them. The final
        // assert fails the test if the condition never became true.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    private void runService(Class<? extends android.app.Service> type, Callable<Boolean> done) throws Exception {
        // startCommand(0, 1) passes no flags and start id 1. The service's work may continue on
        // its own thread, hence the wait that follows.
        Robolectric.buildService(type, new Intent(app, type)).create().startCommand(0, 1);
        waitFor(done);
        Thread.sleep(20); // the flag clears just before the listener is posted
        idle();
    }

    /** The shown texts of the views with these ids, row by row. */
    private static List<String> rowTexts(RecyclerView list, int... ids) {
        // Drains posted updates first, then measures and lays the list out at 1080×1920 so the
        // RecyclerView creates child rows. Without a layout, getChildCount would be 0.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView view = list.getChildAt(i).findViewById(id);
                // Only shown views count, so a hidden unread badge or the unused side of a
                // conversation row adds nothing.
                if (view != null && view.isShown()) texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static String name(Activity activity, int contactItemId) {
        // The name view inside the ContactItemView with this id.
        return ((TextView) activity.findViewById(contactItemId).findViewById(R.id.tvRecentContactName)).getText().toString();
    }

    private static View allLink(Activity activity, int contactItemId) {
        // The ContactItemView's "All" link, which opens the full inbox or contact list.
        return ((ContactItemView) activity.findViewById(contactItemId)).getContactAllTv();
    }

    private int notificationCount() {
        // Counts the notifications currently posted, so a replaced notification counts once.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private static void click(View view) {
        // Each click is followed by an idle, so ButterKnife's one-click-per-frame debounce is
        // reset before the next click.
        view.performClick();
        idle();
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        // Compares only the component's class name, not the extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The activity the click starts (earlier starts are dropped first). */
    private static Intent startedBy(Activity activity, View view) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The loop above has emptied the queue, so the intent returned is the one this click
        // started, or null if it started none.
        click(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** GSM SMS-DELIVER PDUs, one a part, from a national number with 7-bit text, sent 2024-03-05 10:20:ss UTC. */
    private static Intent smsIntent(String action, String from, int second, String... parts) {
        // Each part becomes its own PDU, in the given order, which the receivers join back into
        // one message.
        Object[] pdus = new Object[parts.length];
        for (int p = 0; p < parts.length; p++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b : new int[]{0x00, 0x04, from.length(), 0x81}) out.write(b);
            for (int i = 0; i < from.length(); i += 2) {
                // Digits are packed two to a byte, the second digit in the high half. An odd count
                // is padded with F, e.g. "5551001" → 0x55, 0x15, 0x00, 0xF1.
                out.write(((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4) | (from.charAt(i) - '0'));
            }
            for (int b : new int[]{0x00, 0x00}) out.write(b);
            // Each timestamp field is written with its digits swapped, e.g. 24 → 0x42 and second
            // 30 → 0x03.
            for (int v : new int[]{24, 3, 5, 10, 20, second, 0}) out.write(((v % 10) << 4) | (v / 10));
            // The length is in characters, since every character is packed into 7 bits below.
            out.write(parts[p].length());
            int bits = 0, acc = 0;
            for (char c : parts[p].toCharArray()) {
                // Characters are packed 7 bits each, low bits first. The first char leaves 7 bits
                // and writes nothing. The second, shifted by 7, makes 14 bits, so one byte is
                // written and 6 bits are carried.
                acc |= c << bits;
                for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) out.write(acc & 0xFF);
            }
            // Bits left over after the last character form the final byte.
            if (bits > 0) out.write(acc);
            pdus[p] = out.toByteArray();
        }
        // "pdus" and "format" are the extras an SMS broadcast carries, and the platform parses
        // them with SmsMessage.
        return new Intent(action).putExtra("pdus", pdus).putExtra("format", "3gpp");
    }

    // ---- send and history panels on home ----

    @Test
    public void homePanelsShowTheThreeLatestThreadsAndOpenThreadInboxAndContacts() throws Exception {
        // Four threads with rising dates. Thread 3 has no contact name and is a sent message.
        storeSms("1", "5551001", "Alice", "one", 1700000001000L, "1", false);
        storeSms("2", "5551002", "Bob", "two", 1700000002000L, "1", false);
        storeSms("3", "5551003", "", "three", 1700000003000L, "2", false);
        storeSms("4", "5551004", "Dan", "four", 1700000004000L, "1", false);
        // Imports Alice and Bob into the app's contact store, which the send panel lists from.
        runService(FetchContactService.class, () -> !Constants.isContactListLoading);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Newest first: Dan (thread 4), then thread 3, shown with home's fallback text for a blank
        // name, then Bob. Alice, the oldest thread, is left out.
        assertEquals("Dan", name(home, R.id.historyMsgContact1));
        assertEquals("Unkown Address", name(home, R.id.historyMsgContact2));
        assertEquals("Bob", name(home, R.id.historyMsgContact3));
        // The send panel's first slot shows the same newest contact.
        assertEquals("Dan", name(home, R.id.sendMsgContact1));

        Intent open = startedBy(home, home.findViewById(R.id.historyMsgContact2));
        assertOpens(RyConversationActivity.class, open);
        // The history row opens the conversation for its thread id and number.
        assertEquals("3", open.getStringExtra("thread_id"));
        assertEquals("5551003", open.getStringExtra("address"));
        // The history panel's "All" opens the inbox, and the send panel's opens the contact list.
        assertOpens(RyInboxActivity.class, startedBy(home, allLink(home, R.id.historyMsgContact3)));
        assertOpens(RyContactListActivity.class, startedBy(home, allLink(home, R.id.sendMsgContact1)));
    }

    @Test
    public void homePanelsWithNoOrOneThreadAndWhileLoading() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs an import of an empty phone table, which leaves the store empty.
        runService(FetchSmsService.class, () -> !Constants.isSMSListLoading);
        assertEquals("No Messages in your Inbox.", name(home, R.id.historyMsgContact1));
        // With no threads, the first slot shows the empty-inbox text and the others are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.historyMsgContact2).getVisibility());

        storeSms("1", "5551001", "Alice", "hi", 1700000001000L, "1", true);
        // Calls home's receiver listener directly, as SMSBroadcastReceiver would after storing a
        // message.
        SMSBroadcastReceiver.homeListener.onSMSReceive("1");
        assertEquals("Alice", name(home, R.id.historyMsgContact1));
        assertEquals("Alice", name(home, R.id.sendMsgContact1));
        // Only one thread, so only the first send slot is shown.
        assertEquals(View.GONE, home.findViewById(R.id.sendMsgContact2).getVisibility());

        // While either import is marked as running, the matching "All" link toasts and starts
        // nothing.
        Constants.isSMSListLoading = Constants.isContactListLoading = true;
        assertNull(startedBy(home, allLink(home, R.id.historyMsgContact3)));
        assertEquals("Please wait inbox is loading.", ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(home, allLink(home, R.id.sendMsgContact1)));
        assertEquals("Please wait contact is loading.", ShadowToast.getTextOfLatestToast());
    }

    // ---- inbox ----

    @Test
    public void inboxListsOneRowPerThreadSearchesAndOpensAThread() throws Exception {
        // Thread 1 has two unread messages and thread 2 one read message, with dates interleaved
        // across the threads.
        storeSms("1", "5551001", "Alice", "lunch?", 1700000001000L, "1", true);
        storeSms("1", "5551001", "Alice", "at noon", 1700000005000L, "1", true);
        storeSms("2", "5551002", "Bob", "meeting moved", 1700000003000L, "1", false);

        RyInboxActivity inbox = Robolectric.buildActivity(RyInboxActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.contact_list);
        // One row per thread, newest first. Each row shows the thread's latest message. Alice's
        // unread count reads "2", and Bob's read thread shows no count.
        assertEquals(List.of("Alice", "at noon", "2", "Bob", "meeting moved"),
                rowTexts(list, R.id.inbox_contact_name, R.id.inbox_message, R.id.inbox_unread_count));

        ((EditText) inbox.findViewById(R.id.search)).setText("MEET");
        // Filtering is polled because it may finish after setText returns. "MEET" matches
        // "meeting", so the match ignores case.
        waitFor(() -> rowTexts(list, R.id.inbox_contact_name).equals(List.of("Bob")));
        // Tapping the filtered row opens Bob's thread.
        Intent open = startedBy(inbox, list.getChildAt(0));
        assertOpens(RyConversationActivity.class, open);
        assertEquals("2", open.getStringExtra("thread_id"));
        assertEquals("5551002", open.getStringExtra("address"));
    }

    @Test
    public void inboxOpeningClearsUnreadAndSearchByNumberOrWithoutMatch() throws Exception {
        storeSms("1", "5551001", "Alice", "lunch?", 1700000001000L, "1", true);
        RyInboxActivity inbox = Robolectric.buildActivity(RyInboxActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.contact_list);
        TextView noRecords = inbox.findViewById(R.id.no_records);
        assertEquals(View.GONE, noRecords.getVisibility());

        // Lays the list out so child 0 exists to be tapped.
        rowTexts(list);
        click(list.getChildAt(0));
        // Opening a thread marks its messages read in the store, and the row's badge then
        // disappears.
        assertEquals(0, store().getUnreadMsg("1"));
        assertEquals(List.of(), rowTexts(list, R.id.inbox_unread_count));

        ((EditText) inbox.findViewById(R.id.search)).setText("1001");
        // A search by part of the number ("1001" in 5551001) finds Alice as well.
        waitFor(() -> rowTexts(list, R.id.inbox_contact_name).equals(List.of("Alice")));
        ((EditText) inbox.findViewById(R.id.search)).setText("zzz");
        // With no match the list empties and the no-records text shows.
        waitFor(() -> noRecords.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void inboxWaitingForPermissionSurvivesARotationAndAnArrivingSms() {
        // Without READ_SMS the inbox waits for the permission answer instead of loading.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        ActivityController<RyInboxActivity> first = Robolectric.buildActivity(RyInboxActivity.class).setup();
        Bundle state = new Bundle();
        // Saving state and destroying, then building again from that bundle, is a rotation while
        // the permission request is still open.
        first.saveInstanceState(state).pause().stop().destroy();
        RyInboxActivity inbox = Robolectric.buildActivity(RyInboxActivity.class).setup(state).get();

        // An SMS from Bob arrives meanwhile. Idling 2 s lets any delayed refresh run.
        new SMSBroadcastReceiver().onReceive(app, smsIntent(DELIVER, "5551002", 30, "are you in?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(inbox.isFinishing());
        // The new message is stored even though the inbox is still waiting.
        assertEquals("are you in?", store().getAllSms().get(0).getMessageContent());
    }

    // ---- contacts ----

    @Test
    public void contactListShowsStoredContactsSearchesAndSendsToATypedNumber() throws Exception {
        // Imports Alice and Bob into the contact store before the list is opened.
        runService(FetchContactService.class, () -> !Constants.isContactListLoading);
        RyContactListActivity contacts = Robolectric.buildActivity(RyContactListActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.contact_list);
        assertEquals(List.of("Alice", "5551001", "Bob", "5551002"), rowTexts(list, R.id.contact_name, R.id.contact_number));

        EditText search = contacts.findViewById(R.id.search);
        search.setText("bo");
        // "bo" finds Bob, so the name filter ignores case.
        waitFor(() -> rowTexts(list, R.id.contact_name).equals(List.of("Bob")));

        // The phone table already holds a message from 5559876 in thread 12, which a send to that
        // number must reuse.
        providerSms(40, "12", "5559876", "earlier", 1700000000000L, 1, 1);
        search.setText("5559876");
        // A typed number that matches no contact offers sending to it.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.send_to_new).getVisibility());
        // Calls the handler directly. It opens the conversation with the typed number and the
        // phone thread found for it.
        contacts.sendNew();
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertOpens(RyConversationActivity.class, open);
        assertEquals("5559876", open.getStringExtra("address"));
        assertEquals("12", open.getStringExtra("thread_id"));
    }

    @Test
    public void contactListRefusesShortNumbersAndOpensATappedContact() throws Exception {
        RyContactListActivity empty = Robolectric.buildActivity(RyContactListActivity.class).setup().get();
        // Nothing imported, so the list is empty and says so.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_records).getVisibility());
        ((EditText) empty.findViewById(R.id.search)).setText("123");
        // "123" is too short: the send option stays hidden, and sendNew only toasts.
        assertEquals(View.GONE, empty.findViewById(R.id.send_to_new).getVisibility());
        empty.sendNew();
        assertEquals("Please provide a valid number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // Contacts without a photo are stored too (the photo column is NOT NULL).
        runService(FetchContactService.class, () -> !Constants.isContactListLoading);
        // The imported contact without a photo has an empty photo uri rather than null.
        assertEquals("", new ContactController(app).getAllContacts().get(0).getContactUri());
        RyContactListActivity contacts = Robolectric.buildActivity(RyContactListActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.contact_list);
        // Lays the list out so both contact rows exist.
        rowTexts(list);
        // Row 1 is Bob, so the intent carries his number and contact id 8.
        Intent open = startedBy(contacts, list.getChildAt(1));
        assertEquals("5551002", open.getStringExtra("address"));
        assertEquals("8", open.getStringExtra("contact_id"));

        // A row showing a contact's photo, scrolled to a contact without one, shows the default.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        // Gives row 0 its own bitmap and rebinds it as position 1 (Bob, no photo). The image must
        // then be a different bitmap, not the leftover one.
        ImageView image = row.itemView.findViewById(R.id.contact_image);
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.setImageBitmap(photo);
        list.getAdapter().onBindViewHolder(row, 1);
        assertNotSame(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Removing a contact leaves the store open for the next reads.
        ContactController contactStore = new ContactController(app);
        // Removing Alice by id 7 leaves one contact, and the count still reads through the same
        // store.
        contactStore.removeContact("7");
        assertEquals(1, contactStore.getContactCount());
    }

    // ---- conversation ----

    /** The conversation is reached from home, which holds the draft it starts with. */
    private RyConversationActivity openConversation(String thread, String address) {
        // The conversation reads its draft from home's static etMessage, so home is built first
        // when none exists.
        if (HomeActivity.etMessage == null) Robolectric.buildActivity(HomeActivity.class).setup();
        // The "from" extra names home as the opener. thread_id and address pick the conversation.
        Intent intent = new Intent(app, RyConversationActivity.class)
                .putExtra("from", "HomeActivity").putExtra("thread_id", thread).putExtra("address", address);
        RyConversationActivity activity = Robolectric.buildActivity(RyConversationActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static List<String> messages(Activity activity) {
        // A row shows either its received or its sent text, so the list yields one text per
        // message in order.
        return rowTexts(activity.findViewById(R.id.rvConversation), R.id.received_message, R.id.sent_message);
    }

    private static void reply(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.reply_message)).setText(text);
        // Types the text and taps the send area.
        click(chat.findViewById(R.id.send_msg_layout));
    }

    /** Long-presses the row, then taps one of its menu actions. */
    private static void rowAction(Activity chat, int row, int action) {
        RecyclerView list = chat.findViewById(R.id.rvConversation);
        // Lays the list out so the row exists, long-presses it, then lays out again so the row's
        // menu is shown before the action is tapped.
        messages(chat);
        list.getChildAt(row).findViewById(R.id.rootView).performLongClick();
        messages(chat);
        assertEquals(View.VISIBLE, list.getChildAt(row).findViewById(R.id.menu_layout).getVisibility());
        click(list.getChildAt(row).findViewById(action));
    }

    @Test
    public void conversationListsOldestFirstSendsAReplyAndDeletesTheThread() throws Exception {
        // Inserted out of date order. The conversation must order thread 5 by date, and Bob's
        // thread 6 must not appear.
        storeSms("5", "5551001", "Alice", "second", 1700000002000L, "1", false);
        storeSms("5", "5551001", "Alice", "third", 1700000003000L, "2", false);
        storeSms("5", "5551001", "Alice", "first", 1700000001000L, "1", false);
        storeSms("6", "5551002", "Bob", "other thread", 1700000004000L, "1", false);

        RyConversationActivity chat = openConversation("5", "5551001");
        assertEquals("Alice", ((TextView) chat.findViewById(R.id.contact_nm)).getText().toString());
        assertEquals(List.of("first", "second", "third"), messages(chat));

        reply(chat, "on my way");
        // The reply was sent through SmsManager to the thread's number.
        assertEquals("5551001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("on my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The sent reply is added at the end of the list and stored as the fourth message in
        // thread 5. msgChanged is set as well.
        assertEquals(List.of("first", "second", "third", "on my way"), messages(chat));
        assertEquals(4, store().getAllSmsByThreadId("5").size());
        assertTrue(Constants.msgChanged);

        // Deleting the thread asks first. Only the dialog's positive button removes thread 5,
        // leaving thread 6, and the screen closes.
        click(chat.findViewById(R.id.delete_thread));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, store().getAllSmsByThreadId("5").size());
        assertEquals(1, store().getAllSmsByThreadId("6").size());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void conversationListChangesOnlyOnTheUiThreadWhileItLoads() {
        storeSms("5", "5551001", "Alice", "first", 1700000001000L, "1", false);
        storeSms("5", "5551001", "Alice", "second", 1700000002000L, "1", false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued instead of run, so its background part runs only when the test
        // runs the queue.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        RyConversationActivity chat = openConversation("5", "5551001");
        RecyclerView list = chat.findViewById(R.id.rvConversation);

        background.forEach(Runnable::run);
        // The background part has run, but the list is still empty: its result is posted to the
        // main thread and not applied yet.
        assertEquals(0, list.getAdapter().getItemCount());
        idle();
        // Idling the main looper applies the posted result.
        assertEquals(List.of("first", "second"), messages(chat));
    }

    @Test
    public void conversationEmptyReplyLongPressDeleteAndCopy() throws Exception {
        storeSms("5", "5551001", "Alice", "keep me", 1700000001000L, "1", false);
        storeSms("5", "5551001", "Alice", "delete me", 1700000002000L, "1", false);
        RyConversationActivity chat = openConversation("5", "5551001");

        // A reply of only spaces toasts and sends nothing.
        reply(chat, "   ");
        assertEquals(chat.getString(R.string.blank_msg_validation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // Deletes "delete me" at row 1 from both the list and the store.
        rowAction(chat, 1, R.id.ivDelete);
        assertEquals(List.of("keep me"), messages(chat));
        assertEquals(1, store().getAllSmsByThreadId("5").size());
        // Copy puts the row's text on the clipboard.
        rowAction(chat, 0, R.id.ivCopyContent);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A reply deleted right after sending leaves the store too.
        reply(chat, "oops");
        // The reply just sent is row 1. Deleting it removes it from the store too, back to one
        // message.
        rowAction(chat, 1, R.id.ivDelete);
        assertEquals(1, store().getAllSmsByThreadId("5").size());
    }

    @Test
    public void conversationWhenNotDefaultAppUsesThePhoneProvider() throws Exception {
        // Another package is now the default SMS app, so the conversation reads and writes the
        // phone table instead of the app's store.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        // Row 21 is newer but inserted first. The list must follow dates, not ids, with "oldest"
        // before "newest".
        providerSms(21, "9", "5551002", "newest", 1700000009000L, 1, 0);
        providerSms(20, "9", "5551002", "oldest", 1700000001000L, 2, 1);
        RyConversationActivity chat = openConversation("9", "5551002");
        assertEquals(List.of("oldest", "newest"), messages(chat));
        // Opening the thread marked both messages read in the phone table.
        Cursor read = app.getContentResolver().query(Constants.SMS_URI, null, "read=1", null, null);
        assertEquals(2, read.getCount());
        read.close();

        // The reply goes to the phone's sent box, not to the app's own store.
        reply(chat, "ok");
        // The reply is sent and written to the phone's sent box. The app's store stays empty, yet
        // the reply is listed.
        assertEquals("ok", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(0, store().getSmsCount());
        assertEquals(List.of("oldest", "newest", "ok"), messages(chat));

        // Deleting "newest" at row 1 leaves two of the three phone rows. Ordered by _id, the first
        // is still "oldest".
        rowAction(chat, 1, R.id.ivDelete);
        Cursor left = app.getContentResolver().query(Constants.SMS_URI, null, null, null, "_id");
        assertEquals(2, left.getCount());
        left.moveToFirst();
        assertEquals("oldest", left.getString(left.getColumnIndex("body")));
        left.close();
    }

    // ---- receiving SMS ----

    @Test
    public void deliveredSmsIsStoredNotifiedAndRefreshesTheOpenInbox() throws Exception {
        storeSms("1", "5551001", "Alice", "hello", 1700000001000L, "1", false);
        // An inbox is open, so it should refresh when the message arrives.
        RyInboxActivity inbox = Robolectric.buildActivity(RyInboxActivity.class).setup().get();

        // A long SMS comes as two parts: both are stored, in order.
        new SMSBroadcastReceiver().onReceive(app, smsIntent(DELIVER, "5551002", 30,
                "This long text was split by the network into two", " parts, please store both."));
        // getAllSms lists newest first, so index 0 is the message just received.
        ModelInbox stored = store().getAllSms().get(0);
        assertEquals("This long text was split by the network into two parts, please store both.", stored.getMessageContent());
        // The sender's number was looked up in contacts: 5551002 is Bob, id 8. The message is
        // stored as unread.
        assertEquals("Bob", stored.getContactName());
        assertEquals("8", stored.getContactId());
        assertTrue(stored.isUnread());
        // One notification is posted, with the joined message body as its text.
        assertEquals(1, notificationCount());
        assertEquals(stored.getMessageContent(), shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The inbox refresh runs after a delay, so idling 2 s lets it put Bob's thread above
        // Alice's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("Bob", stored.getMessageContent(), "Alice", "hello"),
                rowTexts(inbox.findViewById(R.id.contact_list), R.id.inbox_contact_name, R.id.inbox_message));

        // The next message's notification opens that message, not the first one.
        new SMSBroadcastReceiver().onReceive(app, smsIntent(DELIVER, "5551001", 40, "see you"));
        // The second message replaces notification 911. Its pending intent carries the new number
        // and text in "notification_data".
        assertEquals("5551001", notificationData(911).getString("number"));
        assertEquals("see you", notificationData(911).getString("message"));
    }

    /** What the notification with this id hands to the popup it opens. */
    private Bundle notificationData(int id) {
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // The intent saved in the notification's PendingIntent, and the bundle the popup reads
        // from it.
        return shadowOf(shown.contentIntent).getSavedIntent().getBundleExtra("notification_data");
    }

    @Test
    public void sendPathStoresWholeMessagesIgnoresOtherBroadcastsAndNotifiesTheLatest() {
        SMSSendBroadcastReceiver receiver = new SMSSendBroadcastReceiver();
        receiver.onReceive(app, new Intent(SEND));
        // A send broadcast without PDUs stores nothing.
        assertEquals(0, store().getSmsCount());

        receiver.onReceive(app, smsIntent(SEND, "5551001", 10, "A long text sent", " in two parts."));
        // The send receiver ignores a delivery broadcast, so the two-part send remains the only
        // stored message.
        receiver.onReceive(app, new Intent(DELIVER));
        assertEquals(1, store().getSmsCount());
        assertEquals("A long text sent in two parts.", store().getAllSms().get(0).getMessageContent());
        // The send path posts notification 1212 with the whole joined message.
        assertEquals("A long text sent in two parts.", notificationData(1212).getString("message"));

        receiver.onReceive(app, smsIntent(SEND, "5551002", 20, "short"));
        assertEquals(2, store().getSmsCount());
        // The next send replaces notification 1212 with the latest number and text.
        assertEquals("5551002", notificationData(1212).getString("number"));
        assertEquals("short", notificationData(1212).getString("message"));
    }

    @Test
    public void deliveredSmsFromUnknownSendersRefreshesConversationAndHome() throws Exception {
        // Thread 3 belongs to a number that is not among the contacts.
        storeSms("3", "5550003", "", "earlier", 1700000001000L, "1", false);
        RyConversationActivity chat = openConversation("3", "5550003");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
        // One reply in the open thread 3 and one message from a new unknown number.
        receiver.onReceive(app, smsIntent(DELIVER, "5550003", 30, "reply one"));
        receiver.onReceive(app, smsIntent(DELIVER, "5550004", 40, "stranger"));
        // The open conversation takes the place of a notification.
        assertEquals(0, notificationCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The open conversation added the reply to its list.
        assertEquals(List.of("earlier", "reply one"), messages(chat));
        // Unknown numbers and no message ids: still two threads, named by number, with no picture.
        List<ModelInbox> threads = store().getAllSms();
        // The stranger's message starts a second thread, newest first. Its name is the number, and
        // its contact id and photo uri are both empty, so their join is "".
        assertEquals(2, threads.size());
        assertEquals("5550004", threads.get(0).getContactName());
        assertEquals("", threads.get(0).getContactId() + threads.get(0).getContactUri());
        // Home's history panel lists both threads by number, newest first.
        assertEquals("5550004", name(home, R.id.historyMsgContact1));
        assertEquals("5550003", name(home, R.id.historyMsgContact2));

        // A send from Alice's number is stored with her contact name.
        new SMSSendBroadcastReceiver().onReceive(app, smsIntent(SEND, "5551001", 50, "from the send path"));
        ModelInbox sent = store().getAllSms().get(0);
        assertEquals("from the send path", sent.getMessageContent());
        assertEquals("Alice", sent.getContactName());
    }

    // ---- incoming-message popup ----

    private IncomingMessageActivity openPopup() {
        // The same bundle keys the notifications carry.
        Bundle data = new Bundle();
        data.putString("name", "Alice");
        data.putString("number", "5551001");
        data.putString("message", "are you there");
        Intent intent = new Intent(app, IncomingMessageActivity.class).putExtra("notification_data", data);
        return Robolectric.buildActivity(IncomingMessageActivity.class, intent).setup().get();
    }

    @Test
    public void popupOpensTheThreadWithUnreadCleared() {
        // Two unread messages in thread 4, whose first text matches the popup's message.
        storeSms("4", "5551001", "Alice", "are you there", 1700000001000L, "1", true);
        storeSms("4", "5551001", "Alice", "hello?", 1700000002000L, "1", true);
        IncomingMessageActivity popup = openPopup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text includes the sender's name.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString().contains("Alice"));

        // OK clears the thread's unread count, opens its conversation and closes the popup.
        Intent open = startedBy(popup, dialog.findViewById(R.id.ok));
        assertEquals(0, store().getUnreadMsg("4"));
        assertOpens(RyConversationActivity.class, open);
        assertEquals("4", open.getStringExtra("thread_id"));
        assertEquals("5551001", open.getStringExtra("address"));
        assertTrue(popup.isFinishing());

        // The popup can come while no home screen exists (the receiver woke the app).
        RyConversationActivity chat = Robolectric.buildActivity(RyConversationActivity.class, open).setup().get();
        // No home was built in this test, so etMessage is still null from setUp, yet the
        // conversation loads both messages.
        idle();
        assertEquals(List.of("are you there", "hello?"), messages(chat));
        // Back closes the conversation.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void popupLaterClosesAndReadSpeaksAndOffersReadAgain() {
        storeSms("4", "5551001", "Alice", "are you there", 1700000001000L, "1", true);
        IncomingMessageActivity later = openPopup();
        // Later closes the popup and leaves the message unread.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.later));
        assertTrue(later.isFinishing());
        assertEquals(1, store().getUnreadMsg("4"));

        // French, as picked in settings: the speech engine takes it and Read is enabled.
        new UserPreferences(app).setVoiceLocal(1);
        // Makes the speech shadow report French as available, to match the voice chosen in
        // settings.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        IncomingMessageActivity popup = openPopup();
        // Calls onInit with SUCCESS as the engine would. Read is enabled after that.
        popup.onInit(TextToSpeech.SUCCESS);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.read).isEnabled());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.read));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String spoken = shadowOf(tts).getLastSpokenText();
        // Read speaks text naming the sender and giving the message.
        assertTrue(spoken.contains("Alice") && spoken.contains("are you there"));

        // Completing the utterance and idling updates the dialog, which then offers Read again.
        popup.onUtteranceCompleted("done");
        idle();
        shadowOf(tts).clearLastSpokenText();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.read));
        // Reading again speaks the same text, and the popup stays open.
        assertEquals(spoken, shadowOf(tts).getLastSpokenText());
        assertFalse(popup.isFinishing());
    }

    // ---- importing the phone's SMS and contacts ----

    @Test
    public void importFillsTheStoreAndTheInboxList() throws Exception {
        // Two read messages in thread 1, one unread message in thread 2 from a number that is not
        // a contact.
        providerSms(11, "1", "5551001", "hi alice", 1700000001000L, 1, 1);
        providerSms(12, "1", "5551001", "hi back", 1700000002000L, 2, 1);
        providerSms(13, "2", "5550009", "unknown here", 1700000003000L, 1, 0);

        RyInboxActivity inbox = Robolectric.buildActivity(RyInboxActivity.class).setup().get();
        // An inbox opened with an empty store starts the import service. The test runs that
        // service itself.
        assertOpens(FetchSmsService.class, shadowOf(app).getNextStartedService());
        runService(FetchSmsService.class, () -> !Constants.isSMSListLoading);

        SmsController store = store();
        // All three rows are imported. Thread 2 keeps its one unread message, and thread 1 is
        // linked to Alice's contact id 7.
        assertEquals(3, store.getSmsCount());
        assertEquals(1, store.getUnreadMsg("2"));
        assertEquals("7", store.getAllSmsByThreadId("1").get(0).getContactId());
        // Rows are newest first. The unknown number is shown as its name, and Alice's row shows
        // her latest message.
        assertEquals(List.of("5550009", "unknown here", "Alice", "hi back"),
                rowTexts(inbox.findViewById(R.id.contact_list), R.id.inbox_contact_name, R.id.inbox_message));

        runService(FetchContactService.class, () -> !Constants.isContactListLoading);
        // Contact import stores both provider contacts.
        assertEquals(2, new ContactController(app).getContactCount());

        // A new database version starts both tables again, empty.
        DbHelper helper = new DbHelper(app);
        // Calling onUpgrade from version 1 to 2 empties both stores.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, store.getSmsCount() + new ContactController(app).getContactCount());
    }

    @Test
    public void importRunsOnceAtATimeTellsItsListenerAndSendServiceWatchesSms() throws Exception {
        providerSms(11, "1", "5551001", "hi alice", 1700000001000L, 1, 1);
        final int[] finished = {0};
        FetchSmsService.setOnDataReceivedListener(() -> finished[0]++);
        // With the flag already set, a started import does nothing: no rows and no listener call.
        Constants.isSMSListLoading = true;
        Robolectric.buildService(FetchSmsService.class).create().startCommand(0, 1);
        Thread.sleep(50);
        idle();
        assertEquals(0, store().getSmsCount() + finished[0]);

        Constants.isSMSListLoading = false;
        // With the flag cleared, the import runs, calls the listener once and clears the flag
        // again.
        runService(FetchSmsService.class, () -> finished[0] == 1);
        assertEquals(1, store().getSmsCount());
        assertFalse(Constants.isSMSListLoading);

        ServiceController<SendSmsService> send = Robolectric.buildService(SendSmsService.class).create();
        // The send service watches the SMS URI with one content observer while it lives and
        // removes it on destroy.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Constants.SMS_URI).size());
        send.destroy();
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(Constants.SMS_URI).size());
    }

    // ---- default-SMS components ----

    @Test
    public void theSystemFindsTheFourDefaultSmsComponents() {
        PackageManager pm = app.getPackageManager();
        // Resolves each default-SMS intent through the manifest. The first match must be this
        // app's receiver, MMS receiver, respond-via-message service and SENDTO activity.
        assertEquals(SMSBroadcastReceiver.class.getName(), pm.queryBroadcastReceivers(
                new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION), 0).get(0).activityInfo.name);
        Intent mms = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message");
        assertEquals(MmsReceiver.class.getName(), pm.queryBroadcastReceivers(mms, 0).get(0).activityInfo.name);
        Intent respond = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5550001"));
        assertEquals(HeadlessSmsSendService.class.getName(), pm.queryIntentServices(respond, 0).get(0).serviceInfo.name);
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550001"));
        assertEquals(SplashActivity.class.getName(), pm.queryIntentActivities(sendTo, 0).get(0).activityInfo.name);
    }
}
