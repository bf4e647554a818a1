/*
 * Splash screen that walks the user through making the app the default SMS handler and granting
 * runtime permissions, then hands off to SplashPresenter to register the device or load the user's
 * info. init picks the first step: the default-SMS dialog when the app is not the default SMS
 * handler, otherwise the permission dialog on first launch, otherwise straight to the server step.
 * Every dialog path, whether accepted, cancelled or answered by the system, converges on
 * registerUserOrGetUserInfo. The presenter later calls startMainActivity to open HomeActivity and
 * close this screen. PermissionPreferences holds the first-launch flag that steers these branches,
 * and back presses do nothing here.
 */
package com.torreza.typewhilewalk.ui.splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.ui.base.BaseActivity;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.PermissionPreferences;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.SmartCallback;

public class SplashActivity extends BaseActivity<SplashContract.splashPresenter> implements SplashContract.splashView {

    /**
     * Overlay dialog panels assigned by SplashActivity_ViewBinding and switched between VISIBLE
     * and GONE as the flow advances.
     */
    @BindView(R.id.firstPermissionDialog)
    ConstraintLayout permissionDialog;
    @BindView(R.id.defaultSmsPermissionDialog)
    ConstraintLayout defaultSmsPermissionDialog;

    /**
     * Alias of this activity, used where the anonymous listeners and library calls need an
     * Activity or Context.
     */
    private Activity mActivity;
    /**
     * Holds the first-launch flag read by init and the dialog handlers; it is created in init, so
     * nothing may read it before that.
     */
    private PermissionPreferences permissionPreferences;


    /**
     * Sets up crash reporting as a side effect before returning the layout, so it runs each time
     * the base class asks for the layout id.
     */
    @Override
    protected int getContentResourceId() {
        configureCrashReporting();
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setPresenter(new SplashPresenter());

        mActivity = this;

        // setup AdMob
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AppUtils.stopFloatingWindowService(mActivity);

        permissionPreferences = new PermissionPreferences(mActivity);

        AppUtils.printKeyHash(mActivity);

        onClickListener();

        // The two branches differ only when the app is already the default SMS handler: first
        // launch shows the permission dialog, later launches go straight to the server step.
        if (permissionPreferences.isFirstTimeLaunch()) {
            if (!AppUtils.isDefaultApp(mActivity))
                showDefaultSmsPermissionDialog();
            else
                showPermissionDialog();
        } else {
            if (!AppUtils.isDefaultApp(mActivity))
                showDefaultSmsPermissionDialog();
            else
                registerUserOrGetUserInfo();
        }

    }

    /**
     * Clears the first-launch flag as soon as the dialog shows, so later launches and later
     * default-SMS callbacks skip this dialog and go to registerUserOrGetUserInfo. The OK button
     * then hides the panel and starts the runtime permission request.
     */
    void showPermissionDialog() {
        permissionPreferences.setIsFirstTimeLaunch(false);
        permissionDialog.setVisibility(View.VISIBLE);
        findViewById(R.id.permission_btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                permissionDialog.setVisibility(View.GONE);
                askForAllPermission();
            }
        });
    }

    private boolean isUpdateRequired() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = simpleDateFormat.parse("2018-07-31 00:00:00");

            return date.getTime() > getPreference().getUserModifiedDate();

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void onClickListener() {
        // swallow clicks on the dialog backgrounds
        permissionDialog.setOnClickListener(null);
        defaultSmsPermissionDialog.setOnClickListener(null);
    }

    @Override
    public void startMainActivity() {
        startActivity(new Intent(mActivity, HomeActivity.class));
        finish();
    }

    /**
     * Hands the system's answer to PermissionManager, which calls the SmartCallback registered in
     * askForAllPermission; that callback depends on this forwarding.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Swaps the splash background to match the new orientation; any other orientation value
        // leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            findViewById(R.id.splash_layout).setBackgroundResource(R.drawable.splash_land);
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            findViewById(R.id.splash_layout).setBackgroundResource(R.drawable.splash);
    }

    private void askForAllPermission() {
        PermissionManager
                .Builder()
                .permission(PermissionEnum.CAMERA,
                        PermissionEnum.READ_CONTACTS,
                        PermissionEnum.READ_PHONE_STATE,
                        PermissionEnum.READ_SMS,
                        PermissionEnum.WRITE_EXTERNAL_STORAGE
                )
                .callback(new SmartCallback() {
                    @Override
                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                        // The result flags are ignored, so the flow continues to the server step
                        // whether all, some or none of the permissions were granted.
                        registerUserOrGetUserInfo();
                    }
                })
                .ask(mActivity);
    }

    /**
     * OK asks the system to make this the default SMS app, while Cancel skips to the next step:
     * the permission dialog on first launch, the server step otherwise. Both hide the panel first.
     */
    private void showDefaultSmsPermissionDialog() {
        permissionPreferences.setIsDefaultFirstTime(false);
        defaultSmsPermissionDialog.setVisibility(View.VISIBLE);
        findViewById(R.id.default_sms_permission_btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                defaultSmsPermissionDialog.setVisibility(View.GONE);
                askForDefaultSmsPermission();
            }
        });
        findViewById(R.id.permission_btn_Cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                defaultSmsPermissionDialog.setVisibility(View.GONE);
                if (permissionPreferences.isFirstTimeLaunch())
                    showPermissionDialog();
                else
                    registerUserOrGetUserInfo();
            }
        });
    }

    /**
     * An empty stored user id means the device has not registered yet, so the presenter registers
     * it; otherwise it only fetches the user's info. Each presenter callback eventually leads to
     * startMainActivity.
     */
    private void registerUserOrGetUserInfo() {
        if (getPreference().getUserId().isEmpty())
            getPresenter().registerUser();
        else
            getPresenter().getUserInfo();
    }

    private void askForDefaultSmsPermission() {
        // This is checked again because the app may have become the default SMS app since the
        // dialog was shown; then the next step runs at once, as after the system dialog.
        if (!AppUtils.isDefaultApp(this)) {
            // Opens the system prompt to set this package as default SMS app; its outcome arrives
            // in onActivityResult under the same request code.
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, this.getPackageName());
            startActivityForResult(intent, 911);
        } else if (permissionPreferences.isFirstTimeLaunch())
            showPermissionDialog();
        else
            registerUserOrGetUserInfo();
    }

    private void configureCrashReporting() {
        // Builds Crashlytics with reporting explicitly enabled and registers it through Fabric for
        // this context.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the default-SMS request is handled here, and resultCode is not checked, so the flow
        // moves on whether the user accepted or declined.
        if (requestCode == 911) {
            if (permissionPreferences.isFirstTimeLaunch())
                showPermissionDialog();
            else
                registerUserOrGetUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        //do not go back to stay on this screen
    }
}
