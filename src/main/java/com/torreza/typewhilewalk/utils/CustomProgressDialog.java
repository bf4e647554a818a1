package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.torreza.typewhilewalk.listeners.OnDialogListener;

/**
 * One app-wide "please wait" dialog, and a result alert with a callback.
 */
public class CustomProgressDialog {

    private static ProgressDialog mProgressDialog;

    /**
     * Shows the shared wait dialog; a second call while it shows keeps the one already up.
     */
    public static void showMaterialDialog(Activity activity) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void hideMaterialDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * An alert whose OK answers true.
     */
    public static void simpleCallBackAlertDialog(Activity activity, String title, String message, final OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAction(true);
                    }
                })
                .show();
    }
}
