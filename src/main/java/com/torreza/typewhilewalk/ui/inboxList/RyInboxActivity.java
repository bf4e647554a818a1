/*
 * Shows the SMS inbox as a searchable list read from a local store through SmsController, over a
 * camera preview or a background image. init picks the path. If the store has messages and no list
 * load is running, it builds the list at once; otherwise it asks for READ_SMS. A grant leads to
 * startSmsService, which either builds the list or starts FetchSmsService and builds it when that
 * service reports it is finished. The search box can use a custom keyboard, and a static
 * SMSBroadcastReceiver listener refreshes the list on incoming messages until onDestroy clears it.
 */
package com.torreza.typewhilewalk.ui.inboxList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.torreza.emoji.Emojicon;
import com.torreza.emojicon.EmojiconGridFragment;
import com.torreza.emojicon.EmojiconsFragment;
import com.torreza.typewhilewalk.CameraPreview;
import com.torreza.typewhilewalk.CustomKeyboardView;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.listeners.OnServiceListener;
import com.torreza.typewhilewalk.receivers.SMSBroadcastReceiver;
import com.torreza.typewhilewalk.services.FetchSmsService;
import com.torreza.typewhilewalk.ui.base.BaseActivity;
import com.torreza.typewhilewalk.utils.AdMobUtils;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Objects;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

