/*
 * Runs the home screen, where the user writes a message over a live camera preview or background
 * image and then copies, speaks into, sends, shares or reviews it. Click handlers open one panel
 * at a time through toggleLayout and hideEverything, and hideBothKeyboard and showSlidingDrawer
 * restore the bottom buttons and the purchase drawer. Camera, torch, keyboard, status bar, trial
 * and purchase state live in getPreference(), so they survive restarts and are read again in init
 * and onResume. Permission prompts lead to SMS and contact services that fill local stores, after
 * which the presenter reloads the history and contact lists. Speech, login and settings screens
 * return through onActivityResult request codes, and the static etMessage and getMessage let other
 * classes read the text being typed.
 */
package com.torreza.typewhilewalk.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.torreza.emoji.Emojicon;
import com.torreza.emojicon.EmojiconEditText;
import com.torreza.emojicon.EmojiconGridFragment;
import com.torreza.emojicon.EmojiconsFragment;
import com.torreza.typewhilewalk.CameraPreview;
import com.torreza.typewhilewalk.CustomKeyboardView;
import com.torreza.typewhilewalk.PlaceActivity;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.custom.CircleImageTextView;
import com.torreza.typewhilewalk.database.ContactController;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.listeners.OnColorPickerListener;
import com.torreza.typewhilewalk.listeners.OnDialogListener;
import com.torreza.typewhilewalk.listeners.OnPictureSaved;
import com.torreza.typewhilewalk.listeners.OnServiceListener;
import com.torreza.typewhilewalk.model.ModelKeyboardChooser;
import com.torreza.typewhilewalk.receivers.SMSBroadcastReceiver;
import com.torreza.typewhilewalk.services.FetchContactService;
import com.torreza.typewhilewalk.services.FetchSmsService;
import com.torreza.typewhilewalk.services.SendSmsService;
import com.torreza.typewhilewalk.services.ShakeAndLaunchService;
import com.torreza.typewhilewalk.ui.base.BaseActivity;
import com.torreza.typewhilewalk.ui.contactList.RyContactListActivity;
import com.torreza.typewhilewalk.ui.settings.RySettingsFragment;
import com.torreza.typewhilewalk.utils.AdMobUtils;
import com.torreza.typewhilewalk.utils.AppRater;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.CustomAlertDialog;
import com.torreza.typewhilewalk.utils.FacebookUtil;
import com.torreza.typewhilewalk.utils.PermissionPreferences;
import com.torreza.typewhilewalk.utils.TwitterUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

