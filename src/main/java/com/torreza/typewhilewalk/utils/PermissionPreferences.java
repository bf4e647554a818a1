/*
 * Stores app flags as booleans in the private shared-preferences file named by PREF_NAME. The
 * flags record whether each runtime permission group was granted, whether the app was opened, and
 * two first-run markers. Every setter writes through one editor kept from construction and commits
 * at once, so the value is on disk when the setter returns. Permission and opened flags read false
 * until set; the two first-run flags read true until set to false.
 */
package com.torreza.typewhilewalk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPreferences {

    /**
     * Keys inside the file; renaming one orphans any value saved under the old key.
     */
    private final static String IS_CAMERA_GRANTED = "is_camera_granted";
    private final static String IS_CONTACTS_GRANTED = "is_contacts_granted";
    private final static String IS_LOCATION_GRANTED = "is_location_granted";
    private final static String IS_PHONE_GRANTED = "is_phone_granted";
    private final static String IS_SMS_GRANTED = "is_sms_granted";
    private final static String IS_STORAGE_GRANTED = "is_storage_granted";
    private final static String IS_APP_FIRST_TIME_LAUNCH = "is_first_time_launch";
    private final static String IS_APP_OPENED = "is_app_opened";
    private final static String IS_DEFAULTFIRST_TIME = "is_default_first_time";


    /**
     * Public, so other code can open the same file, and values written there under these keys show
     * up here.
     */
    public static final String PREF_NAME = "tww_prefs";
    /**
     * Reused by every setter, so each commit writes all changes staged on it so far. The result of
     * commit is not checked.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private Context mContext;

    public PermissionPreferences(Context context) {
        this.mContext = context;
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean isAppOpened() {
        return sharedPreferences.getBoolean(IS_APP_OPENED, false);
    }

    public void setIsAppOpened(boolean value) {
        editor.putBoolean(IS_APP_OPENED, value);
        editor.commit();
    }

    public boolean isCameraGranted() {
        return sharedPreferences.getBoolean(IS_CAMERA_GRANTED, false);
    }

    public void setIsCameraGranted(boolean value) {
        editor.putBoolean(IS_CAMERA_GRANTED, value);
        editor.commit();
    }

    public boolean isContactsGranted() {
        return sharedPreferences.getBoolean(IS_CONTACTS_GRANTED, false);
    }

    public void setIsContactsGranted(boolean value) {
        editor.putBoolean(IS_CONTACTS_GRANTED, value);
        editor.commit();
    }

    public boolean isLocationGranted() {
        return sharedPreferences.getBoolean(IS_LOCATION_GRANTED, false);
    }

    public void setIsLocationGranted(boolean value) {
        editor.putBoolean(IS_LOCATION_GRANTED, value);
        editor.commit();
    }

    public boolean isPhoneGranted() {
        return sharedPreferences.getBoolean(IS_PHONE_GRANTED, false);
    }

    public void setIsPhoneGranted(boolean value) {
        editor.putBoolean(IS_PHONE_GRANTED, value);
        editor.commit();
    }

    public boolean isSmsGranted() {
        return sharedPreferences.getBoolean(IS_SMS_GRANTED, false);
    }

    public void setIsSmsGranted(boolean value) {
        editor.putBoolean(IS_SMS_GRANTED, value);
        editor.commit();
    }

    public boolean isStorageGranted() {
        return sharedPreferences.getBoolean(IS_STORAGE_GRANTED, false);
    }

    public void setIsStorageGranted(boolean value) {
        editor.putBoolean(IS_STORAGE_GRANTED, value);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until
        // setIsFirstTimeLaunch(false) is committed.
        return sharedPreferences.getBoolean(IS_APP_FIRST_TIME_LAUNCH, true);
    }

    public void setIsFirstTimeLaunch(boolean value) {
        editor.putBoolean(IS_APP_FIRST_TIME_LAUNCH, value);
        editor.commit();
    }

    public boolean isDefaultFirstTime() {
        return sharedPreferences.getBoolean(IS_DEFAULTFIRST_TIME, true);
    }

    public void setIsDefaultFirstTime(boolean value) {
        editor.putBoolean(IS_DEFAULTFIRST_TIME, value);
        editor.commit();
    }
}
