/*
 * Stores the app's settings and Twitter credentials in one private SharedPreferences file, each
 * behind a typed getter and setter pair. Getters return a fixed default when a key was never
 * written. Each setter opens its own editor, puts one value and calls apply, which updates the
 * in-memory values at once and writes to disk in the background. saveTokenInfo writes the token,
 * secret and login flag in a single edit, and logoutFromTwitter clears them. getCurrentVersion
 * falls back to the installed package's version name, and setIsNewSmsSent also raises a flag in
 * Constants.
 */
package com.torreza.typewhilewalk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import java.util.Calendar;

import twitter4j.auth.AccessToken;

/**
 * Wrapper around the app's SharedPreferences
 */
public class UserPreferences {

    /**
     * Every instance opens this same file, so a value set through one instance is what another
     * instance reads.
     */
    private static final String DB_PREF = "type_while_walk";

    private SharedPreferences sharedPreferences;
    private Context mContext;
    /**
     * These key strings are what is stored on disk; renaming one makes values saved under the old
     * key unreachable, and each getter then returns its default.
     */
    private static final String FONT_COLOR = "font_color";
    private static final String SHARELOCATION = "shareLocation";
    private static final String VOICELOCAL = "voiceLocal";
    private static final String USER_ID = "user_id";
    private static final String IS_UNIVERSAL_MODE = "is_universal_mode";
    private static final String IS_CUSTOM_KEYBOARD = "is_custom_keyboard";
    private static final String CUSTOM_IMAGE_URI = "custom_image_uri";
    private static final String NOTIFICATION_MESSAGE = "notification_message";
    private static final String ENABLE_NOTOFICATION = "enable_notofication";
    private static final String ENABLE_DIALOG = "enable_dialog";
    private static final String FONT_SIZE = "font_size";
    private static final String FONT_STYLE_INDEX = "font_style_index";
    private static final String KEYBOARD_COLOR = "keyboard_color";
    private static final String KEYSOUND = "keysound";
    private static final String KEYBOARD_LANG_INDEX = "keyboard_lang_index";
    private static final String IS_BACK_FACING_CAMERA = "is_back_facing_camera";
    private static final String IS_DEFAULT_BKG = "is_default_bkg";
    private static final String IS_IN_APP_PURCHASE = "isInAppPurchased";
    private static final String USER_CREATED_DATE = "user_created_date";
    private static final String USER_MODIFIED_DATE = "user_modified_date";
    private static final String IS_TRIAL_EXPIRED = "is_trial_expired";
    private static final String PREF_USER_NAME = "twitter_user_name";
    private static final String CAMERA_ON = "camera_on";
    private static final String IS_STATUS_BAR = "is_status_bar";
    private static final String IS_TORCH_ON = "is_torch_on";
    private static final String DATE_LAUNCHES = "date_firstlaunch";
    private static final String LAUNCH_COUNT = "launch_count";
    /**
     * Unlike the other keys this one is an instance field, but it is used in the same way.
     */
    private final String SET_RATING_DIALOG_SHOWN = "setratingdilogshown";
    private static final String IS_NEVER_SHOW_REMINDER = "is_never_show_reminder";
    private static final String ENABLE_SHAKE_AND_LAUNCH = "enable_shake_and_launch";
    private static final String CURRENT_VERSION = "current_version";
    private static final String CURRENT_SERVER_DATE = "current_server_date";
    private static final String LEFT_TRIAL_DAYS = "left_trial_days";
    private static final String UNIVERSAL_MODE_USAGE = "universal_mode_usage";
    private static final String IS_STATUSBAR_NOT_VISIBLE = "is_statusbar_not_visible";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String IS_NEW_SMS_SENT = "is_new_sms_sent";
    private static final String INSTALLED_DATE = "installed_date";
    private static final String LAST_POPUP_DATE = "last_popup_date";
    private static final String IS_USER_SUBSCRIBER = "is_user_subscriber";

    /**
     * Written together by saveTokenInfo and one at a time by setTwitAuthToken and
     * setTwitAuthSecret.
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

    /**
     * The context is kept for getCurrentVersion, which needs the package manager.
     */
    public UserPreferences(Context context) {
        this.mContext = context;
        sharedPreferences = context.getSharedPreferences(DB_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Save twitter access token and secret
     *
     * @param accessToken AccessToken
     */
    public void saveTokenInfo(AccessToken accessToken) {
        // One editor holds all three values, so a single apply commits the token, secret and login
        // flag together.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
        edit.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
        edit.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
        edit.apply();
    }

    public void setUsername(String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREF_USER_NAME, value);
        edit.apply();
    }

    public String getUserName() {
        // An empty string means no name has been saved.
        return sharedPreferences.getString(PREF_USER_NAME, "");
    }

    public String getNotoficationMsg() {
        // Returns this default text until setNotificationMsg stores another.
        return sharedPreferences.getString(NOTIFICATION_MESSAGE, "You have one new unread message");
    }

    public void setNotificationMsg(String message) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(NOTIFICATION_MESSAGE, message);
        edit.apply();
    }

