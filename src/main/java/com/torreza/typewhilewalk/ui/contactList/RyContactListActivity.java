/*
 * Contact-picker screen. init creates the presenter, loads the contact list once, chooses a live
 * camera preview or a static background image, shows ads unless an in-app purchase is recorded,
 * and builds the list adapter. Typing in the search box filters the list. A digits-only entry
 * longer than three characters shows a button that opens a conversation for that number. With the
 * custom-keyboard preference on, touching the search field opens the app's keyboard.
 */
package com.torreza.typewhilewalk.ui.contactList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.torreza.emoji.Emojicon;
import com.torreza.emojicon.EmojiconGridFragment;
import com.torreza.emojicon.EmojiconsFragment;
import com.torreza.typewhilewalk.CameraPreview;
import com.torreza.typewhilewalk.CustomKeyboardView;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.ui.base.BaseActivity;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.utils.AdMobUtils;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Objects;

public class RyContactListActivity extends BaseActivity<ContactListContract.ContactListPresenter>
        implements ContactListContract.ContactListView, View.OnTouchListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Bundle key for the search text; it is written in onSaveInstanceState and read back in
     * onPostCreate.
     */
    public static final String SAVED_TEXT_KEY = "SavedText";
    @BindView(R.id.preview)
    FrameLayout previewLayout;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.no_records)
    public TextView tvNoRecord;
    @BindView(R.id.search)
    public EditText etSearch;
    @BindView(R.id.contact_list)
    RecyclerView rvContact;
    @BindView(R.id.lay)
    RelativeLayout searchLayout;
    @BindView(R.id.keyboard_layout)
    RelativeLayout keyboardLayout;
    @BindView(R.id.send_to_new)
    ImageView ivSendToNew;
    private Activity mActivity;
    private CameraPreview mPreview;
    private RyContactListAdapter mAdapter;
    private CustomKeyboardView mKeyboard;
    private ArrayList<ModelContact> mContactAl;
    /**
     * Set by sendNew. On Lollipop and newer, onPause releases the camera only when this is true.
     */
    private boolean isActivityFinished = false;

    @Override
    protected void init(Bundle bundle) {
        setPresenter(new ContactListPresenter());
        mActivity = this;

        mContactAl = getPresenter().getContactList();

        //Background Picture or Background Camera Stream
        if (getPreference().isCameraOn()) {
            startCamera();
        } else {
            stopCamera();
        }

        //Ads
        if (!getPreference().isInAppPurchase()) {
            AdMobUtils.generateFullAdd(mActivity);
            new AdMobUtils(findViewById(R.id.adView), mActivity).loadAdMob();
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        //Set Custom Keyboard
        mKeyboard = new CustomKeyboardView(mActivity, AppUtils.getKeyboardView(
                getPreference().getKeyboardColor()),
                R.xml.capital_alpha, getPreference().getKeyboardColor());

        // The send button and the system keyboard start hidden; onSearchTextChanged decides later
        // when the button appears.
        ivSendToNew.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Objects.requireNonNull(imm).hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        mKeyboard.hideCustomKeyboard();
        keyboardLayout.setVisibility(View.GONE);

        //Set ContactList
        setupList();
    }

    /**
     * Chooses the back or front camera from the preference and adds the new preview to
     * previewLayout; stopCamera undoes both.
     */
    private void startCamera() {
        if (getPreference().isBackFacingCamera()) {
            mPreview = new CameraPreview(mActivity, CameraInfo.CAMERA_FACING_BACK,
                    CameraPreview.LayoutMode.NoBlank);
        } else {
            mPreview = new CameraPreview(mActivity, CameraInfo.CAMERA_FACING_FRONT,
                    CameraPreview.LayoutMode.NoBlank);
        }
        previewLayout.addView(mPreview);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after init, so mKeyboard already exists here. With the custom keyboard
        // on, this activity's onTouch handles touches on the search field; otherwise the field
        // keeps the system keyboard.
        if (getPreference().isCustomKeyboard()) {
            mKeyboard.registerEditText(R.id.search);
            mKeyboard.hideCustomKeyboard();
            etSearch.setOnTouchListener(this);
        } else {
            etSearch.setOnTouchListener(null);
            keyboardLayout.setVisibility(View.GONE);
        }

        // Restores the saved search text. setText fires onSearchTextChanged, so the list comes
        // back filtered as well.
        if (savedInstanceState != null) {
            String saveText = savedInstanceState.getString(SAVED_TEXT_KEY);
            etSearch.setText(saveText);
        }
    }

    @OnTextChanged(value = R.id.search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onSearchTextChanged(CharSequence s) {
        mAdapter.getFilter().filter(s);
        mAdapter.notifyDataSetChanged();
        // Example: "1234" has four digits and shows the send button. "123" is too short and "12a4"
        // is not all digits, so both keep it hidden.
        if (s.length() > 3 && s.toString().matches("[0-9]+")) {
            ivSendToNew.setVisibility(View.VISIBLE);
        } else {
            ivSendToNew.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        rvContact.setLayoutManager(mLayoutManager);
        mAdapter = new RyContactListAdapter(mActivity, mContactAl);
        searchLayout.setVisibility(View.VISIBLE);
        rvContact.setAdapter(mAdapter);
        if (mContactAl.size() == 0) {
            tvNoRecord.setVisibility(View.VISIBLE);
        } else {
            tvNoRecord.setVisibility(View.GONE);
        }
    }

    @OnTouch(R.id.send_to_new)
    public boolean sendNew() {
        isActivityFinished = true;
        String typeNo = etSearch.getText().toString();
        // Uses the same rule as onSearchTextChanged. The thread id for the number and the number
        // itself go to the conversation screen, and then this screen finishes.
        if (typeNo.length() > 3 && typeNo.matches("[0-9]+")) {
            String threadId = AppUtils.getThreadId(mActivity, etSearch.getText().toString());

            Intent intent = new Intent(mActivity, RyConversationActivity.class);

            intent.putExtra("thread_id", threadId);
            intent.putExtra("address", typeNo);
            intent.putExtra("from", "ContactListActivity");
            startActivity(intent);
            finish();
        } else {
            showToastMsg("Please provide a valid number");
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard if it is open; only a later press finishes the
        // screen.
        if (mKeyboard.isCustomKeyboardVisible()) {
            mKeyboard.hideCustomKeyboard();
            keyboardLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
        if (getPreference().isCameraOn()) {
            // On Lollipop and newer, the camera is released only after sendNew has run. On older
            // versions the preview is stopped on every pause, but the object is kept.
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
    protected void onResume() {
        // Three cases. With the camera on and no preview, a preview is built. An existing preview
        // whose mCamera is null is stopped and rebuilt. Otherwise nothing changes. All of this
        // runs before super.onResume.
        if (getPreference().isCameraOn() && mPreview == null) {
            startCamera();
        } else if (mPreview != null) {
            if (mPreview.mCamera == null) {
                stopCamera();
                startCamera();
            }
        }
        super.onResume();
    }

    /**
     * With no preview, only the background image is set. Otherwise the preview is stopped, the
     * reference is cleared and the view is removed, which lets onResume build a fresh preview.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_TEXT_KEY, etSearch.getText().toString());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the custom keyboard on a touch while it is hidden. Returning true consumes every
        // touch, so the field's own touch handling never runs and touching it does not open the
        // system keyboard.
        if (!mKeyboard.isCustomKeyboardVisible()) {
            mKeyboard.showCustomKeyboard(v);
            keyboardLayout.setVisibility(View.VISIBLE);
            etSearch.setFreezesText(false);
            etSearch.setSelectAllOnFocus(false);
        }
        return true;
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.ry_contact_list;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }
}
