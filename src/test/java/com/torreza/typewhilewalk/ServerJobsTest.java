/*
 * Robolectric tests that take the splash screen, the share buttons on home, the nearby-places list
 * and DummyActivity's dialog through their visible results: views, started intents, toasts, stored
 * preferences, and what the local HTTP server from TestServer recorded. setUp starts a fresh
 * server and turns ButterKnife's click debouncing back on, and tearDown stops the server.
 * Registration and similar calls finish on OkHttp threads, so waitForStart polls the activity's
 * started intents until the expected one appears. Other work is posted to the main looper or run
 * inline through ShadowPausedAsyncTask.overrideExecutor, so it only needs idleMain. Tests that
 * stop or replace the server assign the new one to the field, so tearDown stops that one.
 */
package com.torreza.typewhilewalk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.splash.SplashActivity;
import com.torreza.typewhilewalk.utils.CustomProgressDialog;
import com.torreza.typewhilewalk.utils.HttpCall;
import com.torreza.typewhilewalk.utils.PermissionPreferences;
import com.torreza.typewhilewalk.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import butterknife.internal.DebouncingOnClickListener;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * First launch, sharing, nearby places and the notification dialog, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * homeWithMessage types this text, and the tests compare it with what reaches the server and
     * the share intents.
     */
    private static final String MESSAGE = "Typing while walking";

    /**
     * Reassigned by tests that restart it with other data, so tearDown always stops the current
     * instance.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Without arguments the server uses its default data, which includes the places file whose
        // five nearby hospitals the places test counts.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // a click left pending by an earlier test would keep ButterKnife's clicks off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so the next test's setUp starts from an empty server.
        server.stop();
    }

    // ---- first launch

    @Test
    public void firstLaunchAsksOnceRegistersFetchesDatesAndLaterLaunchGoesStraightHome() throws Exception {
        // setup() runs create, start and resume, so the first dialog is already showing: on a
        // fresh app, the default-SMS request comes before the permission request.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.defaultSmsPermissionDialog).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.firstPermissionDialog).getVisibility());

        splash.findViewById(R.id.default_sms_permission_btn_ok).performClick();
        // The OK button started the platform's change-default-SMS screen for a result, naming this
        // app's package in the extra.
        ShadowActivity.IntentForResult change = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.intent.getAction());
        assertEquals(app.getPackageName(), change.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // The shadow must report the app as the default SMS package before the result arrives,
        // because splash goes on to the permission dialog only when it sees itself as default.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Delivers RESULT_OK to splash's onActivityResult with the same intent, as the platform
        // screen would on accept.
        shadowOf(splash).receiveResult(change.intent, Activity.RESULT_OK, null);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.firstPermissionDialog).getVisibility());
        splash.findViewById(R.id.permission_btn_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // containsAll rather than equals, because the request may name more permissions than these
        // three.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                "android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.READ_SMS")));
        // Grants in the shadow and then calls the callback, so splash sees the permissions both as
        // held and as answered.
        grantAll(splash, asked);

        // Registration runs over HTTP on other threads, so this polls until HomeActivity is
        // started rather than checking once.
        waitForStart(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        UserPreferences preferences = new UserPreferences(app);
        String userId = preferences.getUserId();
        // The server keeps each registration under the user id that the app then stored in
        // UserPreferences.
        assertEquals("Android", server.getRegistration(userId).get("device_os"));
        assertEquals("Type While Walk", server.getRegistration(userId).get("application_name"));
        assertEquals("5.3.5", server.getRegistration(userId).get("application_version"));
        // The created date must lie within 60 s either side of now, for example 1500 ms ago passes
        // and 90000 ms ago fails.
        long age = System.currentTimeMillis() - preferences.getUserCreatedDate();
        assertTrue("created " + age + " ms ago", age > -60000 && age < 60000);
        // On a first registration the created and modified dates are the same value.
        assertEquals(preferences.getUserCreatedDate(), preferences.getUserModifiedDate());

        // The server writes 24-hour times: a date in the 12 o'clock hour is read as it is.
        Calendar created = Calendar.getInstance();
        created.add(Calendar.DAY_OF_MONTH, -3);
        created.set(Calendar.HOUR_OF_DAY, 12);
        created.set(Calendar.MINUTE, 30);
        created.set(Calendar.SECOND, 0);
        created.set(Calendar.MILLISECOND, 0);
        // The server now reports this earlier created date for the user. The second launch must
        // read it back exactly, as checked at the end.
        server.setUserCreated(userId, created.getTimeInMillis());
        // A later launch: the first-launch flag and the default-SMS package are both set, so
        // neither dialog shows and splash goes straight on.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.defaultSmsPermissionDialog).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.firstPermissionDialog).getVisibility());
        waitForStart(later, HomeActivity.class);
        assertEquals(userId, preferences.getUserId());
        // Parses the stored id as a number and looks up the next one, e.g. "1001" → "1002". A
        // second registration by this launch would appear there.
        assertNull("registered twice", server.getRegistration(String.valueOf(Long.parseLong(userId) + 1)));
        assertEquals(created.getTimeInMillis(), (long) preferences.getUserCreatedDate());
    }

    @Test
    public void unknownUserOrUnreadableRegistrationStillReachesHomeOnce() throws Exception {
        // Setting the default package and clearing the first-launch flag skips both dialogs, so
        // only the server exchange is tested.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        new PermissionPreferences(app).setIsFirstTimeLaunch(false);
        UserPreferences preferences = new UserPreferences(app);

        // The server answers an error page for a user id it does not know.
        preferences.setUserId("999");
        // Even when the server answers with an error page for id "999", splash still ends in
        // HomeActivity.
        waitForStart(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);

        // A registration answer that is not the user XML.
        preferences.setUserId("");
        // A static, so every later request in this test goes under a path the server does not
        // serve.
        HttpCall.BASE_URL = server.getBaseUrl() + "nowhere/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForStart(splash, HomeActivity.class);
        // Waits and drains the main looper again, so a late second callback would have time to
        // start home a second time.
        Thread.sleep(500);
        idleMain();
        // Any further started intent at this point would mean home was opened twice.
        assertNull("home opened twice", shadowOf(splash).getNextStartedActivity());
        // The unreadable answer stores no user id, so the empty id stays empty.
        assertEquals("", preferences.getUserId());
    }

    @Test
    public void serverDownStillReachesHome() throws Exception {
        // Stopping the server before launch makes the registration request fail with a connection
        // error rather than an HTTP answer.
        server.stop();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        new PermissionPreferences(app).setIsFirstTimeLaunch(false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitForStart(splash, HomeActivity.class);
        // With no server answer, no user id is stored.
        assertEquals("", new UserPreferences(app).getUserId());
    }

    // ---- sharing

    @Test
    public void twitterLoginInWebViewThenPostsTheMessage() throws Exception {
        // Makes AsyncTask background work run inline on the calling thread, so each post has
        // finished by the time the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = homeWithMessage(MESSAGE);

        click(home, R.id.btnShareTwitter);
        WebView webView = home.findViewById(R.id.twitterWebView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        String signInPage = shadowOf(webView).getLastLoadedUrl();
        // The web view was asked to load the server's authenticate page with a request token in
        // the query.
        assertTrue(signInPage, signInPage.startsWith(server.getBaseUrl() + "oauth/authenticate?oauth_token="));
        // Fetches that page without following redirects, yielding the URL a real web view would be
        // sent to next.
        String callback = redirectOf(signInPage);
        assertTrue(callback, callback.startsWith(home.getString(R.string.twitter_callback)));
        // Handing the callback URL to the web view's client stands for the navigation. True means
        // the client took it and finished the login instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));

        UserPreferences preferences = new UserPreferences(home);
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(preferences.isTwitterLoggedIn());
        assertEquals("Walker Tester", preferences.getUserName());
        // The access token comes from the server, whose tokens for this user begin with "1001-".
        assertTrue(preferences.getTwitAuthToken().startsWith("1001-"));
        assertEquals("Hello Walker Tester, you are successfully logged in to Twitter.", ShadowToast.getTextOfLatestToast());

        // Now logged in, the same button posts the typed message instead of opening the sign-in
        // page.
        click(home, R.id.btnShareTwitter);
        idleMain();
        assertEquals(Collections.singletonList(MESSAGE), server.getPostedStatuses());
        assertEquals("Posted to Twitter!", ShadowToast.getTextOfLatestToast());

        // A stored token the server no longer takes: the post fails, and the toast says so.
        preferences.setTwitAuthToken("1001-expired");
        // The server rejects this token, so no second status is recorded and the count stays at 1.
        click(home, R.id.btnShareTwitter);
        idleMain();
        assertEquals(1, server.getPostedStatuses().size());
        assertEquals("Failed to post!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookWithoutATokenPostsTheMessageOnceLoggedIn() throws Exception {
        // With the Facebook app shown as installed, the share button asks for a login before it
        // posts, as the started activity-for-result below shows.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebookApp);
        Executor executor = FacebookSdk.getExecutor();
        // Dropping every command keeps the SDK's background work from running at all during the
        // test.
        FacebookSdk.setExecutor(command -> { }); // Graph requests stay on this machine
        // Clears any wait dialog left by an earlier test, so the dialog checked below belongs to
        // this post.
        CustomProgressDialog.hideMaterialDialog();
        try {
            HomeActivity home = homeWithMessage(MESSAGE);
            click(home, R.id.btnShareFacebook);
            ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
            // The login request travels in the intent; reusing it lets the result built below
            // match what the login client expects.
            Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "1",
                    Collections.singletonList("public_profile"), null, null, null, null, null);
            // Builds a success result for that request through
            // LoginClient.Result.createTokenResult, reached by reflection.
            Parcelable result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"),
                    "createTokenResult", ClassParameter.from(request.getClass(), request), ClassParameter.from(AccessToken.class, token));
            // Returning the result to home completes the login with token "token" for user "1",
            // and the post that waited for it starts.
            shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", result));
            idleMain();
            // The queued status post starts: its wait dialog shows.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        } finally {
            CustomProgressDialog.hideMaterialDialog();
            AccessToken.setCurrentAccessToken(null);
            FacebookSdk.setExecutor(executor);
        }
    }

    @Test
    public void otherShareTargetsStartTheirIntents() {
        // No Facebook app is installed here, so the Facebook button starts an activity from the
        // SDK's own package instead of the login flow.
        HomeActivity home = homeWithMessage(MESSAGE);
        ShadowActivity shadow = shadowOf(home);

        click(home, R.id.btnShareFacebook);
        Intent facebook = shadow.getNextStartedActivity();
        assertTrue(facebook.getComponent().getClassName().startsWith("com.facebook."));

        click(home, R.id.btnShareGoogle);
        Intent google = shadow.getNextStartedActivity();
        assertEquals("com.google.android.apps.plus", google.getPackage());
        assertEquals(MESSAGE, google.getStringExtra(Intent.EXTRA_TEXT));

        click(home, R.id.btnShareWhatsApp);
        Intent whatsApp = shadow.getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(MESSAGE, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        click(home, R.id.btnShareNative);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MESSAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        // Instagram sharing only toasts and starts nothing.
        click(home, R.id.btnShareInstagram);
        assertEquals("Under maintenance.", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        click(home, R.id.btnShareApp);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        // From here on, starting an activity that no installed app handles throws. The WhatsApp
        // button then answers with its not-installed toast.
        shadowOf(app).checkActivities(true);
        click(home, R.id.btnShareWhatsApp);
        assertEquals("Whatsapp has not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageToastsInsteadOfSharing() {
        // A message of only spaces counts as empty for every share button checked below.
        HomeActivity home = homeWithMessage("   ");
        for (int id : new int[]{R.id.btnShareNative, R.id.btnShareWhatsApp, R.id.btnShareFacebook, R.id.btnShareGoogle}) {
            // Reset so each toast read belongs to the click just made, not to an earlier button.
            ShadowToast.reset();
            click(home, id);
            assertEquals(home.getString(R.string.toast_send), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ---- nearby places

    @Test
    public void placesButtonOnHomeOpensTheServersHospitalsNearTheNamedLocation() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = homeWithMessage(MESSAGE);
        // The places button starts PlaceActivity, which is then built from that same intent so its
        // extras reach it.
        click(home, R.id.btnPlace);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), opened.getComponent().getClassName());
        // idleMain after setup lets the posted result of the places request fill the list.
        PlaceActivity places = Robolectric.buildActivity(PlaceActivity.class, opened).setup().get();
        idleMain();

        RecyclerView list = places.findViewById(R.id.placeRecyclerView);
        // places.tsv: five hospitals within 500 m; a farther one, other types and other cities are left out.
        assertEquals(5, list.getAdapter().getItemCount());
        // Only rows that have child views can be read, so the check below asks that every shown
        // name is one of the five hospitals rather than that all five are shown.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.placeName)).getText().toString());
        }
        assertTrue(shown.toString(), !shown.isEmpty() && Arrays.asList("Satellite City Hospital",
                "Riverbend Children's Hospital", "Green Park Eye Hospital", "Lakeview Heart Institute",
                "Sunrise Maternity Hospital").containsAll(shown));
        // The first row shows the vicinity line of the place at position 0.
        assertEquals("12 Ring Road, Satellite",
                ((TextView) list.getChildAt(0).findViewById(R.id.placeVicinity)).getText().toString());

        // A row scrolled from a place with a photo to one without shows no photo.
        ImageView photo = list.getChildAt(0).findViewById(R.id.placeIv);
        // Puts a bitmap into row 0 and rebinds that holder with position 1, which has no photo.
        // The old bitmap must then be cleared.
        photo.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        assertNull(photo.getDrawable());
    }

    @Test
    public void emptyOrFailedPlacesAnswerListsNone() throws Exception {
        // Stops the default server and restarts it with a places file holding only one hospital,
        // which lies outside the search range.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.stop();
        File farOnly = File.createTempFile("places", ".tsv");
        farOnly.deleteOnExit();
        Files.write(farOnly.toPath(), ("far-1\tHarbour Point Hospital\t60 Sea Face Road\t19.0760\t72.8777\t"
                + "hospitals,health\thospital-71.png\n").getBytes(StandardCharsets.UTF_8));
        // The new server takes the field, so tearDown stops this one.
        server = TestServer.start(farOnly);

        // Built without an intent, so the activity's own defaults drive the request.
        PlaceActivity zeroResults = Robolectric.buildActivity(PlaceActivity.class).setup().get();
        idleMain();
        assertEquals(0, ((RecyclerView) zeroResults.findViewById(R.id.placeRecyclerView)).getAdapter().getItemCount());

        // Stopping the server again makes the next request fail, and a failed request must also
        // leave the list empty.
        server.stop();
        PlaceActivity serverDown = Robolectric.buildActivity(PlaceActivity.class).setup().get();
        idleMain();
        assertEquals(0, ((RecyclerView) serverDown.findViewById(R.id.placeRecyclerView)).getAdapter().getItemCount());
    }

    // ---- notification message dialog

    @Test
    public void dummyActivityShowsTheMessageAndLaterCloses() {
        // The "message" extra becomes the dialog text.
        Intent intent = new Intent(app, DummyActivity.class).putExtra("message", "Meeting moved to 5 pm");
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notification", ((TextView) dialog.findViewById(R.id.heading)).getText().toString());
        assertEquals("Meeting moved to 5 pm", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // Only the later button is offered; ok is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ok).getVisibility());

        // Later both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dummy.isFinishing());
    }

    // ---- helpers

    /** Home as after a first launch: the permissions splash asks for are granted. */
    private HomeActivity homeWithMessage(String message) {
        // Grants what splash would have asked for, so home starts as it would after a first
        // launch.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_CONTACTS",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // btnShare is clicked before the message is typed. click idles after each click, so the
        // next click is taken.
        click(home, R.id.btnShare);
        ((TextView) home.findViewById(R.id.etMessage)).setText(message);
        return home;
    }

    /** ButterKnife's click listeners take one click per frame: lets the frame pass after each. */
    private static void click(Activity activity, int id) {
        // ButterKnife drops a second click until the posted re-enable runs, so each click is
        // followed by idleMain.
        activity.findViewById(id).performClick();
        idleMain();
    }

    private void grantAll(Activity activity, ShadowActivity.PermissionsRequest request) {
        // Granting in the shadow makes later permission checks pass. The callback alone only tells
        // the activity the answer.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // One PERMISSION_GRANTED per requested permission, in request order, as the callback
        // expects.
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The callbacks of OkHttp run on its own threads: polls the started activities for a while. */
    private static void waitForStart(Activity activity, Class<?> target) throws InterruptedException {
        // Gives up after 10 s and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleMain();
            // Each call removes one intent from the queue, so intents for other activities are
            // dropped while looking for the target.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && target.getName().equals(started.getComponent().getClassName())) {
                return;
            }
            // Sleeps only when the queue is empty, so queued intents are drained without delay.
            if (started == null) {
                Thread.sleep(20);
            }
        }
        fail(target.getSimpleName() + " not started");
    }

    private static void idleMain() {
        // Runs every task due now on the main looper, such as posted callbacks and ButterKnife's
        // click re-enable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the web view gets from the sign-in page: its redirect to the callback. */
    private static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Not following the redirect makes the 302 itself come back, so its Location header can be
        // read.
        connection.setInstanceFollowRedirects(false);
        try {
            assertEquals(302, connection.getResponseCode());
            String location = connection.getHeaderField("Location");
            assertNotNull(location);
            return location;
        } finally {
            // Disconnects whether or not the assertions passed.
            connection.disconnect();
        }
    }
}
