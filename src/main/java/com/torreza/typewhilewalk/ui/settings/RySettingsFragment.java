/*
 * Shows and edits the app's stored preferences: init copies saved values into the checkboxes and
 * picker labels, and each bound handler writes a changed control back to preferences, often also
 * calling into the host HomeActivity. Tapping a picker label opens a list dialog built by the
 * presenter, and the chosen position becomes the stored index. Turning on the floating window runs
 * a chain: purchase check, then camera permission, then either the overlay grant and the
 * FloatingWindow service below Android O or PIPActivity from O on. Image picker, overlay settings
 * and permission snackbar results all return through onActivityResult, told apart by request code.
 */
package com.torreza.typewhilewalk.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.adpaters.SpinnerItemAdapter;
import com.torreza.typewhilewalk.adpaters.SpinnerItemInfo;
import com.torreza.typewhilewalk.services.FloatingWindow;
import com.torreza.typewhilewalk.ui.aboutUs.RyAboutUsFragment;
import com.torreza.typewhilewalk.ui.base.BaseFragment;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.pip.PIPActivity;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.CustomAlertDialog;
import com.torreza.typewhilewalk.utils.Shaker;
import com.torreza.typewhilewalk.utils.TwitterUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Objects;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

public class RySettingsFragment extends BaseFragment<SettingsContract.SettingsPresenter> implements SettingsContract.SettingsView {

    /**
     * The overlay request code. It must stay distinct from 2, 3 and 369, the other request codes
     * handled in onActivityResult.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 911;
    /**
     * Request code of the JPEG picker opened by onChangeBackgroundClick; onActivityResult treats
     * it and PICK_FROM_GALLERY the same way.
     */
    public static final int GALLERY_KITKAT_INTENT_CALLED = 3;
    public static final int PICK_FROM_GALLERY = 2;
    @BindView(R.id.homeRootLayout)
    RelativeLayout homeRootLayout;
    @BindView(R.id.twitter_settings)
    LinearLayout twitterLoginLayout;
    @BindView(R.id.twt_login_text)
    public TextView tvTwtLoginText;
    TwitterUtils twitterUtils;
    @BindView(R.id.voice_local)
    TextView tvSelectLocal;
    @BindView(R.id.font_selection)
    TextView tvSelectFont;
    @BindView(R.id.inapp_features)
    LinearLayout inAppFeatureLayout;
    @BindView(R.id.facebook_settings)
    LinearLayout fbLoginLayout;
    @BindView(R.id.chbox_default_image)
    CheckBox cbCustomBkg;

    @BindView(R.id.toggle_shake)
    CheckBox cbToggleShake;

    @BindView(R.id.toggle_keysound)
    CheckBox cbToggleKeySound;

    @BindView(R.id.toggle_floating_window)
    CheckBox cbToggleFloatingWindow;

    @BindView(R.id.enableNotification)
    CheckBox cbEnableNoti;

    /**
     * Host activity cached in init and used by every handler without a null check; the casts to
     * HomeActivity and AppCompatActivity require that host type.
     */
    private Activity mActivity;
    private Shaker mShaker = null;

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mActivity = getActivity();
        setPresenter(new SettingsPresenter());

        // requireNonNull fails at once if init runs while the fragment has no activity, rather
        // than later inside a handler.
        mShaker = new Shaker(Objects.requireNonNull(mActivity));

        twitterUtils = new TwitterUtils(null, mActivity);

        AppUtils.printFacebookHashKey(mActivity);
        // populateList flags the saved index, and the same index then picks the label, so it must
        // lie within the array or get throws IndexOutOfBoundsException; for example a saved voice
        // index of 2 shows the third entry of voice_local_array.
        ArrayList<SpinnerItemInfo> spinner_items = getPresenter().populateList(R.array.voice_local_array, getPreference().getVoiceLocal());
        tvSelectLocal.setText(spinner_items.get(getPreference().getVoiceLocal()).getItemName());

        spinner_items = getPresenter().populateList(R.array.font_style_array, getPreference().getFontStyleIndex());
        tvSelectFont.setText(spinner_items.get(getPreference().getFontStyleIndex()).getItemName());

