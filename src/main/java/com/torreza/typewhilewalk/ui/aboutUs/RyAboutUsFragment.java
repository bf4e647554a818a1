/*
 * Shows the app's version name and two HTML-formatted text lines, and turns taps on bound buttons
 * into outside intents: a store details page for this package, a developer page, a privacy page
 * and an email chooser. Feedback uses a panel inside this layout that can be shown, hidden or
 * submitted. Submitting checks the name and comment, reads the rating bar, builds an HTML message
 * with device details, and then hides the panel. The views come from ButterKnife annotations, and
 * init attaches the presenter. Each outside launch sets HomeActivity.isActivityTransition first
 * and reports a failed launch with a toast.
 */
package com.torreza.typewhilewalk.ui.aboutUs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.ui.base.BaseFragment;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.utils.AppUtils;

import java.util.Objects;

public class RyAboutUsFragment extends BaseFragment<AboutusContract.AboutusPresenter> implements AboutusContract.AboutusView {

    @BindView(R.id.more_apps)
    Button btnMoreApps;
    @BindView(R.id.app_page)
    Button btnAppPage;
    @BindView(R.id.feedback)
    Button btnFeedback;
    @BindView(R.id.comp_url)
    TextView tvCompanyUrl;
    @BindView(R.id.privacy_url)
    TextView tvPrivacyUrl;
    @BindView(R.id.tvVersionCode)
    TextView tvVersionCode;
    @BindView(R.id.about_us_first_line)
    TextView tvFirstLine;
    @BindView(R.id.about_us_second_line)
    TextView tvSecondLine;
    @BindView(R.id.feedbackLayout)
    RelativeLayout feedbackLayout;
    @BindView(R.id.btnFeedbackCancel)
    Button btnFeedbackCancel;
    @BindView(R.id.btnFeedbackSubmit)
    Button btnFeedbackSubmit;
    @BindView(R.id.etFeedbackComment)
    EditText etFeedbackComment;
    @BindView(R.id.etFeedbackName)
    EditText etFeedbackName;
    @BindView(R.id.rbFeedbackRating)
    RatingBar rbFeedbackRating;

    /**
     * Host activity captured in init; onResume uses it to hide the keyboard, so init must have run
     * before onResume.
     */
    private Activity mActivity;
    /**
     * Rating as text, for example 3.5f becomes "3.5"; each submit overwrites it before the message
     * is built.
     */
    private String star = "0.0";

    @Override
    protected int getContentResourceId() {
        return R.layout.ry_activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState, View view) {
        mActivity = getActivity();
        setPresenter(new AboutusPresenter());
        try {
            // Reads the version name from the package manager; if the package lookup fails, the
            // trace is printed and the label keeps its layout text.
            tvVersionCode.setText(String.valueOf(mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both string resources are parsed as HTML so that tags inside them render as styled text.
        tvFirstLine.setText(Html.fromHtml(getResources().getString(R.string.secondline)));
        tvSecondLine.setText(Html.fromHtml(getResources().getString(R.string.thirdline)));

        // OR-ing keeps the paint flags already set and only adds underline.
        tvPrivacyUrl.setPaintFlags(tvPrivacyUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.app_page)
    void appPageClick() {
        // Set before every outside launch in this class, whether or not the launch then succeeds.
        HomeActivity.isActivityTransition = true;
        // The store URI carries this app's own package name; requireNonNull throws if the fragment
        // has no activity.
        Uri uri = Uri.parse("market://details?id=" + Objects.requireNonNull(getActivity()).getPackageName());

        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this URI, so the exception text is shown instead.
            showToastMsg(e.toString());
        }
    }

    /**
     * Feedback is an overlay within this layout rather than a new screen; cancel and submit hide
     * it again.
     */
    @OnClick(R.id.feedback)
    void feedbackClick() {
        feedbackLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnFeedbackCancel)
    void onCancelFeedbackClick() {
        feedbackLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnFeedbackSubmit)
    void onSubmitFeedbackClick() {
        // check for valid name and comment
        String name = etFeedbackName.getText().toString();
        String comment = etFeedbackComment.getText().toString();

        // A blank or whitespace-only name or comment stops here, and the panel stays open so the
        // user can correct it.
        if (!isValidated(name, comment)) {
            showToastMsg(getString(R.string.toast_name_comment_blank));
            return;
        }

        // get the rating
        rbFeedbackRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star = String.valueOf(rating);
            }
        });
        star = String.valueOf(rbFeedbackRating.getRating());

        // obtain device information
        String device_info = "<br><b> API Level : </b>" + Build.VERSION.SDK +
                "<br><b> Model : </b>" + Build.MODEL + "<br><b> Manufacturer : </b>"
                + Build.MANUFACTURER.toUpperCase();

        // Joins name, rating, device block and comment as HTML; for example, name "x" with rating
        // 4.0 gives "Name : x" and "Rates : 4.0 stars".
        String message = "<b>Name : </b>" + name + "<br><b>Rates : </b>" + star +
                " stars<br><br><u><b>DEVICE INFO:</u></b>" + device_info + "<h3><br><br><b>Comment : </b>" + comment;

        //send email with rating, comment and device info.
        Intent gmail = new Intent(Intent.ACTION_SEND);
        gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        gmail.putExtra(Intent.EXTRA_SUBJECT, "Type While Walk feedback");
        // The HTML is converted to styled text so mail apps receive formatting rather than raw
        // tags.
        gmail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        // This MIME type limits the chooser to apps that handle email messages.
        gmail.setType("message/rfc822");

        // Any failure to start the chooser is reported as having no email client.
        try {
            startActivity(Intent.createChooser(gmail, getResources().getString(R.string.choose_email_client)));
        } catch (Exception e) {
            showToastMsg(getString(R.string.no_email_client));
        }

        // Hidden even when the launch failed; the typed text remains, but the panel must be
        // reopened.
        feedbackLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.more_apps)
    void moreAppClick() {
        HomeActivity.isActivityTransition = true;
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper");

        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            showToastMsg(e.toString());
        }
    }


    @OnClick(R.id.privacy_url)
    void privacyUrlClick() {
        HomeActivity.isActivityTransition = true;
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.privacy.example/privacy-policy/"));
        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            showToastMsg(e.toString());
        }
    }

    /**
     * True only when both trimmed strings are non-empty; for example, a name of "  " trims to
     * length 0 and fails.
     */
    public boolean isValidated(String name, String comment) {
        if (name.trim().length() == 0 || comment.trim().length() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard on every return to this fragment, such as after the email app
        // closes.
        AppUtils.hideKeyboard(mActivity);
    }
}
