/*
 * Builds and shows the app's dialogs at once and forwards button taps to the caller's listener.
 * Only startLoadingDialog returns its dialog, because it stays open until the caller dismisses it;
 * the alert dialogs close themselves when a button is tapped. The two question dialogs are not
 * cancelable, so neither back nor an outside tap can close them, and the listener always gets one
 * answer.
 */
package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.torreza.typewhilewalk.listeners.OnDialogListener;
import com.torreza.typewhilewalk.listeners.OnUserInput;

/**
 * Plain alert, question and loading dialogs.
 */
public class CustomAlertDialog {

    /**
     * Shows a loading dialog that the user cannot cancel; the caller dismisses the one returned.
     */
    public static ProgressDialog startLoadingDialog(String title, Activity activity, String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // With cancel off, back cannot close it either; a caller that loses the returned dialog
        // leaves it on screen.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void showSimpleOkAlertDialog(Activity activity, String title, String message) {
        // A null listener on OK only closes; this dialog stays cancelable, so back also closes it
        // with no callback.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Asks to buy the Pro version: "Buy" answers true, "No thanks" false.
     */
    public static void showInAppReminderCallBackDialog(Activity activity, String title, String message, final OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes itself after this returns, so the listener need not
                        // dismiss it.
                        listener.onAction(true);
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAction(false);
                    }
                })
                .show();
    }

    /**
     * "Yes" gives onPositiveInput, "No" onNegativeInput.
     */
    public static void showConfirmationDialog(Activity activity, String title, String message, final OnUserInput onUserInput) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each answer fires exactly one of the two callbacks, and the dialog then
                        // closes on its own.
                        onUserInput.onPositiveInput();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUserInput.onNegativeInput();
                    }
                })
                .show();
    }
}