public class HomeActivity extends BaseActivity<HomeContract.HomePresenter> implements HomeContract.HomeView, EmojiconGridFragment
        .OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient
        .OnConnectionFailedListener, BillingProcessor.IBillingHandler {

    /**
     * Billing key handed to the BillingProcessor created in initVar.
     */
    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    /**
     * Product id sent to purchase and matched, ignoring case, in onProductPurchased and
     * onPurchaseHistoryRestored. Any other product id leaves the purchase flag untouched.
     */
    private static final String ID_INAPP_PURCHASE = "com.torreza.typewhilewalk.addremoval";

    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.trial_msg_tv)
    TextView tvTrialMsg;
    @BindView(R.id.tvMessageCharCount)
    TextView tvMessageCharCount;
    @BindView(R.id.preview)
    FrameLayout previewLayout;
    @BindView(R.id.historyMsgLayout)
    RelativeLayout historyMsgLayout;
    @BindView(R.id.messageBoxLayout)
    LinearLayout messageBoxLayout;
    @BindView(R.id.optionMenuLayout)
    RelativeLayout optionMenuLayout;
    @BindView(R.id.shareMenuLayout)
    RelativeLayout shareMenuLayout;
    @BindView(R.id.twitterWebView)
    WebView twitterWebView;
    @BindView(R.id.sendContactLayout)
    RelativeLayout sendContactLayout;
    @BindView(R.id.small_preview_layout)
    ConstraintLayout smallPreviewLayout;
    /**
     * Public, like homeRootLayout, so code outside this class can reach the enlarged picture view
     * and the root used for snackbars.
     */
    @BindView(R.id.big_preview_layout)
    public ConstraintLayout bigPreviewLayout;
    @BindView(R.id.bottomMenuLayout)
    LinearLayout bottomMenuLayout;
    @BindView(R.id.imagePreviewLayout)
    RelativeLayout imagePreviewLayout;
    @BindView(R.id.bottomBtnLayout)
    LinearLayout bottomBtnLayout;
    @BindView(R.id.inAppSlidingDrawer)
    SlidingDrawer inAppSlidingDrawer;
    @BindView(R.id.homeRootLayout)
    public RelativeLayout homeRootLayout;

    @BindView(R.id.btnSend)
    CircleImageTextView btnSend;
    @BindView(R.id.btnCopy)
    CircleImageTextView btnCopy;
    @BindView(R.id.btnSpeech)
    CircleImageTextView btnSpeech;
    @BindView(R.id.btnCapture)
    CircleImageTextView btnCapture;
    @BindView(R.id.btnMsgColorChooser)
    CircleImageTextView btnMsgColorChooser;
    @BindView(R.id.btnSetting)
    CircleImageTextView btnSetting;
    @BindView(R.id.btnHistory)
    CircleImageTextView btnHistory;
    @BindView(R.id.btnShare)
    CircleImageTextView btnShare;
    @BindView(R.id.btnToggleKeypad)
    CircleImageTextView btnToggleKeypad;
    @BindView(R.id.btnOption)
    CircleImageTextView btnOption;
    @BindView(R.id.btnToggleCamera)
    CircleImageTextView btnToggleCamera;
    @BindView(R.id.btnToggleTorch)
    CircleImageTextView btnToggleTorch;
    @BindView(R.id.btnSwitchCamera)
    CircleImageTextView btnSwitchCamera;
    @BindView(R.id.btnToggleStatusBar)
    CircleImageTextView btnToggleStatusBar;
    @BindView(R.id.btnShareApp)
    CircleImageTextView btnShareApp;
    @BindView(R.id.btnPlace)
    CircleImageTextView btnPlace;
    @BindView(R.id.btnDeleteImage)
    ImageView btnDeleteImage;
    @BindView(R.id.btnShareImage)
    ImageView btnShareImage;
    @BindView(R.id.small_preview_ri)
    RoundedImageView riSmallImage;
    @BindView(R.id.big_image_ri)
    RoundedImageView riBigImage;

    /**
     * Facebook callback manager. onActivityResult forwards results to it whenever billing does not
     * consume them.
     */
    public CallbackManager callbackManager;
    /**
     * Static, so the static getMessage can read the typed text without an instance. It is null
     * until initVar assigns it, and getMessage must not run before that.
     */
    public static EmojiconEditText etMessage;
    /**
     * Set just before this screen launches another activity. When it is true, the next onPause on
     * API 21 and up keeps the camera running. onResume and onPause both clear it.
     */
    public static boolean isActivityTransition;

    private Activity mActivity;
    private FacebookUtil mFacebookUtil;
    private TwitterUtils mTwitterUtils;
    private BillingProcessor mBillingProcessor;
    private AdMobUtils adMobUtils;
    /**
     * Live camera view added to previewLayout. It is null whenever the camera is stopped, and
     * several methods check for null before using it.
     */
    private CameraPreview mPreview;
    private PermissionPreferences mPermissionPrefs;

    /**
     * Marks a pause caused by the speech prompt, so onPause keeps the camera open.
     */
    private boolean isSpeechClick;
    /**
     * isScrollDone, isPositiveScrolling, isNegativeScrolling and xScroll drive the one-time
     * back-and-forth hint scroll in slideOptionScrollView. isScrollDone is never reset, so the
     * hint plays once for each activity instance.
     */
    private boolean isScrollDone = false;
    private boolean isPositiveScrolling = true;
    private boolean isNegativeScrolling = false;
    private int xScroll = 0;
    /**
     * Path of the last captured picture, used by the delete and share buttons. It stays empty
     * until takePicture's callback fills it.
     */
    private String mImageFilePath = "";
    /**
     * True while neither the custom nor the system keyboard is open. messageOnClick clears it and
     * hideBothKeyboard sets it again.
     */
    private boolean isKeyboardHidden = true;
    /**
     * Set by each ask...Permission method, so the pause caused by the system permission dialog
     * does not stop the camera.
     */
    private boolean isPermissionAsked;
    /**
     * True for 2000 ms after the first back press at the top level. A second press within that
     * window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private GoogleApiClient mGoogleApiClient;

    private CustomKeyboardView mKeyboardView;

    private SmsController mSmsController;
    private ContactController mContactController;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Built here rather than in init because it needs mActivity, which init assigns. Android
        // calls onPostCreate before onResume, so mPermissionPrefs is ready when onResume first
        // uses it.
        mPermissionPrefs = new PermissionPreferences(mActivity);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter is set first because initVar, manageKeyboardColorChooser and the trial
        // check below all call getPresenter().
        setPresenter(new HomePresenter());
        mActivity = this;
        // Lifts every StrictMode thread check for the main thread, so disk or network work done
        // there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A full-screen ad is prepared only while the purchase flag is false.
        if (!getPreference().isInAppPurchase()) {
            AdMobUtils.generateFullAdd(mActivity);
        }

        mContactController = new ContactController(mActivity);
        mSmsController = new SmsController(mActivity);

        // The controllers must exist before this call, because it reads their SMS and contact
        // counts.
        startBothServiceInitially();
        initVar();

        // The trial countdown is computed only for users who have not bought the product.
        // manageTrialText then calls manageInAppPurchase, which sets up the ads and the drawer.
        if (!getPreference().isInAppPurchase()) {
            int days = getPresenter().checkForTrailPeriod();
            manageTrialText(days);
        }

        setBackgroundImage();

        // With camera permission already granted, the camera flag is forced on and the preview
        // starts. Otherwise the prompt runs, and its callback flips the camera on when permission
        // is granted.
        if (PermissionUtils.isGranted(mActivity, PermissionEnum.CAMERA)) {
            getPreference().setCameraOn(true);
            toggleCameraBtn(getPreference().isCameraOn());
        } else {
            askForCameraPermission();
        }
        // toggleStatusBar takes "hide" as its argument, so the stored visibility is negated. If
        // the bar was stored as hidden, true is passed and full-screen mode is applied again.
        toggleStatusBar(!getPreference().isStatusBarVisible());
        setKeyboard();
        setupKeyboardListener();

        // An incoming SMS reloads both the history list and the sent-contacts list. onDestroy
        // clears this listener.
        SMSBroadcastReceiver.getInstance().setHomeListener(new SMSBroadcastReceiver.SMSReceiveListener() {
            @Override
            public void onSMSReceive(String threadId) {
                getPresenter().getHistoryMsgs();
                getPresenter().getSendContacts();
            }
        });
        AppRater.init(mActivity);
    }

    @SuppressLint("SetTextI18n")
    private void manageTrialText(int days) {
        // This default text is used in the reminder dialog only when the trial is over, because
        // the else branch replaces it.
        String msg = "Trial period is over!";

        if (days <= 0) {
            tvTrialMsg.setText("TRIAL PERIOD IS OVER!\nBUY PRO-VERSION?");
            getPreference().setLeftTrialDays(Long.parseLong(String.valueOf(0)));
            getPreference().setTrialExpired(true);
        } else {
            msg = days + " DAYS OF TRIAL LEFT!";
            tvTrialMsg.setText(msg);
            getPreference().setTrialExpired(false);
            getPreference().setLeftTrialDays(Long.parseLong(String.valueOf(days)));
        }

        // The reminder fires for 5 or fewer days, which includes an expired trial. Declining it
        // saves a preference that suppresses later reminders, and accepting it starts the purchase
        // flow.
        if (days <= 5) {
            if (getPreference().isShowTrialReminderDialog()) {
                CustomAlertDialog.showInAppReminderCallBackDialog(mActivity, "Alert!", msg + "\n" + getString(R.string.reminder_text), new
                        OnDialogListener() {
                            @Override
                            public void onAction(boolean isProceed) {
                                if (isProceed) {
                                    btnInAppBuyClick();
                                } else {
                                    getPreference().showTrialReminderDialog(false);
                                }
                            }
                        });
            }
        }

        // Runs whatever the day count, so ads and the purchase drawer are set up after the trial
        // state is saved.
        manageInAppPurchase();
    }

    private void initVar() {
        // The billing processor reports back through this activity's IBillingHandler methods.
        // onDestroy releases it.
        mBillingProcessor = new BillingProcessor(this, LICENSE_KEY, this);

        AppUtils.printFacebookHashKey(mActivity);

        etMessage = findViewById(R.id.etMessage);
        // Font size, colour and typeface come from preferences. onResume and onBackPressed reapply
        // the same three after settings may have changed them.
        etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getFontSize(getPreference().getFontSize()));
        etMessage.setTextColor(getPreference().getFontColor());
        etMessage.setTypeface(AppUtils.getFontStyle(mActivity));

        // The character counter starts at "0". afterEditTextInput updates it on each edit.
        tvMessageCharCount.setText("0");

        manageKeyboardColorChooser();
        // Clearing the listener keeps taps on the message box from reaching any handler on that
        // box.
        messageBoxLayout.setOnClickListener(null);

        // The SDK is initialised before the callback manager and FacebookUtil are created and the
        // login is started.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFacebookUtil = new FacebookUtil(mActivity);
        mTwitterUtils = new TwitterUtils(twitterWebView, mActivity);
        mFacebookUtil.doFBLogin(callbackManager);
        setupGoogleApi();

        // A stored value of 0 turns shake-to-launch off, and any other value makes sure the
        // service is running.
        if (getPreference().getEnableShakeAndLaunch() == 0)
            stopShakeLaunchService();
        else
            startShakeLaunchService();
    }

    private void setupGoogleApi() {
        // The client is only built here. It connects later, when sharing starts or a 102 result
        // arrives, and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .build();
    }

    /**
     * With the purchase flag set, ads are removed and the drawer is closed and hidden. Otherwise
     * ads load and the drawer is shown, and the expired and unexpired branches do the same thing.
     */
    private void manageInAppPurchase() {
        if (getPreference().isInAppPurchase()) {
            hideAddView();
            if (inAppSlidingDrawer.isOpened()) {
                inAppSlidingDrawer.close();
            }
            inAppSlidingDrawer.setVisibility(View.GONE);
        } else {
            if (getPreference().isTrailExpired()) {
                adMobUtils = new AdMobUtils(findViewById(R.id.adView), mActivity);
                adMobUtils.loadAdMob();
                adView.setVisibility(View.VISIBLE);
                inAppSlidingDrawer.setVisibility(View.VISIBLE);
            } else {
                adMobUtils = new AdMobUtils(findViewById(R.id.adView), mActivity);
                adMobUtils.loadAdMob();
                adView.setVisibility(View.VISIBLE);
                inAppSlidingDrawer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideAddView() {
        adView.setVisibility(View.GONE);

        // adMobUtils is only set in manageInAppPurchase's unpaid path, so it can be null here.
        if (adMobUtils != null) {
            adMobUtils.destroyAd();
        }
    }

    @OnClick(R.id.rootLayout)
    public void rootClick() {
        showSlidingDrawer();
        hideEverything();
        hideBothKeyboard();
    }

    @OnClick(R.id.btnSend)
    public void btnSendClick() {
        hideBothKeyboard();
        // The send panel needs READ_SMS, and it stays closed while the SMS list is still being
        // loaded.
        if (!PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS))
            askForSMSPermission();
        else if (Constants.isSMSListLoading) {
            showToastMsg("Please wait, fetching Sms list.");
        } else
            toggleLayout(sendContactLayout, btnSend, R.drawable.i_send_active);
    }

    @OnClick(R.id.btnPlace)
    public void btnPlaceClick() {
        // Marked as a transition so the camera stays on while the place screen is in front.
        isActivityTransition = true;
        startActivity(new Intent(mActivity, PlaceActivity.class));
    }

    @OnClick(R.id.btnCopy)
    public void btnCopyClick() {
        // getMessage trims the text, so leading and trailing spaces are not copied.
        AppUtils.copyToClipboard(mActivity, getMessage());
    }

    @OnClick(R.id.btnMsgColorChooser)
    public void btnMsgColorChooserClick() {
        // Panels and keyboards are closed before the picker opens. Colour and size picks change
        // only the message view here. onResume and onBackPressed re-read both values from
        // preferences, so these picks can be replaced there.
        rootClick();
        AppUtils.openColorPicker(mActivity, new OnColorPickerListener() {
            @Override
            public void onSelectColor(int color) {
                etMessage.setTextColor(color);
            }

            @Override
            public void onFontSelection(int pos) {
                etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getFontSize(pos));
            }
        });
    }

    @OnClick(R.id.btnHistory)
    public void btnHistoryClick() {
        if (!PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS)) {
            askForSMSPermission();
        } else if (Constants.isSMSListLoading) {
            showToastMsg("Please wait, fetching Sms list.");
        } else
            toggleLayout(historyMsgLayout, btnHistory, R.drawable.i_past_msg_active);
    }

    @OnClick(R.id.btnOption)
    public void btnOptionClick() {
        toggleLayout(optionMenuLayout, btnOption, R.drawable.i_option_active);
        // The hint scroll starts with every open of the options panel, but it moves only on the
        // first run.
        slideOptionScrollView((HorizontalScrollView) optionMenuLayout.findViewById(R.id.optionHorizontalScroll));
    }

    @OnClick(R.id.btnShare)
    public void btnShareClick() {
        toggleLayout(shareMenuLayout, btnShare, R.drawable.i_share_active);
    }

    @OnClick(R.id.btnSetting)
    public void btnSettingClick() {
        changeFragment(new RySettingsFragment(), "Settings");
    }

    @OnClick(R.id.btnToggleCamera)
    public void btnToggleCameraClick() {
        // Every tap goes through the permission prompt. When permission is granted, the prompt's
        // callback flips the camera state.
        showSlidingDrawer();
        hideEverything();
        askForCameraPermission();
    }

    @OnClick(R.id.btnCapture)
    public void btnCaptureClick() {
        // A picture needs the camera on and storage permission. Without storage permission only
        // the prompt runs, and the user has to press capture again.
        if (getPreference().isCameraOn()) {
            hideEverything();
            if (PermissionUtils.isGranted(mActivity, PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                takePicture();
            } else {
                askForStoragePermission();
            }
        } else {
            showToastMsg("Please turn on camera.");
        }
    }

    @OnClick(R.id.btnSpeech)
    public void btnSpeechClick() {
        hideBothKeyboard();
        hideEverything();
        // Flags the coming pause as the speech prompt so onPause keeps the camera. The result
        // comes back in onActivityResult as code 101.
        isSpeechClick = true;
        getPresenter().promptSpeechInput();
    }

    @OnClick(R.id.btnSwitchCamera)
    public void btnSwitchCameraClick() {
        if (getPreference().isCameraOn()) {
            // The stored facing is flipped first, because startCamera reads it to choose the lens.
            getPreference().setBackFacingCamera(!getPreference().isBackFacingCamera());
            stopCamera();
            startCamera();
            hideEverything();
        } else {
            showToastMsg("Please turn on camera.");
        }
    }

    @OnClick(R.id.btnToggleKeypad)
    public void btnToggleKeypadClick() {
        hideEverything();
        showSlidingDrawer();
        // Switches between the custom and system keyboard and shows a toast naming the one now
        // active.
        manageKeypad(!getPreference().isCustomKeyboard(), true);
    }

    @OnClick(R.id.btnToggleTorch)
    public void btnToggleTorchClick() {
        // On devices without a flash the button does nothing. The torch also requires the camera
        // to be on and facing back.
        if (AppUtils.hasFlash(mActivity)) {
            if (!getPreference().isCameraOn()) {
                showToastMsg("Please turn on camera for torch.");
            } else if (!getPreference().isBackFacingCamera()) {
                showToastMsg("Please switch to rear camera for torch.");
            } else {
                hideEverything();
                setFlashOn(!getPreference().isTorchOn());
            }
        }
    }

    @OnClick(R.id.btnShareApp)
    public void btnShareAppClick() {
        AppUtils.openShareAppDialog(mActivity);
        hideEverything();
    }

    @OnClick(R.id.btnToggleStatusBar)
    public void btnToggleStatusBarClick() {
        // Passing the current visibility as the "hide" argument flips it: a visible bar gets
        // hidden, and a hidden bar gets shown.
        toggleStatusBar(getPreference().isStatusBarVisible());
    }

    @OnClick(R.id.small_preview_ri)
    public void smallImageClick() {
        growAnimation();
    }

    @OnClick(R.id.big_image_ri)
    public void bigImageClick() {
        shrinkAnimation();
    }

    @OnClick(R.id.btnDeleteImage)
    public void deleteImageClick() {
        // The previews are hidden only if the file was actually removed.
        if (AppUtils.deleteImageFromPhone(mImageFilePath)) {
            smallPreviewLayout.setVisibility(View.GONE);
            bigPreviewLayout.setVisibility(View.GONE);
            showToastMsg("File removed successfully.");
        }
    }

    @OnClick(R.id.btnShareImage)
    public void shareImageClick() {
        AppUtils.showShareImageDialog(mActivity, mImageFilePath);
    }

    @OnClick(R.id.message)
    public void messageOnClick() {
        showLog("message onClick");
        hideEverything();
        inAppSlidingDrawer.setVisibility(View.GONE);
        // Acts only when no keyboard is open, so repeated taps do not reopen one. The bottom
        // buttons are hidden while a keyboard is up, and hideBothKeyboard shows them again.
        if (isKeyboardHidden) {
            isKeyboardHidden = false;
            bottomBtnLayout.setVisibility(View.GONE);
            if (getPreference().isCustomKeyboard()) {
                mKeyboardView.showCustomKeyboard(etMessage);
            } else {
                AppUtils.showKeyboard(mActivity);
            }
        }
    }

    @OnTextChanged(value = R.id.message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEditTextInput(Editable editable) {
        // A length of 0 switches the custom keyboard to capitals and a length of 1 switches it to
        // lower case. Longer text leaves the case alone, so only the first letter is capitalised
        // automatically.
        if (editable.length() == 0) {
            mKeyboardView.capitalCase();
        } else if (editable.length() == 1) {
            mKeyboardView.smallCase();
        }
        // Counts the raw text, including spaces that getMessage would trim.
        tvMessageCharCount.setText(String.valueOf(editable.length()));
    }

    @OnClick(R.id.btnShareTwitter)
    public void btnShareTwitterClick() {
        if (AppUtils.isConnectedToInternet(mActivity)) {
            // Without a saved login this starts the web login, which reports back as request code
            // 612. With a login it posts the status, unless the presenter reports an empty
            // message.
            if (!getPreference().isTwitterLoggedIn())
                mTwitterUtils.performLogin();
            else {
                if (getPresenter().isMessageEmpty()) return;
                mTwitterUtils.updateStatus();
            }
        } else
            showToastMsg(getString(R.string.toast_internet));
    }

    @OnClick(R.id.btnShareFacebook)
    public void btnShareFacebookClick() {
        if (AppUtils.isConnectedToInternet(mActivity)) {
            // Empty messages stop here. Otherwise a status update is published with the trimmed
            // text.
            if (getPresenter().isMessageEmpty()) return;
            mFacebookUtil.performPublish(Constants.PendingAction.POST_STATUS_UPDATE, true, getMessage());
        } else
            showToastMsg(getString(R.string.toast_internet));
    }

    @OnClick(R.id.btnShareGoogle)
    public void btnShareGoogleClick() {
        try {
            // The flag is set before the empty check, so an empty message still keeps the camera
            // open through the next pause.
            isActivityTransition = true;
            if (getPresenter().isMessageEmpty()) return;
            // Connection is started if needed but not awaited. The share intent is launched right
            // away with request code 0, which onActivityResult does not handle.
            if (!mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
            Intent intent = new PlusShare.Builder(mActivity).setType("text/plain").setText(getMessage()).getIntent();
            startActivityForResult(intent, 0);

        } catch (ActivityNotFoundException e) {
            // Raised when no activity can handle the share intent.
            showToastMsg("Google Plus have not been installed.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @OnClick(R.id.btnShareWhatsApp)
    public void btnShareWhatsAppClick() {
        if (getPresenter().isMessageEmpty()) return;
        Intent waIntent = new Intent(android.content.Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        // The package is fixed, so the intent goes to that one app only. If it is absent, the
        // catch below shows a toast.
        waIntent.setPackage("com.whatsapp");
        waIntent.putExtra(android.content.Intent.EXTRA_TEXT, getMessage());
        try {
            mActivity.startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            showToastMsg("Whatsapp has not been installed.");
        }
    }

    @OnClick(R.id.btnShareNative)
    public void btnShareNativeClick() {
        isActivityTransition = true;
        if (getPresenter().isMessageEmpty()) return;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getMessage());
        // The chooser lets any app that accepts text/plain receive the trimmed message.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
    }

    @OnClick(R.id.btnShareInstagram)
    public void btnShareInstagramClick() {
        showToastMsg("Under maintenance.");
    }

    @OnClick(R.id.btnInAppBuy)
    public void btnInAppBuyClick() {
        // Keeps the camera open while the purchase screen is in front. The result comes back
        // through onActivityResult to the billing processor, and then through onProductPurchased.
        isActivityTransition = true;
        mBillingProcessor.purchase(mActivity, ID_INAPP_PURCHASE);
    }

    private void manageKeypad(boolean isCustomKeyboard, boolean showMsg) {
        // The system keyboard is turned off on focus whichever keyboard is chosen, so only
        // messageOnClick can open either keyboard.
        etMessage.setShowSoftInputOnFocus(false);
        if (isCustomKeyboard) {
            btnToggleKeypad.setTitle(getString(R.string.nativ_keypad));
            if (showMsg) showToastMsg("Transparent keyboard is activated");
        } else {
            btnToggleKeypad.setTitle(getString(R.string.custom_keypad));
            if (showMsg) showToastMsg("Default keyboard is activated");
        }
        // The choice is saved, and messageOnClick reads it to decide which keyboard to open.
        getPreference().setCustomKeyboard(isCustomKeyboard);
    }

    private void manageKeyboardColorChooser() {
        // Each model pairs a swatch view id with a colour. The final local gives each listener its
        // own colour.
        ArrayList<ModelKeyboardChooser> mList = getPresenter().getKeyboardIds();
        for (int i = 0; i < mList.size(); i++) {
            final ModelKeyboardChooser mKeyboardChooser = mList.get(i);
            findViewById(mKeyboardChooser.getViewId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setKeyboardColor(mKeyboardChooser.getColor());
                }
            });
        }
    }

    /**
     * Saves the colour, marks the chosen swatch and closes the chooser.
     */
    private void setKeyboardColor(String color) {
        getPreference().setKeyboardColor(color);
        mKeyboardView.keyboard_color_chooser.setBackgroundResource(AppUtils.getSelectedColorDrawable(getPreference().getKeyboardColor()));
        mKeyboardView.keyboard_chooser_layout.setVisibility(View.GONE);

        // The old keyboard is hidden before being replaced, because a new CustomKeyboardView is
        // built from the layout for the new colour. mKeyboardView always points at the current
        // one.
        mKeyboardView.hideCustomKeyboard();
        mKeyboardView = new CustomKeyboardView(mActivity, AppUtils.getKeyboardView(getPreference().getKeyboardColor()), R.xml.capital_alpha,
                getPreference().getKeyboardColor());
        mKeyboardView.showCustomKeyboard(etMessage);
    }

    /**
     * Closes both keyboards, because either one could be open, and brings the bottom buttons back.
     */
    private void hideBothKeyboard() {
        isKeyboardHidden = true;
        mKeyboardView.hideCustomKeyboard();
        AppUtils.hideKeyboard(mActivity);
        bottomBtnLayout.setVisibility(View.VISIBLE);
    }

    private void setFlashOn(boolean isSwitchOn) {
        // The torch preference is saved even when there is no preview, and the button label shows
        // the next action.
        if (mPreview != null) {
            mPreview.manageTorch(isSwitchOn);
        }

        getPreference().setTorchOn(isSwitchOn);

        if (isSwitchOn) {
            btnToggleTorch.setTitle("torch off");
        } else {
            btnToggleTorch.setTitle("torch on");
        }
    }

    /**
     * With no preview there is nothing to release, and only the background is restored. Otherwise
     * the camera is stopped, the reference cleared and the view removed, so onResume's null check
     * can restart it.
     */
    private void stopCamera() {
        if (mPreview == null) {
            setBackgroundImage();
            return;
        }
        mPreview.stop();
        mPreview = null;
        previewLayout.removeAllViews();
        setBackgroundImage();
    }

    private void startCamera() {
        // The lens follows the stored facing, and the button label names the other lens, the one a
        // tap switches to.
        if (getPreference().isBackFacingCamera()) {
            mPreview = new CameraPreview(mActivity, Camera.CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.NoBlank);
            btnSwitchCamera.setTitle("Switch to front");
        } else {
            mPreview = new CameraPreview(mActivity, Camera.CameraInfo.CAMERA_FACING_FRONT, CameraPreview.LayoutMode.NoBlank);
            btnSwitchCamera.setTitle("Switch to rear");
        }

        previewLayout.addView(mPreview);
    }

    public void setBackgroundImage() {
        AppUtils.setBackgroundImage(previewLayout);
    }

    private void takePicture() {
        // Nothing happens without a live preview. The callback shows the small thumbnail and keeps
        // the path for delete and share.
        if (mPreview != null) {
            mPreview.takePicture(new OnPictureSaved() {
                @Override
                public void onPictureResult(Bitmap bitmap, String picturePath) {
                    hideEverything();
                    showSlidingDrawer();
                    riSmallImage.setImageBitmap(bitmap);
                    riBigImage.setImageBitmap(bitmap);
                    imagePreviewLayout.setVisibility(View.VISIBLE);
                    bigPreviewLayout.setVisibility(View.GONE);
                    smallPreviewLayout.setVisibility(View.VISIBLE);
                    mImageFilePath = picturePath;
                }
            });
        }
    }

    /**
     * true sets FLAG_FULLSCREEN to hide the bar, and false clears it. The saved visibility is the
     * opposite of the argument, and the button's label and icon offer the reverse action.
     */
    private void toggleStatusBar(boolean hideStatusBar) {
        if (hideStatusBar) {
            btnToggleStatusBar.setTitle(getString(R.string.view_status_bar));
            btnToggleStatusBar.setImageResource(R.drawable.show_status_bar);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            btnToggleStatusBar.setTitle(getString(R.string.hide_status_bar));
            btnToggleStatusBar.setImageResource(R.drawable.hide_status_bar);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getPreference().setIsStatusBarVisible(!hideStatusBar);
    }

    /**
     * Starts or stops the preview to match the argument, and then saves it as the camera state.
     */
    private void toggleCameraBtn(boolean isCameraOn) {
        if (isCameraOn) {
            btnToggleCamera.setTitle(getString(R.string.camera_off));
            btnToggleCamera.setImageResource(R.drawable.i_camera_off);
            startCamera();
        } else {
            btnToggleCamera.setTitle(getString(R.string.camera_on));
            btnToggleCamera.setImageResource(R.drawable.i_camera_on);
            stopCamera();
        }
        getPreference().setCameraOn(isCameraOn);
    }

    private void showSlidingDrawer() {
        // The drawer only comes back for users who have not bought the product.
        if (!getPreference().isInAppPurchase()) {
            inAppSlidingDrawer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the panel is visible, the tap closes it and all others and restores the drawer. If it is
     * hidden, all others are closed, the drawer is hidden, the button shows its active icon and
     * the panel opens, so at most one panel is visible at a time.
     */
    private void toggleLayout(RelativeLayout mainLayout, CircleImageTextView button, int imageRes) {
        if (mainLayout.isShown()) {
            showSlidingDrawer();
            hideEverything();
        } else {
            hideEverything();
            inAppSlidingDrawer.setVisibility(View.GONE);
            button.setImageResource(imageRes);
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all four panel buttons to their inactive icons and hides their panels and the image
     * preview. The small image preview therefore disappears whenever any panel opens or closes.
     */
    public void hideEverything() {
        imagePreviewLayout.setVisibility(View.GONE);
        if (inAppSlidingDrawer.isOpened()) {
            inAppSlidingDrawer.animateClose();
        }
        btnSend.setImageResource(R.drawable.i_mail);
        btnHistory.setImageResource(R.drawable.i_past_msg);
        btnOption.setImageResource(R.drawable.i_option);
        btnShare.setImageResource(R.drawable.i_share);

        sendContactLayout.setVisibility(View.GONE);
        historyMsgLayout.setVisibility(View.GONE);
        optionMenuLayout.setVisibility(View.GONE);
        shareMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the home controls and ads while a fragment covers the screen. onBackPressed restores
     * them when it pops the back stack.
     */
    public void changeFragment(Fragment mFragment, String title) {
        adView.setVisibility(View.GONE);
        hideEverything();
        bottomMenuLayout.setVisibility(View.GONE);
        inAppSlidingDrawer.setVisibility(View.GONE);
        messageBoxLayout.setVisibility(View.GONE);
        getPresenter().changeFragment(mFragment, title);
    }

    private void slideOptionScrollView(final HorizontalScrollView horizontalScrollView) {

        // Starts after 500 ms and then advances 10 px every 10 ms. From 0 it climbs to 200, flips
        // direction on that step and still adds 10 to reach 210, then comes down to 0. The run at
        // 0 sets isScrollDone and returns, so nothing more is posted.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isScrollDone && xScroll <= 200 && isPositiveScrolling) {
                    if (xScroll == 200) {
                        isPositiveScrolling = false;
                        isNegativeScrolling = true;
                    }
                    xScroll += 10;
                    horizontalScrollView.scrollTo(xScroll, 0);
                } else if (!isScrollDone && xScroll >= 0 && isNegativeScrolling) {
                    if (xScroll == 0) {
                        isNegativeScrolling = false;
                        isScrollDone = true;
                        return;
                    }
                    xScroll -= 10;
                    horizontalScrollView.scrollTo(xScroll, 0);
                }
                handler.postDelayed(this, 10);
            }
        }, 500);
    }

    public void growAnimation() {
        // Only grows the image when the big view is hidden, so a second tap on the small image
        // does nothing.
        if (bigPreviewLayout.getVisibility() == View.GONE) {
            bigPreviewLayout.setVisibility(View.VISIBLE);
            Animation grow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow);
            bigPreviewLayout.setAnimation(grow);
            smallPreviewLayout.setVisibility(View.GONE);
        }
    }

    public void shrinkAnimation() {
        // The shrink runs only while the big view is visible. onActivityResult and onBackPressed
        // can call it safely at any time.
        if (bigPreviewLayout.getVisibility() == View.VISIBLE) {
            bigPreviewLayout.setVisibility(View.GONE);
            Animation shrink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shrink);
            bigPreviewLayout.setAnimation(shrink);
            smallPreviewLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(mActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Closing the system keyboard by any route restores the bottom buttons and the
                // drawer. Opening it is ignored.
                if (!isOpen) {
                    hideBothKeyboard();
                    showSlidingDrawer();
                }
            }
        });
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the picked emoji into the message field. The backspace handler below removes
        // text from the same field.
        EmojiconsFragment.input(etMessage, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etMessage);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setKeyboard() {
        // The keyboard layout follows the stored colour and starts in capitals. manageKeypad is
        // told not to show its toast because this runs at startup.
        mKeyboardView = new CustomKeyboardView(mActivity, AppUtils.getKeyboardView(getPreference().getKeyboardColor()), R.xml.capital_alpha,
                getPreference().getKeyboardColor());
        manageKeypad(getPreference().isCustomKeyboard(), false);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects as soon as the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees each result first. When it consumes one, the Facebook
        // callback and the request-code switch below are skipped.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case 101: // speech input
                    if (resultCode == RESULT_OK && data != null) {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // An empty box gets the first recognised phrase with its first letter
                        // capitalised. Otherwise the phrase is appended after a space, and the
                        // cursor moves to the end.
                        if (getMessage().isEmpty()) {
                            etMessage.setText(AppUtils.capitalizeInitial(result.get(0)));
                        } else {
                            etMessage.append(" " + result.get(0));
                        }
                        etMessage.setSelection(etMessage.length());
                    }
                    break;
                case 612: // twitter authentication
                    if (resultCode == RESULT_OK) {
                        twitterWebView.setVisibility(View.GONE);
                        // Reads the OAuth verifier from the result extras to finish the login
                        // started in btnShareTwitterClick.
                        String oauthVerifier = data.getExtras().getString(getString(R.string.twitter_oauth_verifier));
                        mTwitterUtils.setUserInfo(oauthVerifier);
                    }
                    break;
                case 102:
                    // Connects the Google client unless a connection is already under way, then
                    // shrinks the enlarged image.
                    if (!mGoogleApiClient.isConnecting()) {
                        mGoogleApiClient.connect();
                    }
                    shrinkAnimation();
                    break;
                // 369, 753 and 911 are the codes that the camera, storage and SMS prompts pass to
                // the settings snackbar. Permission is checked again after returning from
                // settings.
                case 369: // camera permission from settings
                    if (PermissionUtils.isGranted(mActivity, PermissionEnum.CAMERA)) {
                        // Flips the camera, as askForCameraPermission's callback does.
                        toggleCameraBtn(!getPreference().isCameraOn());
                    } else {
                        showToastMsg("Permission is not enabled.");
                    }
                    break;
                case 159: // contacts permission from settings
                    if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_CONTACTS)) {
                        // Startup fetches contacts only when READ_PHONE_STATE is granted, but this
                        // branch starts the contact flow from READ_CONTACTS.
                        startContactService();
                    } else {
                        showToastMsg("Permission is not enabled.");
                    }
                    break;
                case 753: // storage permission from settings
                    if (PermissionUtils.isGranted(mActivity, PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                        showToastMsg("Now you can take picture.");
                    } else {
                        showToastMsg("Permission is not enabled.");
                    }
                    break;
                case 911: // sms permission from settings
                    if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS)) {
                        startSmsService();
                    } else {
                        showToastMsg("Permission is not enabled.");
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open fragment comes first: it is popped and the home controls, ad and message style
        // are restored. After that the checks run in order: an open keyboard, the enlarged image,
        // the Twitter web view, and finally the double-press exit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            messageBoxLayout.setVisibility(View.VISIBLE);
            bottomMenuLayout.setVisibility(View.VISIBLE);
            showSlidingDrawer();
            if (!adView.isShown() && !getPreference().isInAppPurchase()) {
                adView.setVisibility(View.VISIBLE);
            }
            // Settings may have changed font colour, size or typeface, so all three are reapplied
            // from preferences.
            if (getPreference() != null) {
                etMessage.setTextColor(getPreference().getFontColor());
                etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getFontSize(getPreference().getFontSize()));
                etMessage.setTypeface(AppUtils.getFontStyle(mActivity));
            }
        } else if (!isKeyboardHidden) {
            hideBothKeyboard();
            showSlidingDrawer();
        } else if (bigPreviewLayout.isShown()) {
            shrinkAnimation();
        } else if (twitterWebView.isShown()) {
            twitterWebView.setVisibility(View.GONE);
        } else {
            performBack();
        }
    }

    private void performBack() {
        // The second press within 2000 ms of the first finishes the activity. The delayed runnable
        // clears the flag, so a press after that only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        showToastMsg("Press back again to exit");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public void onResume() {
        showLog("onResume Home");
        // Clearing the flag here means a transition protects only one pause.
        isActivityTransition = false;
        // Marks the app as open. onDestroy sets the same preference to false.
        mPermissionPrefs.setIsAppOpened(true);

        // Starts the preview if the camera should be on but was stopped. It is rebuilt if a
        // preview exists but its mCamera field is null.
        if (getPreference().isCameraOn() && mPreview == null) {
            startCamera();
        } else {
            if (mPreview != null) {
                if (mPreview.mCamera == null) {
                    stopCamera();
                    startCamera();
                }
            }
        }

        // Another screen can set this shared flag to request a reload of the history and contact
        // lists. It is cleared after the reload.
        if (Constants.msgChanged) {
            getPresenter().getHistoryMsgs();
            getPresenter().getSendContacts();
            Constants.msgChanged = false;
        }

        if (getPreference() != null) {
            etMessage.setTextColor(getPreference().getFontColor());
            etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getFontSize(getPreference().getFontSize()));
            etMessage.setTypeface(AppUtils.getFontStyle(mActivity));
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        showLog("onPause Home");
        if (getPreference().isCameraOn()) {
            // Below API 21 the preview is always stopped in place and the reference kept. From API
            // 21 up, a pause caused by speech, a permission prompt or a marked transition keeps
            // the camera and clears all three flags. Any other pause releases the camera, and
            // onResume starts it again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mPreview.stop();
            } else {
                if (isSpeechClick || isPermissionAsked || isActivityTransition) {
                    isSpeechClick = false;
                    isActivityTransition = false;
                    isPermissionAsked = false;
                } else {
                    stopCamera();
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the connection opened for sharing.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void askForSMSPermission() {
        isPermissionAsked = true;
        // SMS and storage permission are asked for together. The SMS service starts only when
        // READ_SMS is among those granted. If READ_SMS is denied permanently, a snackbar offers
        // settings and returns with code 911.
        PermissionManager.Builder()
                .permission(PermissionEnum.READ_SMS, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted,
                                       ArrayList<PermissionEnum> permissionsDenied,
                                       ArrayList<PermissionEnum> permissionsDeniedForever,
                                       ArrayList<PermissionEnum> permissionsAsked) {
                        for (int i = 0; i < permissionsAsked.size(); i++) {
                            if (permissionsGranted.contains(permissionsAsked.get(i)) && permissionsAsked.get(i) == PermissionEnum.READ_SMS) {
                                startSmsService();
                            }
                        }
                        if (permissionsDeniedForever.size() > 0 && permissionsDeniedForever.contains(PermissionEnum.READ_SMS)) {
                            AppUtils.showSettingSneakBar(mActivity, homeRootLayout, 911);
                        }
                    }
                })
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {
                        AppUtils.showExplanationDialog(mActivity, response, "Sms", "This permission is necessary for reading sms. please allow to " +
                                "process.");
                    }
                })
                .ask(HomeActivity.this);
    }

    private void askForCameraPermission() {
        isPermissionAsked = true;
        PermissionManager.Builder()
                .permission(PermissionEnum.CAMERA)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                                       ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
                        // The camera is flipped when the single requested permission is granted.
                        // If it is denied permanently, a snackbar offers settings and returns with
                        // code 369.
                        if (permissionsGranted.contains(permissionsAsked.get(0))) {
                            toggleCameraBtn(!getPreference().isCameraOn());
                        } else if (permissionsDeniedForever.contains(PermissionEnum.CAMERA)) {
                            AppUtils.showSettingSneakBar(mActivity, homeRootLayout, 369);
                        }
                    }
                })
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {
                        AppUtils.showExplanationDialog(mActivity, response, "Camera", "This permission is necessary to start camera. please allow to " +
                                "process.");
                    }
                })
                .ask(mActivity);
    }

    private void askForStoragePermission() {
        isPermissionAsked = true;
        PermissionManager.Builder()
                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                                       ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
                        // A grant only prompts the user to capture again, and no picture is taken
                        // here. If permission is denied permanently, the settings snackbar returns
                        // with code 753.
                        if (permissionsGranted.contains(permissionsAsked.get(0))) {
                            showToastMsg("Now you can take picture.");
                        } else if (permissionsDeniedForever.contains(PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                            AppUtils.showSettingSneakBar(mActivity, homeRootLayout, 753);
                        }
                    }
                })
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {
                        AppUtils.showExplanationDialog(mActivity, response, "Storage", "This permission is necessary to capture image. please allow to " +
                                "process.");
                    }
                })
                .ask(mActivity);
    }

    public void startSmsService() {
        // The send service is started on every call. If the local store already holds SMS, the
        // lists reload at once. Otherwise the fetch service runs and its finish callback reloads
        // them.
        startService(new Intent(mActivity, SendSmsService.class));
        if (mSmsController.getSmsCount() > 0) {
            getPresenter().getHistoryMsgs();
            getPresenter().getSendContacts();
        } else {
            startService(new Intent(mActivity, FetchSmsService.class));

            FetchSmsService.setOnDataReceivedListener(new OnServiceListener() {
                @Override
                public void onServiceFinished() {
                    getPresenter().getHistoryMsgs();
                    getPresenter().getSendContacts();
                    showLog("OnDataReceived");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to the permission library, which calls the FullCallback
        // registered by the matching ask...Permission method.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    private void startContactActivity() {
        // Finishes this activity after opening the contact list, so the home screen is no longer
        // on the back stack.
        startActivity(new Intent(mActivity, RyContactListActivity.class));
        finish();
    }

    private void startContactService() {
        // With stored contacts the list opens at once. Otherwise it opens once the fetch service
        // finishes. In both paths the SMS flow then starts if READ_SMS is granted.
        if (mContactController.getContactCount() > 0) {
            startContactActivity();
            if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS))
                startSmsService();
        } else {
            startService(new Intent(mActivity, FetchContactService.class));
            FetchContactService.setOnDataReceivedListener(new OnServiceListener() {
                @Override
                public void onServiceFinished() {
                    startContactActivity();
                    showLog("OnDataReceived");
                    if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS))
                        startSmsService();
                }
            });
        }
    }

    private void startBothServiceInitially() {
        // At startup contacts are fetched only when READ_PHONE_STATE is granted and the store is
        // empty. SMS loading runs only when READ_SMS is granted.
        if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_PHONE_STATE)) {
            if (mContactController.getContactCount() == 0)
                startService(new Intent(mActivity, FetchContactService.class));
        }
        if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_SMS))
            startSmsService();
    }

    public void startShakeLaunchService() {
        // if service is not running then start or activate shake and launch again
        if (!ShakeAndLaunchService.isServiceRunning(mActivity, ShakeAndLaunchService.class)) {
            Intent serviceIntent = new Intent(mActivity, ShakeAndLaunchService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                mActivity.startService(serviceIntent);
            }
        }
        ShakeAndLaunchService.isAppInBackground = false;
    }

    public void stopShakeLaunchService() {
        if (ShakeAndLaunchService.isServiceRunning(mActivity, ShakeAndLaunchService.class)) {
            // The stop intent takes its class from the running service instance.
            stopService(new Intent(mActivity, ShakeAndLaunchService.getInstance().getClass()));
        }
    }

    public static String getMessage() {
        // Returns the text with leading and trailing whitespace removed. The copy, share and
        // speech paths all use it.
        return etMessage.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // Releases billing, detaches the SMS listener so the receiver no longer calls into this
        // screen, and marks the app closed before the base teardown.
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
        SMSBroadcastReceiver.homeListener = null;
        mPermissionPrefs.setIsAppOpened(false);
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        showLog("onProductPurchased");
        // Only the product id in ID_INAPP_PURCHASE unlocks the ad-free state. After that,
        // manageInAppPurchase hides the ads and the drawer.
        if (!ID_INAPP_PURCHASE.equalsIgnoreCase(productId)) {
            return;
        }
        getPreference().setInAppPurchase(true);
        manageInAppPurchase();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        showLog("onPurchaseHistoryRestored");
        // Every owned product is checked, and a match on the purchase id restores the ad-free
        // state.
        for (String product : mBillingProcessor.listOwnedProducts()) {
            showLog("Owned Managed Product: " + product);
            if (product.equalsIgnoreCase(ID_INAPP_PURCHASE)) {
                getPreference().setInAppPurchase(true);
                manageInAppPurchase();
            }
        }
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        showLog("onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        showLog("onBillingInitialized");
    }

}
