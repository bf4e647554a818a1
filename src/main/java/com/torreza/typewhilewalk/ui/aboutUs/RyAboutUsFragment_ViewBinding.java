/*
 * Connects RyAboutUsFragment's annotated fields and click methods to the views under a given root
 * view, and undoes this in unbind. The constructor looks up each id in source; a missing id or a
 * view of the wrong type raises an error that carries the description string. The six clickable
 * views are kept in fields so that unbind can later detach their listeners. Each listener is a
 * DebouncingOnClickListener whose doClick calls the matching fragment method. unbind may run only
 * once per binding; a second call throws.
 */
package com.torreza.typewhilewalk.ui.aboutUs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;

public class RyAboutUsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a repeated call is
   * detected.
   */
  private RyAboutUsFragment target;

  /**
   * Kept only so that unbind can remove the click listener from each of these views.
   */
  private View moreAppsView;
  private View appPageView;
  private View feedbackView;
  private View privacyUrlView;
  private View cancelFeedbackView;
  private View submitFeedbackView;

  @UiThread
  public RyAboutUsFragment_ViewBinding(final RyAboutUsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: find it, cast it into the field, remember it, then attach a
    // listener.
    View view;
    // The description names both the field and the method, so a missing id reports what needed it.
    view = Utils.findRequiredView(source, R.id.more_apps, "field 'btnMoreApps' and method 'moreAppClick'");
    target.btnMoreApps = Utils.castView(view, R.id.more_apps, "field 'btnMoreApps'", Button.class);
    moreAppsView = view;
    // Debouncing collapses rapid repeated taps before moreAppClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_page, "field 'btnAppPage' and method 'appPageClick'");
    target.btnAppPage = Utils.castView(view, R.id.app_page, "field 'btnAppPage'", Button.class);
    appPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appPageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'btnFeedback' and method 'feedbackClick'");
    target.btnFeedback = Utils.castView(view, R.id.feedback, "field 'btnFeedback'", Button.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    // Views without a click method are found and cast in one call and are not stored in this
    // class.
    target.tvCompanyUrl = Utils.findRequiredViewAsType(source, R.id.comp_url, "field 'tvCompanyUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacy_url, "field 'tvPrivacyUrl' and method 'privacyUrlClick'");
    target.tvPrivacyUrl = Utils.castView(view, R.id.privacy_url, "field 'tvPrivacyUrl'", TextView.class);
    privacyUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyUrlClick();
      }
    });
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode, "field 'tvVersionCode'", TextView.class);
    target.tvFirstLine = Utils.findRequiredViewAsType(source, R.id.about_us_first_line, "field 'tvFirstLine'", TextView.class);
    target.tvSecondLine = Utils.findRequiredViewAsType(source, R.id.about_us_second_line, "field 'tvSecondLine'", TextView.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnFeedbackCancel, "field 'btnFeedbackCancel' and method 'onCancelFeedbackClick'");
    target.btnFeedbackCancel = Utils.castView(view, R.id.btnFeedbackCancel, "field 'btnFeedbackCancel'", Button.class);
    cancelFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFeedbackSubmit, "field 'btnFeedbackSubmit' and method 'onSubmitFeedbackClick'");
    target.btnFeedbackSubmit = Utils.castView(view, R.id.btnFeedbackSubmit, "field 'btnFeedbackSubmit'", Button.class);
    submitFeedbackView = view;
    // onSubmitFeedbackClick reads the two EditTexts and the rating bar bound below; they are
    // filled later in this same constructor, which finishes before any click can arrive.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitFeedbackClick();
      }
    });
    target.etFeedbackComment = Utils.findRequiredViewAsType(source, R.id.etFeedbackComment, "field 'etFeedbackComment'", EditText.class);
    target.etFeedbackName = Utils.findRequiredViewAsType(source, R.id.etFeedbackName, "field 'etFeedbackName'", EditText.class);
    target.rbFeedbackRating = Utils.findRequiredViewAsType(source, R.id.rbFeedbackRating, "field 'rbFeedbackRating'", RatingBar.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    RyAboutUsFragment target = this.target;
    // Guards against a second unbind, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard trips on any later call, even if a step below were to throw.
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the old layout.
    target.btnMoreApps = null;
    target.btnAppPage = null;
    target.btnFeedback = null;
    target.tvCompanyUrl = null;
    target.tvPrivacyUrl = null;
    target.tvVersionCode = null;
    target.tvFirstLine = null;
    target.tvSecondLine = null;
    target.feedbackLayout = null;
    target.btnFeedbackCancel = null;
    target.btnFeedbackSubmit = null;
    target.etFeedbackComment = null;
    target.etFeedbackName = null;
    target.rbFeedbackRating = null;

    // Removing the listeners stops the old views from calling into the fragment after unbinding.
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
    appPageView.setOnClickListener(null);
    appPageView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    privacyUrlView.setOnClickListener(null);
    privacyUrlView = null;
    cancelFeedbackView.setOnClickListener(null);
    cancelFeedbackView = null;
    submitFeedbackView.setOnClickListener(null);
    submitFeedbackView = null;
  }
}
