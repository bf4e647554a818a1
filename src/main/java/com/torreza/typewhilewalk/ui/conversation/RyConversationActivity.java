/*
 * Shows one SMS thread and lets the user reply over a live camera preview or a background image.
 * init reads the thread from the intent, sets up ads, camera, list and keyboard, then loads the
 * messages off the UI thread with GetSMS and marks the thread read. A single message list is
 * shared by the adapter, the loader, the send path and the incoming-SMS callback; each of them
 * changes the list and then calls notifyAdapter. The draft is passed to and from HomeActivity
 * through its static field, and an optional custom keyboard can stand in for the system one.
 */
package com.torreza.typewhilewalk.ui.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.torreza.emoji.Emojicon;
import com.torreza.emojicon.EmojiconGridFragment;
import com.torreza.emojicon.EmojiconsFragment;
import com.torreza.typewhilewalk.CameraPreview;
import com.torreza.typewhilewalk.CustomKeyboardView;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.adpaters.ModelConversation;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.listeners.OnColorPickerListener;
import com.torreza.typewhilewalk.listeners.OnUserInput;
import com.torreza.typewhilewalk.receivers.SMSBroadcastReceiver;
import com.torreza.typewhilewalk.ui.base.BaseActivity;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.utils.AdMobUtils;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.CustomAlertDialog;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class RyConversationActivity extends BaseActivity<ConversationContract.ConversationPresenter> implements ConversationContract.ConversationView,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        SMSBroadcastReceiver.SMSReceiveListener {

    /**
     * thread_id comes from the intent, or from the controller's lookup by address when the screen
     * is opened from the contact list. contactId is empty when the intent carries no contact id,
     * and then no contact picture is loaded.
     */
    private String thread_id, contactId;

    private String address;

    @BindView(R.id.delete_thread)
    ImageView ivDeleteThread;
    @BindView(R.id.contact_pic)
    ImageView ivContactImage;
    @BindView(R.id.contact_details)
    LinearLayout contactDetailLayout;
    @BindView(R.id.keyboard_layout)
    RelativeLayout keyboardLayout;
    @BindView(R.id.quick_message_send_layout)
    RelativeLayout quickMessageSendLayout;

    @BindView(R.id.reply_message)
    EditText etMessage;

    //RecyclerView
    @BindView(R.id.rvConversation)
    RecyclerView rvConversation;

    @BindView(R.id.character_count)
    TextView tvMessageCharCount;

    @BindView(R.id.contact_nm)
    TextView tvContactName;

    /**
     * Set only by manageKeyboard: true while the custom keyboard is shown and false once it is
     * hidden.
     */
    public static boolean isKeyboardOpen;
    private RyConversationAdapter mAdapter;

    @BindView(R.id.preview)
    FrameLayout previewLayout;
    private CameraPreview mPreview;
    private Activity mActivity;
    private ProgressDialog progressBar;

    private SmsController mController;
    @BindView(R.id.adView)
    AdView adView;

    private CustomKeyboardView mKeyboard;
    private LinearLayoutManager layoutManager;
    /**
     * Never reassigned after init; the loader, sends and incoming-SMS reloads change it in place,
     * and each change is followed by notifyAdapter.
     */
    private ArrayList<ModelConversation> mConversationList;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Restores the draft kept in HomeActivity's static field after init has built the views,
        // and puts the cursor at its end; onBackPressed writes the draft back the same way.
        if (HomeActivity.etMessage != null)
            etMessage.setText(HomeActivity.getMessage());
        etMessage.setSelection(etMessage.length());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init(Bundle mBundle) {

        setPresenter(new ConversationPresenter());
        mActivity = this;
        // mController must exist before getIntentData, which may use it to look up the thread id.
        mController = new SmsController(mActivity);

        getIntentData();

        // Lifts every StrictMode check on the main thread, which also runs database work here,
        // such as the read-flag update below and onSMSReceive's reload.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Ads load and show only when no in-app purchase is recorded; otherwise the banner is
        // removed from the layout.
        if (!getPreference().isInAppPurchase()) {
            new AdMobUtils(((AdView) findViewById(R.id.adView)), mActivity).loadAdMob();
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        // With the camera preference off, stopCamera only paints the background image, because no
        // preview exists yet.
        if (getPreference().isCameraOn()) {
            startCamera();
        } else {
            stopCamera();
        }

        mConversationList = new ArrayList<>();

        SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
        receiver.setConversationListener(this);

        progressBar = new ProgressDialog(mActivity);

        if (!contactId.isEmpty()) {
            ivContactImage.setImageBitmap(AppUtils.getDisplayImage(mActivity, contactId));
        }

        // setupData creates mKeyboard, so it must run before the keyboard branch below; GetSMS
        // then fills the list that setUpList gave to the adapter.
        setUpList();

        handlePreviewClick();
        setupData();
        new GetSMS().execute();

        // With the custom keyboard enabled, it is attached to the reply field but starts hidden;
        // otherwise its container is removed from the layout.
        if (getPreference().isCustomKeyboard()) {
            mKeyboard.registerEditText(R.id.reply_message);
            mKeyboard.hideCustomKeyboard();
        } else {
            keyboardLayout.setVisibility(View.GONE);
        }

        try {

            // Sets read to 1 on every SMS in this thread; any failure is printed and ignored, so
            // the screen still opens.
            ContentValues values = new ContentValues();
            values.put("read", 1);
            Uri uri = Uri.parse("content://sms/");
            getContentResolver().update(uri, values, "thread_id=?", new String[]{thread_id});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {

        String from = getIntent().getStringExtra("from");
        address = getIntent().getStringExtra("address");
        thread_id = getIntent().getStringExtra("thread_id");

        if (getIntent().hasExtra("contact_id")) {
            contactId = getIntent().getStringExtra("contact_id");
        } else {
            contactId = "";
        }

        // When opened from the contact list, the intent's thread_id is replaced by the one looked
        // up from the address.
        if (from.equals("ContactListActivity"))
            thread_id = mController.getThreadId(address);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setUpList() {

        // The display name for the address is worked out once, here, and handed to the adapter.
        mAdapter = new RyConversationAdapter(mActivity, mConversationList, AppUtils.getDisplayName(address, mActivity));
        layoutManager = new LinearLayoutManager(mActivity);
        rvConversation.setLayoutManager(layoutManager);
        rvConversation.setAdapter(mAdapter);
        layoutManager.scrollToPosition(mConversationList.size() - 1);
    }

    /**
     * Uses the back-facing camera when the preference says so, otherwise the front-facing one.
     */
    private void startCamera() {
        if (getPreference().isBackFacingCamera()) {
            mPreview = new CameraPreview(mActivity, CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.NoBlank);
        } else {
            mPreview = new CameraPreview(mActivity, CameraInfo.CAMERA_FACING_FRONT, CameraPreview.LayoutMode.NoBlank);
        }
        previewLayout.addView(mPreview);
    }

    /**
     * With no preview, only the background is set. Otherwise the preview is stopped, dropped and
     * removed from the layout before the background is set, so startCamera can later add a fresh
     * one.
     */
    private void stopCamera() {
        if (mPreview == null) {
            AppUtils.setBackgroundImage(previewLayout);
        } else {
            mPreview.stop();
            mPreview = null;
            previewLayout.removeAllViews();
            AppUtils.setBackgroundImage(previewLayout);
        }
    }

    private void setupData() {

        // Applies the saved font size, colour and style to the reply field; the counter starts at
        // the length of the current draft.
        etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getFontSize(getPreference().getFontSize()));
        tvMessageCharCount.setText(String.valueOf(etMessage.length()));
        etMessage.setTextColor(getPreference().getFontColor());
        etMessage.setTypeface(AppUtils.getFontStyle(mActivity));

        tvContactName.setText(AppUtils.getDisplayName(address, mActivity));
        etMessage.setSelection(etMessage.length());
        // Creates the custom keyboard with the capital-letter layout and the saved keyboard
        // colour.
        mKeyboard = new CustomKeyboardView(mActivity, AppUtils.getKeyboardView(getPreference().getKeyboardColor()), R.xml.capital_alpha, getPreference().getKeyboardColor());

    }

    @OnTextChanged(value = R.id.reply_message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEditTextInput(Editable editable) {

        // Switches case by length: an empty field shows capitals, and the first character switches
        // to small letters. Typing "Hi" gives a capital H, and the next key is already lowercase.
        // At lengths of 2 or more the case is left as the user set it.
        if (editable.length() == 0)
            mKeyboard.capitalCase();
        else if (editable.length() == 1)
            mKeyboard.smallCase();
        tvMessageCharCount.setText(String.valueOf(editable.length()));
    }

    /**
     * Moves the send bar from the bottom of the screen to just above the custom keyboard layout,
     * with a 10-pixel top margin; manageKeyboard(false) anchors it to the bottom again.
     */
    public void adjustLayout() {
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        bottomParams.addRule(RelativeLayout.ABOVE, R.id.keyboard_layout);
        bottomParams.setMargins(0, 10, 0, 0);
        quickMessageSendLayout.setLayoutParams(bottomParams);
    }

    @Override
    public void onBackPressed() {

        // The first back press only closes the custom keyboard; the next one hands the draft back
        // to HomeActivity and closes the screen.
        if (mKeyboard.isCustomKeyboardVisible()) {
            hideBothKeyboard();
        } else {
            if (HomeActivity.etMessage != null)
                HomeActivity.etMessage.setText(etMessage.getText().toString());
            finish();
        }
    }

    @Override
    protected void onPause() {
        // On releases before Lollipop with the camera enabled, the preview is stopped here;
        // onResume rebuilds a preview whose camera is null.
        if (getPreference().isCameraOn() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mPreview.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Starts a preview if the camera is enabled and none exists. If a preview exists but its
        // camera is gone, it is torn down and rebuilt through stopCamera and startCamera.
        if (getPreference().isCameraOn() && mPreview == null) {
            startCamera();
        } else if (mPreview != null && mPreview.mCamera == null) {
            stopCamera();
            startCamera();
        }
        super.onResume();
    }

    @OnClick(R.id.color_picker)
    void onColorPickerClick() {
        hideBothKeyboard();
        // Picker choices change only this screen's reply field; nothing is written to preferences
        // here.
        AppUtils.openColorPicker(mActivity, new OnColorPickerListener() {
            @Override
            public void onSelectColor(int color) {
                etMessage.setTextColor(color);
            }

            @Override
            public void onFontSelection(int size) {
                etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, (AppUtils.getFontSize(size)));
            }
        });
    }

    @OnClick(R.id.delete_thread)
    void deleteWholeConversation() {

        hideBothKeyboard();

        CustomAlertDialog.showConfirmationDialog(mActivity, getString(R.string.alert), "Are you sure you want to delete this thread?", new OnUserInput() {
            @Override
            public void onPositiveInput() {

                // As the default SMS app, the controller removes the thread; otherwise the rows
                // are deleted through the content resolver by thread id.
                if (AppUtils.isDefaultApp(mActivity)) {
                    mController.removeSms(thread_id);
                } else {
                    getContentResolver().delete(Constants.SMS_URI, "thread_id=?", new String[]{thread_id});
                }

                // Flags that the stored SMS changed; a send sets the same flag.
                getPreference().setIsNewSmsSent(true);

                // Both keyboards were hidden before the dialog opened, so this takes the finish
                // branch rather than only closing the keyboard.
                onBackPressed();
            }

            @Override
            public void onNegativeInput() {

            }
        });


    }

    @OnClick(R.id.send_msg_layout)
    void onSendMsgClick() {
        try {

            hideBothKeyboard();
            String msg = etMessage.getText().toString();

            // Whitespace-only drafts are rejected with a toast; otherwise the untrimmed text is
            // what gets sent.
            if (msg.trim().length() == 0) {
                showToastMsg(getString(R.string.blank_msg_validation));
            } else {

                // Without telephony, nothing is sent and the draft stays in the field.
                if (AppUtils.hasTelephonyService(mActivity)) {

                    // The presenter sends the text and returns the message model, or null. The
                    // field is cleared either way, but only a non-null result is appended and
                    // shown.
                    ModelConversation conversation = getPresenter().sendMsg(msg, address, thread_id);
                    getPreference().setIsNewSmsSent(true);
                    etMessage.setText("");
                    if (conversation != null) {
                        mConversationList.add(conversation);
                        notifyAdapter();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Touching the send bar or the board hides both keyboards; returning false leaves the touch
     * unconsumed, so the views still handle it.
     */
    @OnTouch({R.id.quick_message_send_layout, R.id.board})
    public boolean onBoardClick() {
        hideBothKeyboard();
        return false;
    }

    @OnTouch(R.id.reply_message)
    public boolean onMessageClick() {
        // On a touch, the custom keyboard opens if it is enabled and not yet showing, then the
        // system keyboard is hidden; returning false lets the field still handle the touch.
        if (getPreference().isCustomKeyboard() && !mKeyboard.isCustomKeyboardVisible()) {
            manageKeyboard(true);
        }
        hideDefaultKeyboard();
        return false;
    }

    /**
     * Hides the system keyboard only when the custom keyboard is enabled, so with the system
     * keyboard in use, touching the field leaves it up.
     */
    public void hideDefaultKeyboard() {
        if (!getPreference().isCustomKeyboard()) {
            return;
        }
        AppUtils.hideKeyboard(mActivity);
    }

    /**
     * true shows the custom keyboard, moves the send bar above it and hides the contact details;
     * false reverses these steps and anchors the send bar to the bottom again.
     */
    private void manageKeyboard(boolean value) {
        if (value) {
            mKeyboard.showCustomKeyboard(etMessage);
            keyboardLayout.setVisibility(View.VISIBLE);
            adjustLayout();
            isKeyboardOpen = true;
            contactDetailLayout.setVisibility(View.GONE);
            etMessage.setFreezesText(false);
            etMessage.setSelectAllOnFocus(false);
        } else {
            keyboardLayout.setVisibility(View.GONE);
            mKeyboard.hideCustomKeyboard();
            isKeyboardOpen = false;
            contactDetailLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            bottomParams.setMargins(0, 10, 0, 0);
            quickMessageSendLayout.setLayoutParams(bottomParams);
            contactDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the custom keyboard only if it is showing, then always asks the system keyboard to
     * hide.
     */
    private void hideBothKeyboard() {
        if (mKeyboard.isCustomKeyboardVisible()) {
            manageKeyboard(false);
        }
        AppUtils.hideKeyboard(mActivity);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(etMessage);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etMessage, emojicon);
    }

    @Override
    public void onSMSReceive(String threadId) {

        //Reload only when the new sms belongs to this thread
        if (mConversationList != null && !mConversationList.isEmpty()) {
            try {
                if (thread_id.equals(threadId)) {
                    mConversationList.clear();
                    getSMS(threadId, mConversationList);
                    notifyAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the receiver's static listener slot before the activity is destroyed.
        SMSBroadcastReceiver.conversationListener = null;
        super.onDestroy();
    }

    /**
     * Inner class, so it can use the activity's dialog, list and getSMS; a non-cancelable progress
     * dialog stays up until onPostExecute dismisses it.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetSMS extends AsyncTask<Void, Integer, Void> {

        /**
         * Filled off the UI thread; the adapter's list takes it over in onPostExecute, ahead of any
         * reply sent meanwhile.
         */
        private final ArrayList<ModelConversation> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressBar.setCancelable(false);
            progressBar.setMessage("Loading mConversationList");
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads into its own list rather than mConversationList, so the background thread
            // never changes the list the adapter shows.
            getSMS(thread_id, loaded);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With one reply already in the list and three loaded messages m1, m2 and m3, the
            // result is m1, m2, m3, reply.
            mConversationList.addAll(0, loaded);
            contactDetailLayout.setVisibility(View.VISIBLE);
            notifyAdapter();
            progressBar.dismiss();
        }
    }

    private void handlePreviewClick() {
        // A tap on the preview area hides the custom keyboard if it is visible, and otherwise the
        // system keyboard; errors are printed.
        previewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mKeyboard.isCustomKeyboardVisible()) {
                        mKeyboard.hideCustomKeyboard();
                    } else {
                        AppUtils.hideKeyboard(mActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends this thread's messages to the given list, oldest first. Callers that reload must
     * clear the list first.
     */
    public void getSMS(String thread_id, ArrayList<ModelConversation> list) {

        //Check if app is default
        if (AppUtils.isDefaultApp(mActivity)) {
            // As the default app, messages come from the controller in the order it returns them,
            // each tagged with this screen's address.
            ArrayList<ModelInbox> mArrayList = mController.getAllSmsByThreadId(thread_id);
            for (int i = 0; i < mArrayList.size(); i++) {
                ModelInbox item = mArrayList.get(i);
                ModelConversation mConversation = new ModelConversation();
                mConversation.setMessage(item.getMessageContent());
                mConversation.setMessageDate(item.getDate());
                mConversation.setMessageType(item.getType());
                mConversation.setId(item.getMessageId());
                mConversation.setAddress(address);
                list.add(mConversation);
            }
        } else {

            try {
                Uri uri = Uri.parse("content://sms/");
                // Rows come newest first, and moveToLast followed by moveToPrevious walks them
                // backward: with dates 3, 2 and 1, the list receives 1, 2 and 3.
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{"*"}, "thread_id=?", new String[]{thread_id}, "date COLLATE LOCALIZED DESC");

                if (cursor != null) {
                    cursor.moveToLast();
                    // An empty cursor adds nothing but is still closed.
                    if (cursor.getCount() > 0) {
                        do {
                            ModelConversation mConversation = new ModelConversation();
                            String messageId = cursor.getString(cursor.getColumnIndex("_id"));
                            String message = cursor.getString(cursor.getColumnIndex("body"));
                            String date = cursor.getString(cursor.getColumnIndex("date"));
                            String messageType = cursor.getString(cursor.getColumnIndex("type"));

                            mConversation.setId(messageId);
                            mConversation.setMessage(message);
                            mConversation.setMessageDate(date);
                            mConversation.setMessageType(messageType);
                            mConversation.setOpened(false);
                            mConversation.setAddress(address);
                            list.add(mConversation);
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Redraws the whole list and scrolls to the last, newest message.
     */
    private void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(mConversationList.size() - 1);
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.ry_activity_conversation;
    }
}
