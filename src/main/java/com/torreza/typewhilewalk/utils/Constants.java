package com.torreza.typewhilewalk.utils;

import android.net.Uri;

/**
 * Values shared by the screens, services and receivers.
 */
public class Constants {
    /**
     * The phone's SMS provider.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms");
    /**
     * True while FetchSmsService / FetchContactService copy the phone's SMS / contacts into the
     * local store.
     */
    public static boolean isSMSListLoading = false;
    public static boolean isContactListLoading = false;
    /**
     * Set when a message was sent or deleted, so home reloads its send and history panels on
     * resume.
     */
    public static boolean msgChanged = false;

    /**
     * Facebook action waiting for a login, as FacebookUtil's handlePendingAction switches on it.
     */
    public static class PendingAction {
        public static final int NONE = 0;
        public static final int POST_PHOTO = 1;
        public static final int POST_STATUS_UPDATE = 2;
        public static final int POST_APPLICATION_LINK = 3;
    }

    /**
     * Element names of the registration XML that SplashPresenter sends to users/rest_add.xml, in
     * the order of its VALUES: os, device token, e-mail, model, manufacturer, SDK version, screen
     * size, application name and version, country, referral code.
     */
    public static final String[] PARAM_KEY = {"device_os", "device_token", "email", "device_model",
            "device_name", "device_version", "screen_size", "application_name", "application_version",
            "country_name", "referral_code"};
}