        // Disabled FB Login
        fbLoginLayout.setVisibility(View.INVISIBLE);

        //Twitter
        if (getPreference().isTwitterLoggedIn()) {
            twitterLoginLayout.setVisibility(View.VISIBLE);
            tvTwtLoginText.setText(getString(R.string.logout));
        } else {
            twitterLoginLayout.setVisibility(View.GONE);
        }

        // cbCustomBkg reacts to clicks, not checked changes, so setting it here does not run
        // onCustomBackgroundChange or touch HomeActivity.
        if (getPreference().isDefaultBkg()) {
            cbCustomBkg.setChecked(true);
        } else {
            cbCustomBkg.setChecked(false);
        }

        if (AppUtils.isAppPurchasedOrIsTrial(mActivity)) {
            inAppFeatureLayout.setVisibility(View.VISIBLE);
        } else {
            inAppFeatureLayout.setVisibility(View.GONE);
        }

        tvSelectFont.setTypeface(AppUtils.getFontStyle(mActivity));
        // Key sound and notification are stored as the strings "1" and "0", shake as the ints 1
        // and 0. The binding attaches the checked-change listeners together with these fields, so
        // a setChecked here that changes a box also runs its handler; for the shake box that
        // rewrites the preference and starts or stops the shake service.
        cbToggleKeySound.setChecked(getPreference().getKeySound().equals("1") ? true : false);
        cbToggleShake.setChecked(getPreference().getEnableShakeAndLaunch() == 1);

