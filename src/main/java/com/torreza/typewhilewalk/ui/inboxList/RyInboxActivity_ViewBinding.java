/*
 * Connects RyInboxActivity's annotated fields to views in the given layout root and forwards
 * search-box text changes to onSearchTextChanged. unbind undoes all of it.
 */
package com.torreza.typewhilewalk.ui.inboxList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;
import com.google.android.gms.ads.AdView;

public class RyInboxActivity_ViewBinding implements Unbinder {
    private RyInboxActivity target;

    private View searchView;
    private TextWatcher searchTextWatcher;

    /**
     * Binds against the window's decor view, so the layout must already be set on the activity.
     */
    @UiThread
    public RyInboxActivity_ViewBinding(RyInboxActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RyInboxActivity_ViewBinding(final RyInboxActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not of the stated type.
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.no_records, "field 'tvNoRecord'", TextView.class);
        target.rvInbox = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'rvInbox'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search, "field 'etSearch' and method 'onSearchTextChanged'");
        target.etSearch = Utils.castView(view, R.id.search, "field 'etSearch'", EditText.class);
        // Keeps the search view and its watcher so unbind can remove exactly this watcher.
        searchView = view;
        // Only onTextChanged forwards; the other two callbacks do nothing. Because the watcher is
        // attached during binding, text set later, such as restored state, also reaches the
        // activity.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onSearchTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", RelativeLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewLayout'", FrameLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.lay, "field 'searchLayout'", RelativeLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.activityRoot, "field 'rootLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RyInboxActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoRecord = null;
        target.rvInbox = null;
        target.etSearch = null;
        target.keyboardLayout = null;
        target.adView = null;
        target.previewLayout = null;
        target.searchLayout = null;
        target.rootLayout = null;

        ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        searchView = null;
    }
}
