package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torreza.colorpickerview.dialog.ColorPickerDialog;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.listeners.OnColorPickerListener;
import com.torreza.typewhilewalk.services.FloatingWindow;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

import rebus.permissionutils.AskAgainCallback;

/**
 * Static helpers shared by the screens, services and receivers.
 */
public class AppUtils {
    private static final String LOG_TAG = "TypeWhileWalk";

    /**
     * True when this app is the phone's default SMS app.
     */
    public static boolean isDefaultApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    public static boolean hasTelephonyService(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Hands the message to the SmsManager, split into parts when it is longer than one SMS.
     */
    public static void sendSMS(Context context, String number, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        if (SmsMessage.calculateLength(message, false)[0] > 1) {
            smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(message), null, null);
        } else {
            smsManager.sendTextMessage(number, null, message, null, null);
        }
    }

    /**
     * The SMS provider's thread id for the number: the telephony thread table's, else the one its
     * stored messages carry, else "".
     */
    public static String getThreadId(Context context, String number) {
        try {
            return String.valueOf(Telephony.Threads.getOrCreateThreadId(context, number));
        } catch (Exception e) {
            showLog("getThreadId " + e.getMessage());
        }
        try (Cursor cursor = context.getContentResolver().query(Constants.SMS_URI,
                new String[]{"thread_id"}, "address=?", new String[]{number}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            showLog("getThreadId " + e.getMessage());
        }
        return "";
    }

    /**
     * Looks the number up in the contacts and returns the wanted column, or null when no contact
     * has it.
     */
    private static String lookupNumber(Context context, String number, String column) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            showLog("lookupNumber " + e.getMessage());
        }
        return null;
    }

    /**
     * The contact's name for the number, else the number itself.
     */
    public static String getDisplayName(String number, Context context) {
        String name = lookupNumber(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
        return (name == null || name.isEmpty()) ? number : name;
    }

    /**
     * The contact id for the number, "" when no contact has it.
     */
    public static String getIdFromNumber(Context context, String number) {
        String id = lookupNumber(context, number, ContactsContract.PhoneLookup._ID);
        return (id == null) ? "" : id;
    }

    /**
     * The photo URI of the contact with this id.
     */
    public static String getContactUri(String contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString();
    }

    /**
     * The photo URI of the contact having this number, "" when there is none.
     */
    public static String getContactImage(Context context, String number) {
        String photo = lookupNumber(context, number, ContactsContract.PhoneLookup.PHOTO_URI);
        return (photo == null) ? "" : photo;
    }

    /**
     * The contact's photo, or a plain grey placeholder when it has none.
     */
    public static Bitmap getDisplayImage(Context context, String contactId) {
        try {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
            if (input != null) {
                Bitmap photo = BitmapFactory.decodeStream(input);
                input.close();
                if (photo != null) {
                    return photo;
                }
            }
        } catch (Exception e) {
            showLog("getDisplayImage " + e.getMessage());
        }
        Bitmap placeholder = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        placeholder.eraseColor(Color.LTGRAY);
        return placeholder;
    }

    /**
     * Shows the picture behind a contact photo URI. An empty URI, or one that cannot be read,
     * leaves the image view as it is.
     */
    public static void setImage(Context context, String uri, ImageView imageView) {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        try (InputStream input = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            Bitmap photo = (input != null) ? BitmapFactory.decodeStream(input) : null;
            if (photo != null) {
                imageView.setImageBitmap(photo);
            }
        } catch (Exception e) {
            showLog("setImage " + e.getMessage());
        }
    }

    public static void showLog(String message) {
        Log.d(LOG_TAG, message);
    }

    public static void showToastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Voice and speech languages, in the order of R.array.voice_local_array: English, French,
     * German, Spanish, Hindi. Plain ISO 639 codes, because text-to-speech reads them through
     * new Locale(code), which takes a language only.
     */
    private static final String[] VOICE_LOCALES = {"en", "fr", "de", "es", "hi"};

    /**
     * The picture chosen in settings, unless the default background is ticked or the picture
     * cannot be read; then the plain default background.
     */
    public static void setBackgroundImage(View view) {
        UserPreferences preferences = new UserPreferences(view.getContext());
        if (!preferences.isDefaultBkg() && !preferences.getCustomImageUri().isEmpty()) {
            try (InputStream input = view.getContext().getContentResolver().openInputStream(Uri.parse(preferences.getCustomImageUri()))) {
                Bitmap picture = BitmapFactory.decodeStream(input);
                if (picture != null) {
                    view.setBackground(new BitmapDrawable(view.getResources(), picture));
                    return;
                }
            } catch (Exception e) {
                showLog("setBackgroundImage " + e.getMessage());
            }
        }
        view.setBackgroundResource(R.drawable.home_default_background);
    }

    /**
     * The typeface for the stored index of R.array.font_style_array: Default, Bold, Italic, Bold
     * italic, Monospace, Serif.
     */
    public static Typeface getFontStyle(Context context) {
        switch (new UserPreferences(context).getFontStyleIndex()) {
            case 1:
                return Typeface.DEFAULT_BOLD;
            case 2:
                return Typeface.defaultFromStyle(Typeface.ITALIC);
            case 3:
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            case 4:
                return Typeface.MONOSPACE;
            case 5:
                return Typeface.SERIF;
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * Text size in sp for the colour picker's size index: 0 to 6 give 14, 16, ... 26.
     */
    public static int getFontSize(int index) {
        return 14 + 2 * index;
    }

    /**
     * The language code of the voice language stored in settings, e.g. "fr".
     */
    public static String getLocal(Context context) {
        return VOICE_LOCALES[new UserPreferences(context).getVoiceLocal()];
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the system keyboard for the focused field.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the Pro version is bought or the trial has not run out. The trial state is the
     * one the home screen stored at its last trial check.
     */
    public static boolean isAppPurchasedOrIsTrial(Context context) {
        UserPreferences preferences = new UserPreferences(context);
        return preferences.isInAppPurchase() || !preferences.isTrailExpired();
    }

    /**
     * Applies the stored status bar choice of the home screen's toggle: the window is fullscreen
     * unless the user chose to see the status bar.
     */
    public static void setStatusBar(Activity activity) {
        if (new UserPreferences(activity).isStatusBarVisible()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hides the navigation bar until the user swipes it in. The status bar is left to
     * setStatusBar.
     */
    public static void hideSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Logs the signing key hash in the form Facebook's app settings ask for.
     */
    public static void printFacebookHashKey(Context context) {
        printKeyHash(context);
    }

    /**
     * Logs the Base64 SHA-1 hash of each key the app is signed with.
     */
    public static void printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                showLog("KeyHash: " + Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            showLog("printKeyHash " + e.getMessage());
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        showToastMsg(context, "Copied to clipboard.");
    }

    /**
     * "hello there" becomes "Hello there".
     */
    public static String capitalizeInitial(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Shares the app's store page through the system chooser.
     */
    public static void openShareAppDialog(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    /**
     * A bar along the bottom of the view's window, for a permission denied for good. Its action
     * opens this app's system settings; the result comes back to the activity with requestCode.
         */
    public static void showSettingSneakBar(final Activity activity, View view, final int requestCode) {
        Snackbar.make(view, "Permission is denied. Please allow it in settings.", Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                }).show();
    }

    /**
     * Explains why a denied permission is needed. "Allow" asks for it again, "Deny" ends the ask.
     */
    public static void showExplanationDialog(Activity activity, final AskAgainCallback.UserResponse response, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.result(true);
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.result(false);
                    }
                })
                .show();
    }

    /**
     * Sends one analytics event.
     */
    public static void sendToTracker(Tracker tracker, String category, String action) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    /**
     * The KeyboardView that draws the keyboard of the given colour. Every host layout has one
     * KeyboardView for all colours; the colour only changes the key icons, which
     * CustomKeyboardView sets.
     */
    public static int getKeyboardView(String keyboardColor) {
        return R.id.keyboardview;
    }

    /**
     * The chooser button image of the given keyboard colour (the same images as
     * CustomKeyboardView.colorChooserMaping); an unknown colour gets the default red one.
     */
    public static int getSelectedColorDrawable(String keyboardColor) {
        switch (keyboardColor) {
            case "white":
                return R.drawable.i_white_selected;
            case "violet":
                return R.drawable.i_violet_selected;
            case "regal_blue":
                return R.drawable.i_regalblu__selected;
            case "brown":
                return R.drawable.i_brown_selected;
            case "green":
                return R.drawable.i_green_selected;
            case "grey":
                return R.drawable.i_grey_selected;
            case "black":
                return R.drawable.icon_round_black_selected;
            case "blue":
                return R.drawable.icon_round_blue_selected;
            case "pink":
                return R.drawable.icon_round_seleted_pink;
            case "dark_green":
                return R.drawable.i_round_d_green_selected;
            case "dark_brown":
                return R.drawable.icon_round_seleted_d_brown;
            case "red":
            default:
                return R.drawable.i_red_selected;
        }
    }

    /**
     * Opens the message colour and font-size picker on the stored message colour. Select stores
     * the picked colour and hands it to onSelectColor, then closes; the font-size button shows the
     * sizes, and a size stores its index and hands it to onFontSelection; cancel only closes.
     */
    public static void openColorPicker(Activity activity, final OnColorPickerListener listener) {
        final UserPreferences preferences = new UserPreferences(activity);
        final ColorPickerDialog dialog = new ColorPickerDialog(activity, preferences.getFontColor());
        dialog.setAlphaSliderVisible(false);

        ColorPickerDialog.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = dialog.getColor();
                preferences.setFontColor(color);
                listener.onSelectColor(color);
                dialog.dismiss();
            }
        });
        ColorPickerDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.font_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.font_button_layout.setVisibility(
                        dialog.font_button_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        for (int i = 0; i < dialog.fontButtons.length; i++) {
            final int index = i;
            dialog.fontButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.setFontSize(index);
                    listener.onFontSelection(index);
                    dialog.font_button_layout.setVisibility(View.GONE);
                }
            });
        }
        dialog.show();
    }

    /**
     * Whether the device has a camera flash, which the torch uses.
     */
    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * True only when a file was there and is now deleted.
     */
    public static boolean deleteImageFromPhone(String imagePath) {
        File file = new File(imagePath);
        return file.isFile() && file.delete();
    }

    /**
     * Offers the saved picture to other apps through the system chooser. The file is handed out
     * through the app's FileProvider, which grants the chosen app read access.
     */
    public static void showShareImageDialog(Activity activity, String imagePath) {
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imagePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via)));
    }

    /**
     * Closes the overlay window left over other apps by the floating-window setting.
     */
    public static void stopFloatingWindowService(Context context) {
        context.stopService(new Intent(context, FloatingWindow.class));
    }
}
