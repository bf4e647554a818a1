/*
 * Binds RyContactListActivity's fields and listeners by id. Each view is looked up in the source
 * view and cast to its declared type, failing with a message that names the field if the view is
 * missing or of the wrong type. The search field gets a TextWatcher that forwards to
 * onSearchTextChanged. The send button gets a touch listener that returns sendNew's result. unbind
 * nulls the bound fields and removes both listeners, and it can run only once.
 */
package com.torreza.typewhilewalk.ui.contactList;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;
import com.google.android.gms.ads.AdView;

public class RyContactListActivity_ViewBinding implements Unbinder {
    private RyContactListActivity target;

    /**
     * Kept so that unbind can remove exactly the listeners added here.
     */
    private View searchView;
    private TextWatcher searchTextWatcher;

    private View sendToNewView;

    @UiThread
    public RyContactListActivity_ViewBinding(RyContactListActivity target) {
        // Uses the window's decor view as the root to search, so any view in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public RyContactListActivity_ViewBinding(final RyContactListActivity target, View source) {
        this.target = target;

        View view;
        target.tvNoRecord = Utils.findRequiredViewAsType(
                source, R.id.no_records, "field 'tvNoRecord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.search, "field 'etSearch' and method 'onSearchTextChanged'");
        target.etSearch = Utils.castView(view, R.id.search, "field 'etSearch'", EditText.class);
        searchView = view;
        // Only onTextChanged is forwarded; the before and after callbacks are empty, so the
        // activity sees each change once, with the new text.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onSearchTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        target.rvContact = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'rvContact'", RecyclerView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.lay, "field 'searchLayout'", RelativeLayout.class);
        target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.send_to_new, "field 'ivSendToNew' and method 'sendNew'");
        target.ivSendToNew = Utils.castView(view, R.id.send_to_new, "field 'ivSendToNew'", ImageView.class);
        sendToNewView = view;
        // A touch listener, not a click listener: sendNew's return value decides whether the event
        // is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.sendNew();
            }
        });
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is read and then nulled first, so a second unbind throws instead of clearing the
        // fields twice.
        RyContactListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled first. The listeners are then removed through searchView and
        // sendToNewView, which hold the views apart from the activity's fields.
        target.tvNoRecord = null;
        target.etSearch = null;
        target.rvContact = null;
        target.searchLayout = null;
        target.keyboardLayout = null;
        target.ivSendToNew = null;
        target.adView = null;
        target.previewLayout = null;

        ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        searchView = null;
        sendToNewView.setOnTouchListener(null);
        sendToNewView = null;
    }
}
