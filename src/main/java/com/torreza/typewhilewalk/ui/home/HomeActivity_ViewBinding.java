/*
 * Connects HomeActivity's layout to its fields and click handlers. The two-argument constructor
 * looks up each required id under a root view, casts it to the field's declared type and assigns
 * it into the activity. Where a click handler exists, it attaches a debounced listener that calls
 * the matching activity method. Every view that receives a listener is also kept in a private
 * field here, so unbind() can detach the listeners later. The order of use is fixed: construct
 * once on the UI thread after the layout is in place, then call unbind() exactly once, since a
 * second call throws.
 */
package com.torreza.typewhilewalk.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.custom.CircleImageTextView;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The target reference and the per-view fields hold state only between construction and unbind().
 * After unbind() every reference here is null and the object cannot be reused.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Acts as the "still bound" flag: it is non-null from construction until the first unbind(),
   * which checks it and clears it before doing anything else.
   */
  private HomeActivity target;

  /**
   * These 29 view references exist only so unbind() can find the views again and clear their
   * listeners. Eight of them (etMessage and the seven share and purchase buttons) have no matching
   * field on the activity, so this is the only place they are held.
   */
  private View bigPreviewLayoutView;
  private View homeRootLayoutView;
  private View smallPreviewLayoutView;
  private View btnDeleteImageView;
  private View btnShareImageView;
  private View btnHistoryView;
  private View btnOptionView;
  private View btnShareView;
  private View btnSettingView;
  private View btnMsgColorChooserView;
  private View btnCopyView;
  private View btnSendView;
  private View btnPlaceView;
  private View btnToggleCameraView;
  private View btnCaptureView;
  private View btnSpeechView;
  private View btnSwitchCameraView;
  private View btnToggleKeypadView;
  private View btnToggleTorchView;
  private View btnShareAppView;
  private View btnToggleStatusBarView;
  private View etMessageView;
  /**
   * The exact watcher instance must be kept, because removeTextChangedListener removes a watcher
   * by identity, not by type.
   */
  private TextWatcher etMessageTextWatcher;
  private View btnShareTwitterView;
  private View btnShareFacebookView;
  private View btnShareGoogleView;
  private View btnShareWhatsAppView;
  private View btnShareNativeView;
  private View btnShareInstagramView;
  private View btnInAppBuyView;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window. The
   * activity's content must already be set before this runs, or every lookup fails on the first
   * id.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for each lookup that also needs a listener. Each value is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // If the id is missing, Utils.findRequiredView fails, and the description string names the
    // field and method in the error. A missing view stops binding partway, so fields after that
    // point stay unassigned.
    view = Utils.findRequiredView(source, R.id.big_preview_layout, "field 'bigPreviewLayout' and method 'bigImageClick'");
    // castView checks the found view against the declared class. A layout that uses a different
    // widget type for this id fails here rather than at some later use.
    target.bigPreviewLayout = Utils.castView(view, R.id.big_preview_layout, "field 'bigPreviewLayout'", ConstraintLayout.class);
    bigPreviewLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's dispatch has
    // finished, across all of these listeners. Two quick taps therefore produce one bigImageClick
    // call, and tapping a second button in the same moment can be swallowed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bigImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeRootLayout, "field 'homeRootLayout' and method 'rootClick'");
    target.homeRootLayout = Utils.castView(view, R.id.homeRootLayout, "field 'homeRootLayout'", RelativeLayout.class);
    homeRootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rootClick();
      }
    });
    // Views that only need a field and no handler go through findRequiredViewAsType, which
    // combines the lookup and the cast. They are not stored here because unbind() has no listener
    // to remove from them.
    target.imagePreviewLayout = Utils.findRequiredViewAsType(source, R.id.imagePreviewLayout, "field 'imagePreviewLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.small_preview_layout, "field 'smallPreviewLayout' and method 'smallImageClick'");
    target.smallPreviewLayout = Utils.castView(view, R.id.small_preview_layout, "field 'smallPreviewLayout'", ConstraintLayout.class);
    smallPreviewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smallImageClick();
      }
    });
    target.riSmallImage = Utils.findRequiredViewAsType(source, R.id.small_preview_ri, "field 'riSmallImage'", RoundedImageView.class);
    target.riBigImage = Utils.findRequiredViewAsType(source, R.id.big_image_ri, "field 'riBigImage'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDeleteImage, "field 'btnDeleteImage' and method 'deleteImageClick'");
    target.btnDeleteImage = Utils.castView(view, R.id.btnDeleteImage, "field 'btnDeleteImage'", ImageView.class);
    btnDeleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareImage, "field 'btnShareImage' and method 'shareImageClick'");
    target.btnShareImage = Utils.castView(view, R.id.btnShareImage, "field 'btnShareImage'", ImageView.class);
    btnShareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareImageClick();
      }
    });
    // This block of sixteen field-only lookups still fails hard if any id is absent. Layout
    // variants must therefore contain every one of these views, even ones that are hidden.
    target.twitterWebView = Utils.findRequiredViewAsType(source, R.id.twitterWebView, "field 'twitterWebView'", WebView.class);
    target.bottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.bottomBtnLayout, "field 'bottomBtnLayout'", LinearLayout.class);
    target.inAppSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.inAppSlidingDrawer, "field 'inAppSlidingDrawer'", SlidingDrawer.class);
    target.tvTrialMsg = Utils.findRequiredViewAsType(source, R.id.trial_msg_tv, "field 'tvTrialMsg'", TextView.class);
    target.messageBoxLayout = Utils.findRequiredViewAsType(source, R.id.messageBoxLayout, "field 'messageBoxLayout'", LinearLayout.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.bottomMenuLayout, "field 'bottomMenuLayout'", LinearLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewLayout'", FrameLayout.class);
    target.shareMenuLayout = Utils.findRequiredViewAsType(source, R.id.shareMenuLayout, "field 'shareMenuLayout'", RelativeLayout.class);
    target.optionMenuLayout = Utils.findRequiredViewAsType(source, R.id.optionMenuLayout, "field 'optionMenuLayout'", RelativeLayout.class);
    target.historyMsgLayout = Utils.findRequiredViewAsType(source, R.id.historyMsgLayout, "field 'historyMsgLayout'", RelativeLayout.class);
    target.sendContactLayout = Utils.findRequiredViewAsType(source, R.id.sendContactLayout, "field 'sendContactLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnHistory, "field 'btnHistory' and method 'btnHistoryClick'");
    target.btnHistory = Utils.castView(view, R.id.btnHistory, "field 'btnHistory'", CircleImageTextView.class);
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOption, "field 'btnOption' and method 'btnOptionClick'");
    target.btnOption = Utils.castView(view, R.id.btnOption, "field 'btnOption'", CircleImageTextView.class);
    btnOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShareClick'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", CircleImageTextView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetting, "field 'btnSetting' and method 'btnSettingClick'");
    target.btnSetting = Utils.castView(view, R.id.btnSetting, "field 'btnSetting'", CircleImageTextView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMsgColorChooser, "field 'btnMsgColorChooser' and method 'btnMsgColorChooserClick'");
    target.btnMsgColorChooser = Utils.castView(view, R.id.btnMsgColorChooser, "field 'btnMsgColorChooser'", CircleImageTextView.class);
    btnMsgColorChooserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMsgColorChooserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCopy, "field 'btnCopy' and method 'btnCopyClick'");
    target.btnCopy = Utils.castView(view, R.id.btnCopy, "field 'btnCopy'", CircleImageTextView.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'btnSendClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", CircleImageTextView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlace, "field 'btnPlace' and method 'btnPlaceClick'");
    target.btnPlace = Utils.castView(view, R.id.btnPlace, "field 'btnPlace'", CircleImageTextView.class);
    btnPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlaceClick();
      }
    });
    // tvMessageCharCount gets a field but no click handler, so unbind() only nulls its field.
    target.tvMessageCharCount = Utils.findRequiredViewAsType(source, R.id.tvMessageCharCount, "field 'tvMessageCharCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnToggleCamera, "field 'btnToggleCamera' and method 'btnToggleCameraClick'");
    target.btnToggleCamera = Utils.castView(view, R.id.btnToggleCamera, "field 'btnToggleCamera'", CircleImageTextView.class);
    btnToggleCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnToggleCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCapture, "field 'btnCapture' and method 'btnCaptureClick'");
    target.btnCapture = Utils.castView(view, R.id.btnCapture, "field 'btnCapture'", CircleImageTextView.class);
    btnCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCaptureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSpeech, "field 'btnSpeech' and method 'btnSpeechClick'");
    target.btnSpeech = Utils.castView(view, R.id.btnSpeech, "field 'btnSpeech'", CircleImageTextView.class);
    btnSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSpeechClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSwitchCamera, "field 'btnSwitchCamera' and method 'btnSwitchCameraClick'");
    target.btnSwitchCamera = Utils.castView(view, R.id.btnSwitchCamera, "field 'btnSwitchCamera'", CircleImageTextView.class);
    btnSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSwitchCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnToggleKeypad, "field 'btnToggleKeypad' and method 'btnToggleKeypadClick'");
    target.btnToggleKeypad = Utils.castView(view, R.id.btnToggleKeypad, "field 'btnToggleKeypad'", CircleImageTextView.class);
    btnToggleKeypadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnToggleKeypadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnToggleTorch, "field 'btnToggleTorch' and method 'btnToggleTorchClick'");
    target.btnToggleTorch = Utils.castView(view, R.id.btnToggleTorch, "field 'btnToggleTorch'", CircleImageTextView.class);
    btnToggleTorchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnToggleTorchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareApp, "field 'btnShareApp' and method 'btnShareAppClick'");
    target.btnShareApp = Utils.castView(view, R.id.btnShareApp, "field 'btnShareApp'", CircleImageTextView.class);
    btnShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnToggleStatusBar, "field 'btnToggleStatusBar' and method 'btnToggleStatusBarClick'");
    target.btnToggleStatusBar = Utils.castView(view, R.id.btnToggleStatusBar, "field 'btnToggleStatusBar'", CircleImageTextView.class);
    btnToggleStatusBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnToggleStatusBarClick();
      }
    });
    // etMessage is bound only for its two handlers, so the activity gets no field for it. This
    // binding's etMessageView is the only reference kept to the view.
    view = Utils.findRequiredView(source, R.id.etMessage, "method 'messageOnClick' and method 'afterEditTextInput'");
    etMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageOnClick();
      }
    });
    // Only afterTextChanged does anything. Routing input there means afterEditTextInput always
    // sees the final text after each edit, not the intermediate ranges passed to the other two
    // callbacks.
    etMessageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The live Editable is passed through. If afterEditTextInput modifies it, the change
        // triggers this watcher again, so that method must stop repeating its own edits.
        target.afterEditTextInput(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etMessageTextWatcher);
    // The seven share and purchase buttons from here on are bound by method only. No field is
    // assigned on the activity, and the listener is the only link back to it.
    view = Utils.findRequiredView(source, R.id.btnShareTwitter, "method 'btnShareTwitterClick'");
    btnShareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareFacebook, "method 'btnShareFacebookClick'");
    btnShareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareGoogle, "method 'btnShareGoogleClick'");
    btnShareGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareWhatsApp, "method 'btnShareWhatsAppClick'");
    btnShareWhatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareWhatsAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareNative, "method 'btnShareNativeClick'");
    btnShareNativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareNativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareInstagram, "method 'btnShareInstagramClick'");
    btnShareInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInAppBuy, "method 'btnInAppBuyClick'");
    btnInAppBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInAppBuyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws, so callers must pair each construction
    // with exactly one unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other step, so a re-entrant or repeated call hits the guard
    // above instead of running the teardown twice.
    this.target = null;

    // All 37 activity fields are nulled: 21 views with both a field and a listener, plus 16 that
    // only have a field. After this, activity code that touches any of them gets null rather than
    // a detached view.
    target.bigPreviewLayout = null;
    target.homeRootLayout = null;
    target.imagePreviewLayout = null;
    target.smallPreviewLayout = null;
    target.riSmallImage = null;
    target.riBigImage = null;
    target.btnDeleteImage = null;
    target.btnShareImage = null;
    target.twitterWebView = null;
    target.bottomBtnLayout = null;
    target.inAppSlidingDrawer = null;
    target.tvTrialMsg = null;
    target.messageBoxLayout = null;
    target.bottomMenuLayout = null;
    target.adView = null;
    target.previewLayout = null;
    target.shareMenuLayout = null;
    target.optionMenuLayout = null;
    target.historyMsgLayout = null;
    target.sendContactLayout = null;
    target.btnHistory = null;
    target.btnOption = null;
    target.btnShare = null;
    target.btnSetting = null;
    target.btnMsgColorChooser = null;
    target.btnCopy = null;
    target.btnSend = null;
    target.btnPlace = null;
    target.tvMessageCharCount = null;
    target.btnToggleCamera = null;
    target.btnCapture = null;
    target.btnSpeech = null;
    target.btnSwitchCamera = null;
    target.btnToggleKeypad = null;
    target.btnToggleTorch = null;
    target.btnShareApp = null;
    target.btnToggleStatusBar = null;

    // Each anonymous listener holds the activity through its captured target. A view that outlived
    // the activity would otherwise keep it reachable and could still fire handlers into it.
    bigPreviewLayoutView.setOnClickListener(null);
    bigPreviewLayoutView = null;
    homeRootLayoutView.setOnClickListener(null);
    homeRootLayoutView = null;
    smallPreviewLayoutView.setOnClickListener(null);
    smallPreviewLayoutView = null;
    btnDeleteImageView.setOnClickListener(null);
    btnDeleteImageView = null;
    btnShareImageView.setOnClickListener(null);
    btnShareImageView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
    btnOptionView.setOnClickListener(null);
    btnOptionView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnMsgColorChooserView.setOnClickListener(null);
    btnMsgColorChooserView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnPlaceView.setOnClickListener(null);
    btnPlaceView = null;
    btnToggleCameraView.setOnClickListener(null);
    btnToggleCameraView = null;
    btnCaptureView.setOnClickListener(null);
    btnCaptureView = null;
    btnSpeechView.setOnClickListener(null);
    btnSpeechView = null;
    btnSwitchCameraView.setOnClickListener(null);
    btnSwitchCameraView = null;
    btnToggleKeypadView.setOnClickListener(null);
    btnToggleKeypadView = null;
    btnToggleTorchView.setOnClickListener(null);
    btnToggleTorchView = null;
    btnShareAppView.setOnClickListener(null);
    btnShareAppView = null;
    btnToggleStatusBarView.setOnClickListener(null);
    btnToggleStatusBarView = null;
    // etMessage carries both a click listener and a watcher, and both must be removed.
    etMessageView.setOnClickListener(null);
    ((TextView) etMessageView).removeTextChangedListener(etMessageTextWatcher);
    // The watcher field is cleared only after removal, since removal needs that same instance.
    etMessageTextWatcher = null;
    etMessageView = null;
    btnShareTwitterView.setOnClickListener(null);
    btnShareTwitterView = null;
    btnShareFacebookView.setOnClickListener(null);
    btnShareFacebookView = null;
    btnShareGoogleView.setOnClickListener(null);
    btnShareGoogleView = null;
    btnShareWhatsAppView.setOnClickListener(null);
    btnShareWhatsAppView = null;
    btnShareNativeView.setOnClickListener(null);
    btnShareNativeView = null;
    btnShareInstagramView.setOnClickListener(null);
    btnShareInstagramView = null;
    btnInAppBuyView.setOnClickListener(null);
    btnInAppBuyView = null;
  }
}