        if (getPreference().getNotificationEnable().equals("1")) {
            cbEnableNoti.setChecked(true);
        } else {
            cbEnableNoti.setChecked(false);
        }


    }


    @OnCheckedChanged(R.id.toggle_floating_window)
    void onFloatingWindowChange(boolean isChecked) {
        if (isChecked) {
            if (AppUtils.isAppPurchasedOrIsTrial(mActivity)) {
                cbToggleFloatingWindow.setChecked(false);
                askForCameraPermission();
            } else {
                CustomAlertDialog.showSimpleOkAlertDialog(mActivity, "Alert", "Please purchase Pro-Version to use this feature.");
                cbToggleFloatingWindow.setChecked(false);
            }

        }
    }

    /**
     * Below O, on M through N_MR1 without the overlay grant, it opens the overlay settings screen
     * and resumes in onActivityResult; with the grant, or below M, it starts FloatingWindow and
     * finishes the host. For example API 24 without the grant goes to settings, API 22 starts the
     * service at once, and API 26 takes the picture-in-picture path.
     */
    private void startFloatService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mActivity)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.torreza.typewhilewalk")), CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            } else {
                mActivity.startService(new Intent(mActivity, FloatingWindow.class));
                mActivity.finish();
            }
        } else {
            startPIPActivity();
        }

    }


    /**
     * The static HomeActivity.isActivityTransition flag is set before PIPActivity is started, so
     * it is already true during that launch; the host gets onBackPressed before and after the
     * launch and is then finished.
     */
    private void startPIPActivity() {
        mActivity.onBackPressed();
        HomeActivity.isActivityTransition = true;
        Intent pipActivityIntent = new Intent(mActivity, PIPActivity.class);
        pipActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(pipActivityIntent);
        mActivity.onBackPressed();
        mActivity.finish();
    }

    @OnCheckedChanged(R.id.toggle_shake)
    void onToggleShakeChange() {
        // Reads the box instead of a parameter; it already holds the new state when the listener
        // fires. Requires the host to be a HomeActivity.
        getPreference().setEnableShakeAndLaunch(cbToggleShake.isChecked() ? 1 : 0);
        if (cbToggleShake.isChecked())
            ((HomeActivity) mActivity).startShakeLaunchService();
        else
            ((HomeActivity) mActivity).stopShakeLaunchService();
    }

    @OnCheckedChanged(R.id.toggle_keysound)
    void onToggleSoundChange(boolean isChecked) {
        if (isChecked) {
            getPreference().setKeySound("1");
        } else {
            getPreference().setKeySound("0");
        }
    }

    @OnCheckedChanged(R.id.enableNotification)
    void onToggleNotificationChange(boolean isChecked) {
        if (isChecked) {
            getPreference().setEnableNotofication("1");
        } else {
            getPreference().setEnableNotofication("0");
        }
    }

    /**
     * Runs on click after the box has toggled, so isChecked gives the new state, and the
     * preference is stored before either HomeActivity call. When the camera is on, the refresh
     * goes through btnToggleCameraClick instead of setBackgroundImage. Also called directly from
     * onActivityResult after a new image is chosen.
     */
    @OnClick(R.id.chbox_default_image)
    void onCustomBackgroundChange() {
        getPreference().setDefaultBkg(cbCustomBkg.isChecked());
        if (getPreference().isCameraOn()) {
            ((HomeActivity) mActivity).btnToggleCameraClick();
        } else {
            ((HomeActivity) mActivity).setBackgroundImage();
        }
    }


    /**
     * Runs for every touch event the label receives. The list is rebuilt from the current
     * preference each time, so the flagged item matches the last choice, and returning false
     * leaves the event unconsumed.
     */
    @OnTouch(R.id.voice_local)
    public boolean selectLocal() {
        ArrayList<SpinnerItemInfo> spinner_items = getPresenter().populateList(R.array.voice_local_array, getPreference().getVoiceLocal());
        showSuggestionDialog(spinner_items, tvSelectLocal, "voiceLocal");
        return false;
    }

    @OnTouch(R.id.font_selection)
    public boolean fontSelection() {
        ArrayList<SpinnerItemInfo> spinner_items = getPresenter().populateList(R.array.font_style_array, getPreference().getFontStyleIndex());
        showSuggestionDialog(spinner_items, tvSelectFont, "font_style_index");
        return false;
    }

    @OnClick(R.id.facebook_settings)
    void onFacebookLogoutClick() {
        if (!AppUtils.isConnectedToInternet(mActivity)) {
            showToastMsg(getString(R.string.toast_internet));
        }
    }


    /**
     * Without a connection only a toast appears; when connected but not logged in, nothing
     * happens.
     */
    @OnClick(R.id.twitter_settings)
    void onTwitterLogoutClick() {
        if (AppUtils.isConnectedToInternet(mActivity)) {
            if (getPreference().isTwitterLoggedIn()) {
                twitterUtils.performLogout(twitterLoginLayout);
            }
        } else {
            showToastMsg(getString(R.string.toast_internet));
        }
    }


    @OnClick(R.id.about_us_layout)
    void onAboutUsClick() {
        ((AppCompatActivity) mActivity).getSupportFragmentManager().popBackStack();
        ((HomeActivity) mActivity).changeFragment(new RyAboutUsFragment(), "AboutUs");
    }

    /**
     * OPEN_DOCUMENT with CATEGORY_OPENABLE offers only JPEG documents that can be opened as
     * streams; the chosen URI returns under GALLERY_KITKAT_INTENT_CALLED.
     */
    @OnClick(R.id.change_bkg_layout)
    void onChangeBackgroundClick() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, GALLERY_KITKAT_INTENT_CALLED);
    }

    /**
     * type picks both the dialog title and the preference that receives the chosen position. Only
     * "voiceLocal" and "font_style_index" are recognized, ignoring case; any other value shows the
     * list with the title left unset and stores nothing.
     */
    public void showSuggestionDialog(final ArrayList<SpinnerItemInfo> items, final TextView textView, final String type) {

        final Dialog spinner_dialog = new Dialog(mActivity);
        spinner_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner_dialog.setContentView(R.layout.setting_spinner_dialog);
        Objects.requireNonNull(spinner_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView listView = spinner_dialog.findViewById(R.id.list);
        TextView title = spinner_dialog.findViewById(R.id.title);
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(mActivity, R.layout.spinner_item, items, type);

        listView.setAdapter(adapter);

        if (type.equalsIgnoreCase("voiceLocal")) {
            title.setText(getString(R.string.choose_lang));
        } else if (type.equalsIgnoreCase("font_style_index")) {
            title.setText(getString(R.string.choose_font_style));
        }
        spinner_dialog.show();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

                // position indexes items directly, and populateList builds items in array order,
                // so the stored value is the array index; picking the third language stores 2,
                // which init later uses to set the label.
                SpinnerItemInfo spinnerItemInfo = items.get(position);

                textView.setText(spinnerItemInfo.getItemName());
                spinner_dialog.dismiss();
                if (type.equalsIgnoreCase("voiceLocal")) {
                    getPreference().setVoiceLocal(position);
                } else if (type.equalsIgnoreCase("font_style_index")) {
                    getPreference().setFontStyleIndex(position);
                    // The typeface is refreshed only after setFontStyleIndex, so getFontStyle is
                    // called once the new index is stored.
                    textView.setTypeface(AppUtils.getFontStyle(mActivity));
                }
            }


        });
    }

    /**
     * Reports the host activity to Google Analytics as started; mActivity comes from init, and
     * requireNonNull throws if it is still null. onStop sends the matching stop report.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Google analytics
        GoogleAnalytics.getInstance(Objects.requireNonNull(mActivity)).reportActivityStart(mActivity);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(Objects.requireNonNull(mActivity)).reportActivityStop(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GALLERY_KITKAT_INTENT_CALLED:
            case PICK_FROM_GALLERY:
                // The document selected by the user won't be returned in the intent.
                // Instead, a URI to that document will be contained in the return intent
                // provided to this method as a parameter.
                // Pull that URI using data.getData().
                if (resultCode == Activity.RESULT_OK) {
                    // A missing data intent skips the block; a missing URI makes requireNonNull
                    // throw inside the try, where the exception is only printed and nothing is
                    // saved.
                    if (data != null) {
                        try {
                            getPreference().setCustomImageUri(Objects.requireNonNull(data.getData()).toString());
                            // Unchecks the box and stores false, then calls the click handler by
                            // hand; it reads the now unchecked box, stores false again and
                            // refreshes the HomeActivity background with the new URI already
                            // saved.
                            cbCustomBkg.setChecked(false);
                            getPreference().setDefaultBkg(false);
                            onCustomBackgroundChange();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case CODE_DRAW_OVER_OTHER_APP_PERMISSION:
                // The overlay settings screen always returns RESULT_CANCELED, so the grant itself
                // is what is checked. Only reachable on API 23 to 25, since only those versions
                // send this request, so canDrawOverlays is available.
                if (Settings.canDrawOverlays(mActivity)) {
                    mActivity.startService(new Intent(mActivity, FloatingWindow.class));
                    mActivity.finish();
                }
                break;

            case 369:
                // 369 matches the code given to showSettingSneakBar in askForCameraPermission; on
                // return the camera grant is checked again and, if present, the chain continues
                // with startFloatService.
                if (PermissionUtils.isGranted(mActivity, PermissionEnum.CAMERA)) {
                    startFloatService();
                }

                break;
        }

    }

    /**
     * Requests only CAMERA. The callback compares the first asked permission with the granted
     * list: a grant continues to startFloatService, a permanent denial shows a snackbar carrying
     * 369 so the return lands in onActivityResult, and an ordinary denial does nothing. With
     * askAgain, an explanation dialog is shown through AskAgainCallback before asking again.
     */
    private void askForCameraPermission() {

        PermissionManager.Builder()
                .permission(PermissionEnum.CAMERA)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {

                        if (permissionsGranted.contains(permissionsAsked.get(0))) {
                            startFloatService();
                        } else {
                            if (permissionsDeniedForever.contains(PermissionEnum.CAMERA)) {
                                AppUtils.showSettingSneakBar(mActivity, homeRootLayout, 369);
                            }
                        }
                    }
                })
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(final UserResponse response) {
                        AppUtils.showExplanationDialog(mActivity, response, "Camera", "This permission is necessary to start camera. please allow to process.");
                    }
                })
                .ask(mActivity);

    }

    /**
     * Passes results to the permission library so the FullCallback in askForCameraPermission
     * receives them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.ry_activity_settings;
    }

}