    /**
     * Kept as a String, not a boolean; an unset key reads as "1", and so does the notification
     * flag below.
     */
    public String getEnableDialog() {
        return sharedPreferences.getString(ENABLE_DIALOG, "1");
    }

    public void setEnableDialog(String message) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(ENABLE_DIALOG, message);
        edit.apply();
    }

    public String getNotificationEnable() {
        return sharedPreferences.getString(ENABLE_NOTOFICATION, "1");
    }

    public void setEnableNotofication(String isNotification) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(ENABLE_NOTOFICATION, isNotification);
        edit.apply();
    }

    public int getFontColor() {
        // The default is opaque white as an ARGB int.
        return sharedPreferences.getInt(FONT_COLOR, Color.WHITE);
    }

    public void setFontColor(int value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(FONT_COLOR, value);
        edit.apply();
    }

    public boolean isShareLocation() {
        return sharedPreferences.getBoolean(SHARELOCATION, false);
    }

    public void setShareLocation(boolean isLocationEnable) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(SHARELOCATION, isLocationEnable);
        edit.apply();
    }

    public int getVoiceLocal() {
        return sharedPreferences.getInt(VOICELOCAL, 0);
    }

    public void setVoiceLocal(int value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(VOICELOCAL, value);
        edit.apply();
    }

    public boolean isCameraOn() {
        return sharedPreferences.getBoolean(CAMERA_ON, false);
    }

    public void setCameraOn(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(CAMERA_ON, value);
        edit.apply();
    }

    /**
     * Stored as an int rather than a boolean, with 0 when unset.
     */
    public int getEnableShakeAndLaunch() {
        return sharedPreferences.getInt(ENABLE_SHAKE_AND_LAUNCH, 0);
    }

    public void setEnableShakeAndLaunch(int value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(ENABLE_SHAKE_AND_LAUNCH, value);
        edit.apply();
    }

    public boolean isCustomKeyboard() {
        // Defaults to true, as do the back camera and default background flags.
        return sharedPreferences.getBoolean(IS_CUSTOM_KEYBOARD, true);
    }

    public void setCustomKeyboard(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_CUSTOM_KEYBOARD, value);
        edit.apply();
    }

    public boolean isBackFacingCamera() {
        return sharedPreferences.getBoolean(IS_BACK_FACING_CAMERA, true);
    }

    public void setBackFacingCamera(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_BACK_FACING_CAMERA, value);
        edit.apply();
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public void setUserId(String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(USER_ID, value);
        edit.apply();
    }

    /**
     * A stored empty string counts as unset. The version name read from the package is not saved,
     * so it is looked up again on every call until setCurrentVersion stores a non-empty value. If
     * the package lookup fails, the empty string is returned.
     */
    public String getCurrentVersion() {
        String version = sharedPreferences.getString(CURRENT_VERSION, "");
        if (version.isEmpty()) {
            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;

    }

    public void setCurrentVersion(String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(CURRENT_VERSION, value);
        edit.apply();
    }

    public String getKeyboardColor() {
        // Unset reads as the string "red".
        return sharedPreferences.getString(KEYBOARD_COLOR, "red");
    }

    public void setKeyboardColor(String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEYBOARD_COLOR, value);
        edit.apply();
    }

    public String getKeySound() {
        return sharedPreferences.getString(KEYSOUND, "1");
    }

    public void setKeySound(String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEYSOUND, value);
        edit.apply();
    }

    public int getFontSize() {
        // The default size is 3; unset font style, voice and shake values read as 0.
        return sharedPreferences.getInt(FONT_SIZE, 3);
    }

    public void setFontSize(int value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(FONT_SIZE, value);
        edit.apply();
    }

    public String getCustomImageUri() {
        return sharedPreferences.getString(CUSTOM_IMAGE_URI, "");
    }

    public void setCustomImageUri(String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(CUSTOM_IMAGE_URI, value);
        edit.apply();
    }

    public boolean isDefaultBkg() {
        return sharedPreferences.getBoolean(IS_DEFAULT_BKG, true);
    }

    public void setDefaultBkg(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_DEFAULT_BKG, value);
        edit.apply();
    }

    public int getFontStyleIndex() {
        return sharedPreferences.getInt(FONT_STYLE_INDEX, 0);
    }

    public void setFontStyleIndex(int value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(FONT_STYLE_INDEX, value);
        edit.apply();
    }

    public boolean isInAppPurchase() {
        return sharedPreferences.getBoolean(IS_IN_APP_PURCHASE, false);
    }

    public void setInAppPurchase(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_IN_APP_PURCHASE, value);
        edit.apply();
    }

    public boolean isTrailExpired() {
        return sharedPreferences.getBoolean(IS_TRIAL_EXPIRED, false);
    }

    public void setTrialExpired(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_TRIAL_EXPIRED, value);
        edit.apply();
    }

    /**
     * getLong returns a primitive that is boxed into Long here. The matching setter unboxes its
     * Long argument, so passing null throws a NullPointerException.
     */
    public Long getUserCreatedDate() {
        return sharedPreferences.getLong(USER_CREATED_DATE, 0);
    }

    public void setUserCreatedDate(Long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(USER_CREATED_DATE, value);
        edit.apply();
    }

    public Long getUserModifiedDate() {
        return sharedPreferences.getLong(USER_MODIFIED_DATE, 0);
    }

    public void setUserModifiedDate(Long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(USER_MODIFIED_DATE, value);
        edit.apply();
    }

    public Long getCurrentServerDate() {
        // The default is the clock at the moment of the call, so an unset key reads a different
        // value each time: 1000 at one call and 6000 five seconds later.
        return sharedPreferences.getLong(CURRENT_SERVER_DATE, Calendar.getInstance().getTimeInMillis());
    }

    public void setCurrentServerDate(Long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(CURRENT_SERVER_DATE, value);
        edit.apply();
    }

    public Long getLeftTrailDays() {
        // An unset key returns the current time in milliseconds, as the getter above does.
        return sharedPreferences.getLong(LEFT_TRIAL_DAYS, Calendar.getInstance().getTimeInMillis());
    }

    public void setLeftTrialDays(Long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(LEFT_TRIAL_DAYS, value);
        edit.apply();
    }

    public String getTwitAuthToken() {
        // logoutFromTwitter writes empty strings, so a cleared token and one never saved read the
        // same.
        return sharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
    }

    public void setTwitAuthToken(String authToken) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREF_KEY_OAUTH_TOKEN, authToken);
        edit.apply();
    }

    public String getTwitAuthSecret() {
        return sharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
    }

    public void setTwitAuthSecret(String secret) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREF_KEY_OAUTH_SECRET, secret);
        edit.apply();
    }

    public boolean isTwitterLoggedIn() {
        // False until saveTokenInfo or setTwitterLogin(true) runs.
        return sharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
    }

    public void setTwitterLogin(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREF_KEY_TWITTER_LOGIN, value);
        edit.apply();
    }

    /**
     * Three separate edits, each applied on its own, rather than one commit.
     */
    public void logoutFromTwitter() {
        setTwitAuthToken("");
        setTwitAuthSecret("");
        setTwitterLogin(false);
    }

    public boolean isStatusBarVisible() {
        return sharedPreferences.getBoolean(IS_STATUS_BAR, false);
    }

    public void setIsStatusBarVisible(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_STATUS_BAR, value);
        edit.apply();
    }

    public boolean isTorchOn() {
        return sharedPreferences.getBoolean(IS_TORCH_ON, false);
    }

    public void setTorchOn(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_TORCH_ON, value);
        edit.apply();
    }

    /**
     * Writes the same key that isShowTrialReminderDialog reads, with true as its default there:
     * after showTrialReminderDialog(false), isShowTrialReminderDialog() returns false.
     */
    public void showTrialReminderDialog(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_NEVER_SHOW_REMINDER, value);
        edit.apply();
    }

    public boolean isShowTrialReminderDialog() {
        return sharedPreferences.getBoolean(IS_NEVER_SHOW_REMINDER, true);
    }

    public Long getDaysLaunches() {
        return sharedPreferences.getLong(DATE_LAUNCHES, 0);
    }

    public void setDaysLaunches(Long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(DATE_LAUNCHES, value);
        edit.apply();
    }

    /**
     * No increment method exists here; a count change is a getLaunches read followed by
     * setLaunches.
     */
    public Long getLaunches() {
        return sharedPreferences.getLong(LAUNCH_COUNT, 0);
    }

    public void setLaunches(Long value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(LAUNCH_COUNT, value);
        edit.apply();
    }

    public boolean isRatingDialogShown() {
        return sharedPreferences.getBoolean(SET_RATING_DIALOG_SHOWN, false);
    }

    public void setRatingDialogShown(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(SET_RATING_DIALOG_SHOWN, value);
        edit.apply();
    }

    public boolean isNewSmsSent() {
        return sharedPreferences.getBoolean(IS_NEW_SMS_SENT, false);
    }

    public void setIsNewSmsSent(boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(IS_NEW_SMS_SENT, value);
        edit.apply();
        // Only a true value touches Constants.msgChanged; setting false leaves it as it was.
        if (value) Constants.msgChanged = true;
    }

}
