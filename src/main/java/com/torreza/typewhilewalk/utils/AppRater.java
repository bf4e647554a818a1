/*
 * Keeps the rate-prompt state in UserPreferences: a launch counter, the first launch time and a
 * shown flag. init runs once per launch and updates the counter and date. When both thresholds are
 * met it sets the flag and opens a dialog whose button leads to the app's store page.
 */
package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks once to rate the app, after it has been opened a number of times over some days.
 */
public class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    /**
     * Counts this launch, keeps the first launch date and shows the rate prompt when both limits
     * are reached. Once shown it never comes again.
     */
    public static void init(Activity activity) {
        UserPreferences preferences = new UserPreferences(activity);
        // Returning here also stops the launch counter and the stored date from changing.
        if (preferences.isRatingDialogShown()) {
            return;
        }
        long launches = preferences.getLaunches() + 1;
        preferences.setLaunches(launches);

        long firstLaunch = preferences.getDaysLaunches();
        // Zero means no date is stored yet, so the first counted launch records the current time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            preferences.setDaysLaunches(firstLaunch);
        }

        // Example: the seventh launch coming 259,200,000 ms (3 × 86,400,000) or more after the
        // first one prompts; the 24L keeps the product in long.
        if (launches >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // The flag is stored before the dialog shows, so "No, thanks" or backing out ends the
            // prompts too.
            preferences.setRatingDialogShown(true);
            showRateDialog(activity);
        }
    }

    private static void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate Type While Walk")
                .setMessage("If you enjoy Type While Walk, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market: link needs a store app; without one, startActivity
                            // throws and a toast is shown instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showToastMsg(activity, "No app store installed.");
                        }
                    }
                })
                .setNegativeButton("No, thanks", null)
                .show();
    }
}
