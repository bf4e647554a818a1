/*
 * Connects RySettingsFragment to its layout: the constructor looks up each needed view in source,
 * stores it in the fragment's field, and attaches a listener that forwards the event to the
 * matching fragment method. Every view that receives a listener is also kept in a field of this
 * class, so unbind can detach exactly those listeners later. Click handlers are debounced, touch
 * handlers return the fragment method's result, and checked-change handlers pass the new state.
 * unbind reverses the constructor and may run only once per binding.
 */
package com.torreza.typewhilewalk.ui.settings;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;

/**
 * The lookups and listeners here mirror the fragment's field and handler annotations one to one;
 * renaming a fragment field or changing a handler signature needs the same change here.
 */
public class RySettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private RySettingsFragment target;

  /**
   * Each view field below holds one view that had a listener attached, kept only so unbind can
   * remove that listener.
   */
  private View view2131296374;

  private View view2131296450;

  private View view2131296462;

  private View view2131296488;

  private View view2131296812;

  private View view2131296813;

  private View view2131296814;

  private View view2131296837;

  private View view2131296849;

  private View view2131296276;

  private View view2131296372;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RySettingsFragment_ViewBinding(final RySettingsFragment target, View source) {
    this.target = target;

    View view;
    // Field-only lookups keep no view here, since nothing is attached to them.
    target.tvTwtLoginText = Utils.findRequiredViewAsType(source, R.id.twt_login_text, "field 'tvTwtLoginText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.facebook_settings, "field 'fbLoginLayout' and method 'onFacebookLogoutClick'");
    target.fbLoginLayout = Utils.castView(view, R.id.facebook_settings, "field 'fbLoginLayout'", LinearLayout.class);
    view2131296462 = view;
    // Forwards clicks to the fragment; the debouncing base class drops repeat clicks arriving in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebookLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_settings, "field 'twitterLoginLayout' and method 'onTwitterLogoutClick'");
    target.twitterLoginLayout = Utils.castView(view, R.id.twitter_settings, "field 'twitterLoginLayout'", LinearLayout.class);
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTwitterLogoutClick();
      }
    });
    target.inAppFeatureLayout = Utils.findRequiredViewAsType(source, R.id.inapp_features, "field 'inAppFeatureLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_local, "field 'tvSelectLocal' and method 'selectLocal'");
    target.tvSelectLocal = Utils.castView(view, R.id.voice_local, "field 'tvSelectLocal'", TextView.class);
    view2131296849 = view;
    // Returns whatever selectLocal returns; since that is false, the touch is not consumed and the
    // view's own handling continues.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.selectLocal();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_selection, "field 'tvSelectFont' and method 'fontSelection'");
    target.tvSelectFont = Utils.castView(view, R.id.font_selection, "field 'tvSelectFont'", TextView.class);
    view2131296488 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.fontSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.enableNotification, "field 'cbEnableNoti' and method 'onToggleNotificationChange'");
    target.cbEnableNoti = Utils.castView(view, R.id.enableNotification, "field 'cbEnableNoti'", CheckBox.class);
    view2131296450 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onToggleNotificationChange(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_shake, "field 'cbToggleShake' and method 'onToggleShakeChange'");
    target.cbToggleShake = Utils.castView(view, R.id.toggle_shake, "field 'cbToggleShake'", CheckBox.class);
    view2131296814 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // isChecked is dropped; onToggleShakeChange reads cbToggleShake itself, which already
        // holds the same state.
        target.onToggleShakeChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_keysound, "field 'cbToggleKeySound' and method 'onToggleSoundChange'");
    target.cbToggleKeySound = Utils.castView(view, R.id.toggle_keysound, "field 'cbToggleKeySound'", CheckBox.class);
    view2131296813 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onToggleSoundChange(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_floating_window, "field 'cbToggleFloatingWindow' and method 'onFloatingWindowChange'");
    target.cbToggleFloatingWindow = Utils.castView(view, R.id.toggle_floating_window, "field 'cbToggleFloatingWindow'", CheckBox.class);
    view2131296812 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onFloatingWindowChange(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chbox_default_image, "field 'cbCustomBkg' and method 'onCustomBackgroundChange'");
    target.cbCustomBkg = Utils.castView(view, R.id.chbox_default_image, "field 'cbCustomBkg'", CheckBox.class);
    view2131296374 = view;
    // A click listener rather than a checked-change one, so only user clicks reach
    // onCustomBackgroundChange and setChecked calls from code do not.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCustomBackgroundChange();
      }
    });
    target.homeRootLayout = Utils.findRequiredViewAsType(source, R.id.homeRootLayout, "field 'homeRootLayout'", RelativeLayout.class);
    // Bound only for its click; the fragment keeps no field for this row.
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onAboutUsClick'");
    view2131296276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAboutUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_bkg_layout, "method 'onChangeBackgroundClick'");
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeBackgroundClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RySettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so the listeners below are removed to stop
    // any handler from running against them.
    target.tvTwtLoginText = null;
    target.fbLoginLayout = null;
    target.twitterLoginLayout = null;
    target.inAppFeatureLayout = null;
    target.tvSelectLocal = null;
    target.tvSelectFont = null;
    target.cbEnableNoti = null;
    target.cbToggleShake = null;
    target.cbToggleKeySound = null;
    target.cbToggleFloatingWindow = null;
    target.cbCustomBkg = null;
    target.homeRootLayout = null;

    // Each stored view has the same kind of listener it was given removed, then its reference
    // dropped; checked-change views need the CompoundButton cast again.
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296849.setOnTouchListener(null);
    view2131296849 = null;
    view2131296488.setOnTouchListener(null);
    view2131296488 = null;
    ((CompoundButton) view2131296450).setOnCheckedChangeListener(null);
    view2131296450 = null;
    ((CompoundButton) view2131296814).setOnCheckedChangeListener(null);
    view2131296814 = null;
    ((CompoundButton) view2131296813).setOnCheckedChangeListener(null);
    view2131296813 = null;
    ((CompoundButton) view2131296812).setOnCheckedChangeListener(null);
    view2131296812 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296276.setOnClickListener(null);
    view2131296276 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
  }
}
