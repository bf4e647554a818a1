/*
 * Shows a notification message, taken from the launching intent's "message" extra, in a dialog
 * that cannot be cancelled as soon as the activity is created. The dialog's only visible button
 * dismisses it and finishes the activity, and the "type" extra is only logged.
 */
package com.torreza.typewhilewalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torreza.typewhilewalk.utils.AppUtils;

import java.util.Objects;

public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Handling notification click
         * */
        String type = getIntent().getStringExtra("type");
        String notification_msg = getIntent().getStringExtra("message");
        AppUtils.showLog("Type" + type);
        // A missing "message" extra yields null here, and that null is passed unchanged to setText
        // on the dialog's message view.
        showNotificationDialog(notification_msg);

    }

    /*
     * Shows the received notification message in a dialog
     * */
    @SuppressLint("SetTextI18n")
    public void showNotificationDialog(String msg) {

        final Dialog notificationDialog = new Dialog(this);
        Objects.requireNonNull(notificationDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notificationDialog.setContentView(R.layout.notification_layout);
        TextView header = notificationDialog.findViewById(R.id.heading);
        header.setText("Notification");
        TextView message = notificationDialog.findViewById(R.id.dialog_msg);
        message.setText(msg);

        Button cancel = notificationDialog.findViewById(R.id.later);
        Button ok = notificationDialog.findViewById(R.id.ok);
        // Hiding ok leaves "later" as the only way out, because setCancelable(false) below also
        // blocks the back key and taps outside the dialog.
        ok.setVisibility(View.GONE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                finish();
            }
        });

        notificationDialog.setCancelable(false);
        notificationDialog.show();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see this intent, but the dialog already on screen keeps the
        // message that was read in onCreate.
        setIntent(intent);
    }

}
