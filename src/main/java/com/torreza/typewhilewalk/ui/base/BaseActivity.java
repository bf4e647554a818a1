/*
 * Shared base for the app's activities. onCreate applies the full-screen system UI settings,
 * inflates the layout named by getContentResourceId, binds views with ButterKnife and creates a
 * UserPreferences, and only then calls init. Because of that order, init can rely on bound views
 * and on getPreference(). Subclasses build their presenter in init and pass it to setPresenter.
 * The BaseView methods forward to the app's dialog, toast and log helpers, and pause and resume
 * toggle ShakeAndLaunchService.isAppInBackground.
 */
package com.torreza.typewhilewalk.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.torreza.typewhilewalk.services.ShakeAndLaunchService;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.CustomAlertDialog;
import com.torreza.typewhilewalk.utils.CustomProgressDialog;
import com.torreza.typewhilewalk.utils.UserPreferences;

public abstract class BaseActivity<T extends BaseContract> extends AppCompatActivity implements BaseView {

    private T mPresenter;
    private UserPreferences mPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.hideSystemUI(this);
        AppUtils.setStatusBar(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(getContentResourceId());
        ButterKnife.bind(this);

        mPreferences = new UserPreferences(this);

        init(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when the window gains focus, so the full-screen settings from onCreate are
        // applied again each time the window comes back to the front.
        if (hasFocus) {
            AppUtils.hideSystemUI(this);
            AppUtils.setStatusBar(this);
        }
    }

    protected abstract int getContentResourceId();

    protected abstract void init(Bundle bundle);

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
        // Attach and context are both set at once on the given presenter, so a null presenter
        // fails here with a NullPointerException.
        mPresenter.attach(this);
        mPresenter.setContext(this);
    }

    public UserPreferences getPreference() {
        return mPreferences;
    }


    @Override
    public void showAlertDialog(String title, String message) {
        CustomAlertDialog.showSimpleOkAlertDialog(this, title, message);
    }

    @Override
    public void showLoadingDialog(String message) {
        CustomProgressDialog.showMaterialDialog(this);
    }

    @Override
    public void hideLoadingDialog() {
        CustomProgressDialog.hideMaterialDialog();
    }

    @Override
    public void showToastMsg(String message) {
        AppUtils.showToastMsg(this, message);
    }

    @Override
    public void showLog(String message) {
        AppUtils.showLog(message);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause and cleared after super.onResume, so the static flag stays true
        // across the whole transition out of the foreground.
        ShakeAndLaunchService.isAppInBackground = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShakeAndLaunchService.isAppInBackground = false;
    }
}