public class RyInboxActivity extends BaseActivity<InboxContract.InboxPresenter> implements
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        InboxContract.InboxView,
        View.OnTouchListener {

    /**
     * Bundle key that carries the search text from onSaveInstanceState to onPostCreate.
     */
    public static final String SAVED_TEXT_KEY = "SavedText";

    @BindView(R.id.adView)
    AdView adView;

    @BindView(R.id.search)
    EditText etSearch;

    @BindView(R.id.keyboard_layout)
    RelativeLayout keyboardLayout;

    @BindView(R.id.preview)
    FrameLayout previewLayout;

    @BindView(R.id.activityRoot)
    RelativeLayout rootLayout;

    @BindView(R.id.contact_list)
    RecyclerView rvInbox;

    @BindView(R.id.lay)
    RelativeLayout searchLayout;

    @BindView(R.id.no_records)
    public TextView tvNoRecord;

    /**
     * Read by onPause on Lollipop and later, where the camera is stopped only while this is true;
     * it starts false.
     */
    boolean isActivityFinished = false;

    private Activity mActivity;

    private RyInboxListAdapter mAdapter;

    /**
     * Shared with the adapter. Refreshes clear and refill this same instance so the adapter sees
     * the change, while setupList swaps in a fresh list and a new adapter.
     */
    private ArrayList<ModelInbox> mInboxList;

    private CustomKeyboardView mKeyboard;

    /**
     * Null whenever no camera preview is attached to previewLayout.
     */
    private CameraPreview mPreview;

    private SmsController mSmsController;

    @Override
    protected int getContentResourceId() {
        return R.layout.ry_contact_list;
    }

    @Override
    protected void init(Bundle bundle) {
        setPresenter(new InboxPresenter());

        mActivity = this;

        mInboxList = new ArrayList<>();
        mSmsController = new SmsController(mActivity);
        // Builds the list straight from the store only when a static load flag is off and the
        // store is non-empty. An empty store or a running load goes through the permission request
        // instead.
        if (!Constants.isSMSListLoading && mSmsController.getSmsCount() > 0) {
            mInboxList = mSmsController.getAllSms();
            setupList();
        } else {
            askForSMSPermission();
        }

        if (getPreference().isCameraOn()) {
            startCamera();
        } else {
            stopCamera();
        }

        if (!getPreference().isInAppPurchase()) {
            //generating ad
            AdMobUtils.generateFullAdd(mActivity);
            AdMobUtils adMobUtils = new AdMobUtils((AdView) findViewById(R.id.adView), mActivity);
            adMobUtils.loadAdMob();
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        //Initialise Keyboard.
        mKeyboard = new CustomKeyboardView(mActivity, AppUtils.getKeyboardView(getPreference().getKeyboardColor()), R.xml.capital_alpha, getPreference().getKeyboardColor());
        // Hides the system keyboard for the search box; requireNonNull throws if the input service
        // is unavailable.
        Objects.requireNonNull((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mKeyboard.hideCustomKeyboard();
        keyboardLayout.setVisibility(View.GONE);

        // The threadId is ignored and the whole store is reloaded on the calling thread. The
        // anonymous listener holds this activity, which is why onDestroy clears it.
        SMSBroadcastReceiver.getInstance().setInboxListListener(new SMSBroadcastReceiver.SMSReceiveListener() {
            @Override
            public void onSMSReceive(String threadId) {
                showLoadingDialog("Loading");
                final ArrayList<ModelInbox> tmpMsg = mSmsController.getAllSms();
                // After a 300 ms delay, the list contents are swapped on the looper of the thread
                // that received the message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling, rather than reassigning, keeps the instance the
                        // adapter already holds.
                        if (!mInboxList.isEmpty()) {
                            mInboxList.clear();
                        }
                        mInboxList.addAll(tmpMsg);
                        hideLoadingDialog();
                        // Before setupList there is no adapter; setupList loads the store itself.
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        });
    }

    /**
     * Each call reloads the store, makes a new adapter and shows the search bar, so repeated calls
     * start from a fresh list.
     */
    private void setupList() {
        mInboxList = mSmsController.getAllSms();
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        rvInbox.setLayoutManager(llm);
        mAdapter = new RyInboxListAdapter(mActivity, mInboxList);
        searchLayout.setVisibility(View.VISIBLE);
        rvInbox.setAdapter(mAdapter);

        // An empty store shows the no-records text instead of leaving a blank list.
        if (mInboxList.size() == 0) {
            tvNoRecord.setVisibility(View.VISIBLE);
        } else {
            tvNoRecord.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // With the custom keyboard on, touches on the search box go to onTouch, which shows that
        // keyboard. Otherwise the listener is removed and the box behaves normally.
        if (getPreference().isCustomKeyboard()) {
            mKeyboard.registerEditText(R.id.search);
            mKeyboard.hideCustomKeyboard();
            etSearch.setOnTouchListener(this);
        } else {
            etSearch.setOnTouchListener(null);
            keyboardLayout.setVisibility(View.GONE);
        }

        // Runs after init, so the restored text reaches onSearchTextChanged through the text
        // watcher.
        if (savedInstanceState != null) {
            final String text = savedInstanceState.getString(SAVED_TEXT_KEY);
            etSearch.setText(text);
        }
    }

    @OnTextChanged(value = R.id.search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onSearchTextChanged(CharSequence text) {
        // Every text change, including the restored text, re-runs the adapter filter, once
        // setupList has made the adapter.
        if (mAdapter == null) return;
        mAdapter.getFilter().filter(text);
        mAdapter.notifyDataSetChanged();
    }

    private void startCamera() {

        // The preference picks the back or front camera; the preview is added as a child of
        // previewLayout.
        if (getPreference().isBackFacingCamera()) {
            mPreview = new CameraPreview(mActivity, CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.NoBlank);
        } else {
            mPreview = new CameraPreview(mActivity, CameraInfo.CAMERA_FACING_FRONT, CameraPreview.LayoutMode.NoBlank);
        }
        previewLayout.addView(mPreview);
    }

    private void stopCamera() {
        // Both branches set the background image. With a preview present, the camera is also
        // stopped and its view removed, so calling this with no preview only sets the background.
        if (mPreview != null) {
            mPreview.stop();
            mPreview = null;
            previewLayout.removeAllViews();
            AppUtils.setBackgroundImage(previewLayout);
        } else {
            AppUtils.setBackgroundImage(previewLayout);
        }
    }

    @Override
    public void askForSMSPermission() {

        // Both permissions are requested together, but only a READ_SMS grant loads messages.
        PermissionManager.Builder()
                .permission(PermissionEnum.READ_SMS, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
                        //if your permission was granted
                        for (int i = 0; i < permissionsAsked.size(); i++) {
                            if (permissionsGranted.contains(permissionsAsked.get(i))) {
                                if (permissionsAsked.get(i) == PermissionEnum.READ_SMS) {
                                    startSmsService();
                                }
                            }
                        }

                        //if your permission was denied forever
                        if (permissionsDeniedForever.size() > 0) {
                            if (permissionsDeniedForever.contains(PermissionEnum.READ_SMS)) {
                                AppUtils.showSettingSneakBar(mActivity, rootLayout, 911);
                            }
                        }
                    }
                })
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {
                        AppUtils.showExplanationDialog(mActivity, response, "Sms", "This permission is necessary for reading sms. please allow to process.");
                    }
                })
                .ask(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard; only when it is already hidden does it finish the
        // activity.
        if (mKeyboard.isCustomKeyboardVisible()) {
            mKeyboard.hideCustomKeyboard();
            keyboardLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener so the receiver stops calling into this destroyed activity.
        SMSBroadcastReceiver.inboxListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);

        // Lollipop and later stop the camera only when isActivityFinished is set; older versions
        // always stop the preview here.
        if (getPreference().isCameraOn()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isActivityFinished) {
                    stopCamera();
                }
            } else {
                mPreview.stop();
            }
        }
    }

    @Override
    public void onResume() {

        // Starts a preview if the camera is on and none exists. A preview whose camera has been
        // released is rebuilt by stopping and starting it.
        if (getPreference().isCameraOn() && mPreview == null) {
            startCamera();
        } else if (mPreview != null && mPreview.mCamera == null) {
            stopCamera();
            startCamera();
        }

        // The flag is reset before reloading, so each sent message triggers one refill of the
        // shared list.
        if (getPreference().isNewSmsSent()) {
            getPreference().setIsNewSmsSent(false);
            if (!mInboxList.isEmpty()) {
                mInboxList.clear();
            }
            mInboxList.addAll(mSmsController.getAllSms());
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current search text under SAVED_TEXT_KEY so it survives recreation.
        outState.putString(SAVED_TEXT_KEY, etSearch.getText().toString());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the search box's own touch handling and system
        // keyboard do not run; only the custom keyboard appears.
        if (!mKeyboard.isCustomKeyboardVisible()) {
            mKeyboard.showCustomKeyboard(v);
            keyboardLayout.setVisibility(View.VISIBLE);
            etSearch.setFreezesText(false);
            etSearch.setSelectAllOnFocus(false);
        }
        return true;
    }

    private void startSmsService() {
        // A non-empty store is shown directly. Otherwise FetchSmsService fills the store and
        // setupList runs when it finishes.
        if (mSmsController.getSmsCount() > 0) {
            setupList();
        } else {
            startService(new Intent(mActivity, FetchSmsService.class));
            FetchSmsService.setOnDataReceivedListener(new OnServiceListener() {
                @Override
                public void onServiceFinished() {
                    setupList();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionManager so the FullCallback in askForSMSPermission fires.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the settings request code; READ_SMS is checked again because the user may or may
        // not have enabled it there.
        if (requestCode == 911) {
            if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS)) {
                startSmsService();
            } else {
                showToastMsg("Permission is not enabled.");
            }
        }
    }
}
