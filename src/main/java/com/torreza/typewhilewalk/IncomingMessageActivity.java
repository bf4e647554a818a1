/*
 * Handles an incoming-SMS notification: it reads the sender and text from the "notification_data"
 * bundle, resolves the conversation thread and shows a dialog that can open the conversation,
 * dismiss, or read the message aloud. Text-to-speech starts in init and reports back through
 * onInit, which enables the read button. Each finished utterance brings up a read-again dialog, so
 * reading can repeat until the user cancels. The activity window ignores touches so only the
 * dialogs take input, and button presses go out as analytics events through the tracker made in
 * onCreate.
 */
package com.torreza.typewhilewalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class IncomingMessageActivity extends Activity implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {

    private TextToSpeech tts;
    private Button read;
    private Activity mActivity;
    private UserPreferences dbpreference;
    private String number, name, message, thread_id;
    private Tracker mTracker;
    SmsController smsController;
    GoogleAnalytics analytics;

    /*
     * Reads the notification data, initialises DB, UI and sets listeners on UI elements
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // NOT_TOUCHABLE keeps this window from taking touches, and NOT_TOUCH_MODAL lets touches
        // outside it reach the windows behind. The dialogs are separate windows and still receive
        // input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        setContentView(R.layout.activity_incoming_message);

        mActivity = this;
        // smsController must exist before getIntentData runs, because getIntentData uses it to
        // look up the thread id.
        smsController = new SmsController(mActivity);
        analytics = GoogleAnalytics.getInstance(mActivity);
        mTracker = analytics.newTracker("TWW-000-1");
        mTracker.setScreenName("IncomingMessageActivity");
        getIntentData();
        init();
        initDialog();
    }

    private void init() {
        dbpreference = new UserPreferences(mActivity);
        tts = new TextToSpeech(mActivity, this);


    }

    /**
     * Without the bundle, name, number, message and thread_id all stay null. If the thread lookup
     * throws, thread_id falls back to the sender number.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("notification_data");
        if (bundle != null) {
            name = bundle.getString("name");
            number = bundle.getString("number");
            message = bundle.getString("message");
            try {
                thread_id = smsController.getThreadId(number);
            } catch (Exception e) {
                thread_id = number;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void initDialog() {

        final Dialog dialog = new Dialog(mActivity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_layout);
        dialog.show();

        final Button ok = (Button) dialog.findViewById(R.id.ok);
        read = (Button) dialog.findViewById(R.id.read);
        final Button mCancel = (Button) dialog.findViewById(R.id.later);
        final TextView txtMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
        txtMsg.setText(getResources().getString(R.string.message_from) + name + ".\n");


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Update status of SMS in Database
                smsController.updateUnreadStatus(thread_id);

                // The extras give the conversation screen the message, address and thread id, plus
                // a "from" tag naming this activity.
                Intent iMain = new Intent(getApplicationContext(), RyConversationActivity.class);
                iMain.putExtra("message", message);
                iMain.putExtra("address", number);
                iMain.putExtra("thread_id", thread_id);
                iMain.putExtra("from", "IncomingMessageActivity");
                startActivity(iMain);
                dialog.dismiss();
                finish();

                /*Send event to GA1*/
                AppUtils.sendToTracker(mTracker, "ui_action", "Incoming Open");

            }
        });

        //close dialog and finish activity when user click on cancel
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

                /*Send event to GA1*/
                AppUtils.sendToTracker(mTracker, "ui_action", "Cancel");

            }
        });

        //call speakout when user click on read
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog is dismissed and the activity stays alive, because
                // onUtteranceCompleted needs the activity to show the read-again dialog.
                speakOut();
                dialog.dismiss();

                /*Send event to GA1*/
                AppUtils.sendToTracker(mTracker, "ui_action", "Incoming read");

            }
        });

    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            Locale loc = new Locale(AppUtils.getLocal(mActivity));
            int result = tts.setLanguage(loc);
            // The completion listener is attached before read is enabled below. Pitch 1.0 is the
            // engine's normal pitch, and rate 0.9 is ten percent slower than normal speech.
            tts.setOnUtteranceCompletedListener(this);
            tts.setPitch(1.00f);
            tts.setSpeechRate(0.9f);
            // If the language is missing or unsupported, read is not enabled here and the problem
            // is only logged. The same holds when initialisation itself fails.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                AppUtils.showLog("TTS : Language is not supported");
            } else {
                // read is assigned in initDialog, which onCreate runs after creating the engine,
                // so this callback depends on that field already being set.
                read.setEnabled(true);
            }

        } else {
            AppUtils.showLog("TTS : Initialization Failed");
        }

    }

    /*Call API for speaking message*/
    private void speakOut() {

        // For example, name "Ann" and message "Hi" give the incoming_message string, a space,
        // "Ann.", four spaces, then "Hi".
        String text = getResources().getString(R.string.incoming_message) + " " + name + ".    " + message;

        HashMap<String, String> myHashAlarm = new HashMap<>();
        // With this deprecated speak overload, onUtteranceCompleted fires only for utterances that
        // carry an utterance id. This "done" id is what brings up the read-again dialog.
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
        // QUEUE_FLUSH drops any speech still playing or queued, so pressing read again restarts
        // the message instead of stacking it.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
    }

    @Override
    public void onDestroy() {
        // Releases the engine before the activity goes away.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /*
     * After completing of message read show user a Read Again dialog, until user cancel it
     * */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        AppUtils.showLog("AndroidTextToSpeech " + utteranceId);
        // The completion callback arrives on a text-to-speech thread, so the dialog has to be
        // built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(IncomingMessageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.read_dialog_layout);

                Button read = (Button) dialog.findViewById(R.id.read);
                Button cancel = (Button) dialog.findViewById(R.id.later);

                dialog.show();

                read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Speaking again leads back to this callback, so the read-again dialog
                        // keeps returning until cancel finishes the activity.
                        speakOut();
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so the analytics instance sees each period in
        // which this activity is visible.
        analytics.reportActivityStart(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        analytics.reportActivityStop(mActivity);
    }
}
