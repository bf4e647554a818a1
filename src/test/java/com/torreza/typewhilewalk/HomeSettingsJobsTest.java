/*
 * Drives the home screen the way a user would and checks the results: speech input, copying,
 * exiting with two back presses, the status-bar toggle, the settings and about fragments, and the
 * trial, purchase, ad and rate dialogs. Tests first store state through UserPreferences, then
 * build HomeActivity, so the screen picks that state up when it is created. They then click or
 * touch views and run the main looper. Results are read from views, stored preferences, the latest
 * dialog, or the started intents that nextStarted takes from the activity's shadow. setUp sets the
 * default time zone to UTC and a trial created today; tearDown restores the saved zone.
 */
package com.torreza.typewhilewalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.torreza.typewhilewalk.ui.aboutUs.RyAboutUsFragment;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Compose, settings, about, and the trial, purchase, ads and rate prompt, run through
 * HomeActivity and its fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsJobsTest {

    /**
     * One day in milliseconds, 86,400,000. Trial and launch dates are moved back in whole
     * multiples of it.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The product id the home screen treats as the paid upgrade. A purchase reported for any other
     * id leaves the app unpaid.
     */
    private static final String AD_REMOVAL = "com.torreza.typewhilewalk.addremoval";

    /**
     * Captured when the test instance is built, before setUp switches to UTC, so that tearDown can
     * put the runner's zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private UserPreferences prefs;

    @Before
    public void setUp() {
        // The trial counts calendar days; UTC has no daylight-saving hour to shorten one.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // ButterKnife ignores every click until a posted re-enable runs; one left pending by an
        // earlier test would be lost with its looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        // Preferences over the Robolectric application's storage. Values set here are what the
        // activities read when they are launched.
        prefs = new UserPreferences(app);
        // Each test starts with a trial created today, so no expiry or reminder dialog appears
        // unless the test moves the date back.
        trialStartedDaysAgo(0);
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so without this restore UTC would carry into test classes
        // that run later.
        TimeZone.setDefault(zone);
    }

    // ---- compose ----

    @Test
    public void composeJob_speakCountCopyAndDoubleBackExit() {
        // Voice language index 1 makes the speech intent below ask for "fr"; the settings test
        // shows the same index as French.
        prefs.setVoiceLocal(1);
        HomeActivity home = launchHome();

        click(home.findViewById(R.id.btnSpeech));
        // A permission request may be started before the speech intent; nextStarted skips it and
        // returns the recogniser intent.
        Intent speech = nextStarted(home, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        assertEquals("fr", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, speechResult("hello there"));
        // The first word is capitalised, and the counter shows 11, the length of "Hello there".
        assertEquals("Hello there", text(home, R.id.etMessage));
        assertEquals("11", text(home, R.id.tvMessageCharCount));

        click(home.findViewById(R.id.btnCopy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole message as the first item of the primary clip.
        assertEquals("Hello there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An alert that a presenter asks for shows its title and message.
        home.showAlertDialog("Alert", "Message copied.");
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Alert", alert.getTitle().toString());
        assertEquals("Message copied.", alert.getMessage().toString());

        // The first back press only shows a toast. The second one, inside the window, finishes the
        // activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void speechIsAppendedAfterASpaceToTypedText() {
        HomeActivity home = launchHome();
        ((TextView) home.findViewById(R.id.etMessage)).setText("Meet me");
        // Typed text updates the counter at once: "Meet me" is 7 characters.
        assertEquals("7", text(home, R.id.tvMessageCharCount));

        click(home.findViewById(R.id.btnSpeech));
        Intent speech = nextStarted(home, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // With no stored voice index, the request asks for English.
        assertEquals("en", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, speechResult("at noon"));
        // Spoken words go after the typed text with one space between, and they are not
        // capitalised because they follow existing text.
        assertEquals("Meet me at noon", text(home, R.id.etMessage));
    }

    @Test
    public void statusBarToggleFlipsFullscreenAndKeepsItThroughFocusAndRelaunch() {
        HomeActivity home = launchHome();
        View toggle = home.findViewById(R.id.btnToggleStatusBar);
        // A fresh launch is fullscreen, and the button then offers to view the status bar.
        assertTrue(isFullscreen(home));
        assertEquals(app.getString(R.string.view_status_bar), title(toggle));

        click(toggle);
        assertFalse(isFullscreen(home));
        assertEquals(app.getString(R.string.hide_status_bar), title(toggle));
        // A focus change must not put fullscreen back once the user has turned it off.
        home.onWindowFocusChanged(true);
        assertFalse(isFullscreen(home));

        // A new launch reads the stored choice, so it starts out of fullscreen; clicking the
        // toggle there turns fullscreen back on.
        HomeActivity again = launchHome();
        assertFalse(isFullscreen(again));
        click(again.findViewById(R.id.btnToggleStatusBar));
        assertTrue(isFullscreen(again));
        assertEquals(app.getString(R.string.view_status_bar), title(again.findViewById(R.id.btnToggleStatusBar)));
    }

    @Test
    public void secondBackAfterTheTwoSecondWindowDoesNotExit() {
        HomeActivity home = launchHome();
        home.onBackPressed();
        // Running the looper clock 2,100 ms on passes the two-second window, so the next press
        // counts as a first press and only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // ---- settings ----

    @Test
    public void settingsJob_choicesStoredAndShownThenAboutOpens() {
        HomeActivity home = launchHome();
        View settings = openSettings(home);

        // The voice row opens its list dialog on a touch, not a click. Choosing index 1 stores 1
        // and the row shows French.
        touch(settings.findViewById(R.id.voice_local));
        chooseInLatestDialog(1);
        assertEquals(1, prefs.getVoiceLocal());
        assertEquals("French", text(settings, R.id.voice_local));

        touch(settings.findViewById(R.id.font_selection));
        // Font index 5 is stored and shown as Serif; the message box later gets Typeface.SERIF.
        chooseInLatestDialog(5);
        assertEquals(5, prefs.getFontStyleIndex());
        assertEquals("Serif", text(settings, R.id.font_selection));

        // Clicking key sound and notifications from their starting state stores "0" for each.
        click(settings.findViewById(R.id.toggle_keysound));
        assertEquals("0", prefs.getKeySound());
        click(settings.findViewById(R.id.enableNotification));
        assertEquals("0", prefs.getNotificationEnable());

        // About takes the place of Settings in the same container, so the Settings tag is no
        // longer found.
        click(settings.findViewById(R.id.about_us_layout));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Settings"));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("AboutUs"));

        // Back from About returns to the message box, which now uses the serif font chosen above.
        home.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.messageBoxLayout).getVisibility());
        assertSame(Typeface.SERIF, ((TextView) home.findViewById(R.id.etMessage)).getTypeface());
    }

    @Test
    public void settingsOpenWithTheStoredChoicesAndACancelledFontDialogKeepsTheStyle() {
        // Stored voice 2, font 2 and key sound "0" must appear as German, Italic and an unchecked
        // box.
        prefs.setVoiceLocal(2);
        prefs.setFontStyleIndex(2);
        prefs.setKeySound("0");
        HomeActivity home = launchHome();
        View settings = openSettings(home);
        assertEquals("German", text(settings, R.id.voice_local));
        assertEquals("Italic", text(settings, R.id.font_selection));
        assertFalse(((CheckBox) settings.findViewById(R.id.toggle_keysound)).isChecked());

        touch(settings.findViewById(R.id.font_selection));
        idle();
        // Cancelling the font dialog instead of choosing a row leaves the stored index at 2.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(2, prefs.getFontStyleIndex());
    }

    @Test
    public void backgroundPictureChosenThenDefaultRestored() throws Exception {
        // A content URI whose stream the shadow content resolver serves: a 3 by 2 PNG built by
        // png().
        Uri picture = Uri.parse("content://com.example.photos/walk.png");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(3, 2)));
        HomeActivity home = launchHome();
        View settings = openSettings(home);

        click(settings.findViewById(R.id.change_bkg_layout));
        Intent pick = nextStarted(home, Intent.ACTION_OPEN_DOCUMENT);
        // The pick intent asks for "image/jpeg", yet the PNG returned is still decoded, as the
        // width check below shows.
        assertEquals("image/jpeg", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The URI is stored as text and the default-background flag is cleared. A preview bitmap 3
        // pixels wide shows the picture itself was loaded.
        assertEquals(picture.toString(), prefs.getCustomImageUri());
        assertFalse(prefs.isDefaultBkg());
        assertEquals(3, backgroundWidth(home));

        // Checking the default box sets the flag again, and the preview shows the default image,
        // whose bitmap is 16 pixels wide.
        click(settings.findViewById(R.id.chbox_default_image));
        assertTrue(prefs.isDefaultBkg());
        assertEquals(16, backgroundWidth(home));
    }

    @Test
    public void twitterLogoutShownOnlyWhenLoggedInAndLogsOut() {
        HomeActivity home = launchHome();
        // While logged out the logout row is hidden. Back closes Settings so it can be reopened
        // after the login flag changes.
        assertEquals(View.GONE, openSettings(home).findViewById(R.id.twitter_settings).getVisibility());
        home.onBackPressed();
        idle();

        prefs.setTwitterLogin(true);
        View settings = openSettings(home);
        View logout = settings.findViewById(R.id.twitter_settings);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logging out clears the flag and hides the row in the open fragment, without reopening
        // Settings.
        click(logout);
        assertFalse(prefs.isTwitterLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
    }

    // ---- about ----

    @Test
    public void aboutJob_feedbackCheckedAndMailedAndLinksOpen() {
        HomeActivity home = launchHome();
        // About is shown directly through changeFragment, under the same tag the settings screen
        // uses.
        home.changeFragment(new RyAboutUsFragment(), "AboutUs");
        idle();
        View about = home.getSupportFragmentManager().findFragmentByTag("AboutUs").getView();
        // The version text is the app's version name.
        assertEquals("1.0", text(about, R.id.tvVersionCode));
        click(about.findViewById(R.id.feedback));
        assertEquals(View.VISIBLE, about.findViewById(R.id.feedbackLayout).getVisibility());

        EditText name = about.findViewById(R.id.etFeedbackName);
        EditText comment = about.findViewById(R.id.etFeedbackComment);
        comment.setText("Great app");
        // With the name empty, submit shows the blank-field toast and sends nothing.
        click(about.findViewById(R.id.btnFeedbackSubmit));
        assertEquals(app.getString(R.string.toast_name_comment_blank), ShadowToast.getTextOfLatestToast());
        name.setText("Ann");
        // A comment made only of spaces also counts as blank, so no chooser is started.
        comment.setText("   ");
        click(about.findViewById(R.id.btnFeedbackSubmit));
        assertNull(nextStarted(home, Intent.ACTION_CHOOSER));

        comment.setText("Great app");
        ((RatingBar) about.findViewById(R.id.rbFeedbackRating)).setRating(4);
        click(about.findViewById(R.id.btnFeedbackSubmit));
        // A valid form starts a chooser that wraps a mail intent. Its body lists the name, the
        // rating as 4.0 stars and the comment.
        Intent chooser = nextStarted(home, Intent.ACTION_CHOOSER);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Name : Ann") && body.contains("Rates : 4.0 stars") && body.contains("Comment : Great app"));
        // After sending, the feedback form is hidden again.
        assertEquals(View.GONE, about.findViewById(R.id.feedbackLayout).getVisibility());

        // The app page row opens the store's details page for this package; the privacy row opens
        // its web page.
        click(about.findViewById(R.id.app_page));
        assertEquals("market://details?id=com.torreza.typewhilewalk", nextStarted(home, Intent.ACTION_VIEW).getDataString());
        click(about.findViewById(R.id.privacy_url));
        Intent privacy = nextStarted(home, Intent.ACTION_VIEW);
        assertEquals("https://www.privacy.example/privacy-policy/", privacy.getDataString());
    }

    // ---- trial, purchase, ads, rate prompt ----

    @Test
    public void trialJob_daysLeftBuyStaysUnpaidUntilAPurchaseIsReported() {
        // Created 3 days ago with 12 days left means a 15-day trial. At this point no dialog is
        // shown.
        trialStartedDaysAgo(3);
        HomeActivity home = launchHome();
        assertEquals("12 DAYS OF TRIAL LEFT!", text(home, R.id.trial_msg_tv));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppUtils.isAppPurchasedOrIsTrial(home));

        // Buy only starts the purchase flow: nothing is stored as paid, and the ad view and
        // purchase drawer stay shown.
        click(home.findViewById(R.id.btnInAppBuy));
        assertFalse(prefs.isInAppPurchase());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.inAppSlidingDrawer).getVisibility());

        // A report for another product id changes nothing. Only AD_REMOVAL stores the purchase and
        // hides the ads and the drawer.
        home.onProductPurchased("com.torreza.other", null);
        assertFalse(prefs.isInAppPurchase());
        home.onProductPurchased(AD_REMOVAL, null);
        assertTrue(prefs.isInAppPurchase());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.inAppSlidingDrawer).getVisibility());
    }

    @Test
    public void trialOverShowsOverTextExpiredStateAndLocksProFeatures() {
        // 20 days is past the 15-day trial. The banner, the stored expired flag and a dialog all
        // report it, and ads stay shown.
        trialStartedDaysAgo(20);
        HomeActivity home = launchHome();
        assertEquals("TRIAL PERIOD IS OVER!\nBUY PRO-VERSION?", text(home, R.id.trial_msg_tv));
        assertTrue(prefs.isTrailExpired());
        assertFalse(AppUtils.isAppPurchasedOrIsTrial(home));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Trial period is over!\n"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        // The expiry dialog is dismissed so Settings can open; its paid-feature section is hidden
        // while the app is unpaid.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals(View.GONE, openSettings(home).findViewById(R.id.inapp_features).getVisibility());
    }

    @Test
    public void reminderFromFiveDaysLeftUntilDeclined() {
        // At 9 days, 6 days remain and no reminder appears. At 10 days, 5 remain and the reminder
        // appears on launch.
        trialStartedDaysAgo(9);
        launchHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        trialStartedDaysAgo(10);
        launchHome();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(reminder).getMessage().toString().startsWith("5 DAYS OF TRIAL LEFT!\n"));
        // The positive button keeps the reminder switched on and buys nothing, so the next launch
        // shows it again.
        click(reminder.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(prefs.isShowTrialReminderDialog());
        assertFalse(prefs.isInAppPurchase());

        launchHome();
        reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(reminder).getMessage().toString().startsWith("5 DAYS OF TRIAL LEFT!\n"));
        // The negative button switches the reminder off.
        click(reminder.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(prefs.isShowTrialReminderDialog());

        // With the reminder off, a launch shows no new dialog: the latest one is still the
        // declined reminder.
        launchHome();
        assertSame(reminder, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptAfterSevenLaunchesOverThreeDaysOnlyOnce() {
        // 20 launches but a first launch only 2 days ago is too soon, so there is no prompt.
        prefs.setLaunches(20L);
        prefs.setDaysLaunches(System.currentTimeMillis() - 2 * DAY);
        launchHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With 5 stored launches and 4 days, the next launch still has no prompt; the launch after
        // that shows it.
        prefs.setLaunches(5L);
        prefs.setDaysLaunches(System.currentTimeMillis() - 4 * DAY);
        launchHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HomeActivity home = launchHome();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Type While Walk", shadowOf(rate).getTitle().toString());
        // Rating opens the store's details page for this package.
        click(rate.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.torreza.typewhilewalk", nextStarted(home, Intent.ACTION_VIEW).getDataString());

        // Once the prompt has been answered, later launches show no new dialog.
        launchHome();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- helpers ----

    /**
     * Stores the trial dates as the server's user details do: created the given days before
     * today's server date.
     */
    private void trialStartedDaysAgo(int days) {
        // Both dates come from one clock reading, so they are exactly days whole days apart; for
        // example, 3 gives 259,200,000 ms.
        long today = System.currentTimeMillis();
        prefs.setCurrentServerDate(today);
        prefs.setUserCreatedDate(today - days * DAY);
    }

    private static HomeActivity launchHome() {
        // setup() takes the activity through create, start and resume. The looper is then idled so
        // posted work, including the launch dialogs the trial and rate tests check, has run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static View openSettings(HomeActivity home) {
        // Settings is found by its fragment tag, and its root view is returned for lookups.
        click(home.findViewById(R.id.btnSetting));
        return home.getSupportFragmentManager().findFragmentByTag("Settings").getView();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock; idleFor in the
        // back-press test is what moves time on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife ignores clicks until its posted re-enable runs, so the looper runs after each.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The next started activity with this action; permission requests started before it are
     * passed over.
     */
    private static Intent nextStarted(Activity activity, String action) {
        Intent intent;
        // Each call removes the next started intent, so intents with other actions are used up and
        // lost. Null is returned when none matches.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    private static void touch(View view) {
        // Only a down event at (0,0) is sent, because the settings rows open their dialogs on it.
        // The looper then shows the dialog.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    private static void chooseInLatestDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // The row at the given position is clicked with a null view. The dialog must close once
        // the choice is made.
        list.performItemClick(null, position, position);
        idle();
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String title(View circleButton) {
        // The circle button's label is lowercased so it can equal the string resource it is
        // compared with.
        return ((TextView) circleButton.findViewById(R.id.cust_circuler_tv)).getText().toString().toLowerCase();
    }

    private static boolean isFullscreen(Activity activity) {
        // Fullscreen is read from the window's FLAG_FULLSCREEN bit, which the status-bar toggle
        // sets and clears.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static int backgroundWidth(Activity activity) {
        // The width of the preview's background bitmap tells the custom picture (3) from the
        // default image (16).
        return ((BitmapDrawable) activity.findViewById(R.id.preview).getBackground()).getBitmap().getWidth();
    }

    private static Intent speechResult(String words) {
        // A recogniser result with a single entry in EXTRA_RESULTS, the form the speech result
        // handler reads.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(words)));
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size, encoded as PNG in memory; only its width is checked
        // later.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
