/*
 * Connects RyConversationActivity's view fields and handlers to its layout. The constructor finds
 * each required view by id, stores it in the activity, and attaches touch, click and text
 * listeners that forward to the activity's methods. Each view given a listener is also kept in a
 * field here, so unbind can detach exactly those listeners. unbind clears the activity's view
 * fields and may run only once.
 */
package com.torreza.typewhilewalk.ui.conversation;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;
import com.google.android.gms.ads.AdView;

public class RyConversationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind, which makes a second unbind throw.
     */
    private RyConversationActivity target;

    /**
     * Each of these view fields holds a view that got a listener, kept only so unbind can remove
     * that listener.
     */
    private View view2131296691;

    private View view2131296423;

    /**
     * Kept so unbind can remove this exact watcher instance from the reply field.
     */
    private TextWatcher view2131296708TextWatcher;

    private View view2131296708;

    private View view2131296386;

    private View view2131296747;

    private View view2131296320;

    @UiThread
    public RyConversationActivity_ViewBinding(RyConversationActivity target) {
        // Uses the window's decor view as the root, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public RyConversationActivity_ViewBinding(final RyConversationActivity target, View source) {
        this.target = target;

        View view;
        // A missing required view makes the lookup throw, and the quoted text names the field or
        // method that needed it in the error.
        target.contactDetailLayout = Utils.findRequiredViewAsType(source, R.id.contact_details, "field 'contactDetailLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.quick_message_send_layout, "field 'quickMessageSendLayout' and method 'onBoardClick'");
        target.quickMessageSendLayout = Utils.castView(view, R.id.quick_message_send_layout, "field 'quickMessageSendLayout'", RelativeLayout.class);
        view2131296691 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result comes straight from onBoardClick, which returns false, so the touch
                // is not consumed.
                return target.onBoardClick();
            }
        });
        target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rvConversation, "field 'rvConversation'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.delete_thread, "field 'ivDeleteThread' and method 'deleteWholeConversation'");
        target.ivDeleteThread = Utils.castView(view, R.id.delete_thread, "field 'ivDeleteThread'", ImageView.class);
        view2131296423 = view;
        // Clicks pass through the library's debouncing listener, so clicks in quick succession
        // reach deleteWholeConversation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteWholeConversation();
            }
        });
        target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.contact_pic, "field 'ivContactImage'", ImageView.class);
        target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.reply_message, "field 'etMessage', method 'afterEditTextInput', and method 'onMessageClick'");
        target.etMessage = Utils.castView(view, R.id.reply_message, "field 'etMessage'", EditText.class);
        view2131296708 = view;
        // Only afterTextChanged forwards, matching the after-change callback the activity asked
        // for; the other two methods are empty.
        view2131296708TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterEditTextInput(editable);
            }
        };
        ((TextView) view).addTextChangedListener(view2131296708TextWatcher);
        // The reply field carries both the watcher and a touch listener; onMessageClick returns
        // false, so the field keeps handling the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onMessageClick();
            }
        });
        target.tvMessageCharCount = Utils.findRequiredViewAsType(source, R.id.character_count, "field 'tvMessageCharCount'", TextView.class);
        target.tvContactName = Utils.findRequiredViewAsType(source, R.id.contact_nm, "field 'tvContactName'", TextView.class);
        target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewLayout'", FrameLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        // The color picker, send and board views get listeners only; no activity field holds them.
        view = Utils.findRequiredView(source, R.id.color_picker, "method 'onColorPickerClick'");
        view2131296386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorPickerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_msg_layout, "method 'onSendMsgClick'");
        view2131296747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendMsgClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.board, "method 'onBoardClick'");
        view2131296320 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onBoardClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RyConversationActivity target = this.target;
        // target is nulled before anything else, so a second call fails here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view fields drops its references to the layout views.
        target.contactDetailLayout = null;
        target.quickMessageSendLayout = null;
        target.rvConversation = null;
        target.ivDeleteThread = null;
        target.ivContactImage = null;
        target.keyboardLayout = null;
        target.etMessage = null;
        target.tvMessageCharCount = null;
        target.tvContactName = null;
        target.previewLayout = null;
        target.adView = null;

        // Each listener is removed from the view it was put on, then the stored view reference is
        // dropped.
        view2131296691.setOnTouchListener(null);
        view2131296691 = null;
        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        ((TextView) view2131296708).removeTextChangedListener(view2131296708TextWatcher);
        view2131296708TextWatcher = null;
        view2131296708.setOnTouchListener(null);
        view2131296708 = null;
        view2131296386.setOnClickListener(null);
        view2131296386 = null;
        view2131296747.setOnClickListener(null);
        view2131296747 = null;
        view2131296320.setOnTouchListener(null);
        view2131296320 = null;
    }
}
