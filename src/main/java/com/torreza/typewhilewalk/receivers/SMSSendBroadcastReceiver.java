/*
 * onReceive parses the segments into the messages field and the joined body into messageBody, and
 * returns early when nothing parsed. Otherwise it notifies under the same preference and
 * conversation-listener condition as SMSBroadcastReceiver, stores the message, and passes the
 * thread id to the static listeners about one second later. The sender and timestamp come from the
 * first segment. getInstance returns one lazily created instance whose setters write static
 * fields, so every instance sees those listeners.
 */
package com.torreza.typewhilewalk.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.torreza.typewhilewalk.IncomingMessageActivity;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

/**
 * Handles the SMS_SEND action carrying "pdus". It stores the segments' joined text, may notify, then
 * tells registered screens the thread id.
 */
public class SMSSendBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so listeners set through the shared instance are seen by whichever instance handles
     * a broadcast; each may be null.
     */
    public static SMSReceiveListener homeListener, inboxListener, conversationListener;
    private static SMSSendBroadcastReceiver broadcastReceiver;
    /**
     * Holds the segments of the current broadcast; the notification and database steps read entry
     * 0 of it.
     */
    private SmsMessage[] messages;
    private static final String SMS_SEND = "android.provider.Telephony.SMS_SEND";
    private UserPreferences userPreferences;
    private String phoneNumber = "";
    private String messageBody = "";

    public static SMSSendBroadcastReceiver getInstance() {
        if (broadcastReceiver == null)
            broadcastReceiver = new SMSSendBroadcastReceiver();
        return broadcastReceiver;
    }

    public void setConversationListener(SMSReceiveListener conversationListener) {
        this.conversationListener = conversationListener;
    }

    public void setInboxListListener(SMSReceiveListener inboxListener) {
        this.inboxListener = inboxListener;
    }

    public void setHomeListener(SMSReceiveListener homeListener) {
        this.homeListener = homeListener;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        userPreferences = new UserPreferences(context);
        // Cleared so that a broadcast ignored below reaches the early return instead of reusing
        // the previous segments.
        messages = null;
        if (intent.getAction() != null) {
            if (intent.getAction().equals(SMS_SEND)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Retrieve the SMS message
                    Object[] smsObjects = (Object[]) bundle.get("pdus");
                    if (smsObjects != null) {
                        messages = new SmsMessage[smsObjects.length];
                        StringBuilder body = new StringBuilder();
                        for (int i = 0; i < smsObjects.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) smsObjects[i]);
                            if (messages[i] != null && messages[i].getOriginatingAddress() != null) {
                                phoneNumber = messages[i].getOriginatingAddress();
                            }
                            // The texts of the segments that parsed are joined in order.
                            if (messages[i] != null)
                                body.append(messages[i].getDisplayMessageBody());
                        }
                        messageBody = body.toString();

                        int length = messages.length - 1;
                        if (length > -1) {
                            messages[0].getMessageBody();
                        }
                    }
                }
            }
        }

        // The steps below read messages, which only a matching broadcast with "pdus" fills; any
        // other broadcast stops here.
        if (messages == null || messages.length == 0) return;
        // A notification is shown only when the preference is "1" and no conversation screen is
        // registered.
        if (userPreferences.getNotificationEnable().equals("1")) {
            if (conversationListener == null) {
                showNotification(context, messages);
            }
        }

        final ModelInbox modelInbox = updateDatabase(context, messages);
        // trigger home, inbox and chat screens to refresh the data
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (inboxListener != null)
                    inboxListener.onSMSReceive(modelInbox.getThreadId());
                if (homeListener != null)
                    homeListener.onSMSReceive(modelInbox.getThreadId());
                if (conversationListener != null)
                    conversationListener.onSMSReceive(modelInbox.getThreadId());
            }
        }, 1000);
    }

    /**
     * Both outcomes of isSmsExist lead to the same insertMsg call.
     */
    private ModelInbox updateDatabase(Context context, SmsMessage[] messages) {
        // The first segment gives the sender and time; the text is all segments' joined.
        SmsMessage smsMessage = messages[0];


        SmsController controller = new SmsController(context);
        boolean smsExists = controller.isSmsExist(smsMessage.getDisplayOriginatingAddress());


        if (smsExists) {
            return insertMsg(context, controller, smsMessage);
        }
        return insertMsg(context, controller, smsMessage);
    }

    /**
     * Builds and inserts an unread ModelInbox whose text is the joined messageBody field and whose
     * number and time come from the segment passed in. The contact id lookup needs the number,
     * with '+' removed, to be all digits; for example, "+123456" gives "123456".
     */
    private ModelInbox insertMsg(Context context, SmsController controller, SmsMessage smsMessage) {
        ModelInbox modelInbox = new ModelInbox();
        modelInbox.setMessageContent(messageBody);

        try {
            // If the name lookup fails, the error is printed and skipped, leaving the contact name
            // unset.
            modelInbox.setContactName(AppUtils.getDisplayName(messages[0].getDisplayOriginatingAddress(), context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        modelInbox.setContactNumber(smsMessage.getDisplayOriginatingAddress());

        String contactNumber = modelInbox.getContactNumber().replace("+", "");

        if (contactNumber.matches("[0-9]+"))
            modelInbox.setContactId(AppUtils.getIdFromNumber(context, contactNumber));

        if (!modelInbox.getContactId().isEmpty())
            modelInbox.setContactUri(AppUtils.getContactUri(modelInbox.getContactId()));

        // Here the thread id comes from AppUtils, for the number as received, rather than from the
        // controller.
        modelInbox.setThreadId(AppUtils.getThreadId(context, modelInbox.getContactNumber()));
        modelInbox.setDate(String.valueOf(smsMessage.getTimestampMillis()));
        modelInbox.setUnread(true);
        controller.insertSms(modelInbox);
        return modelInbox;
    }

    /**
     * The notification's title is the message_from string, a line break and the contact name. Its
     * text is the preference message followed by the sender's raw address. The body itself travels
     * only in the "notification_data" bundle.
     */
    public void showNotification(final Context context, SmsMessage[] messages) {

        String name = AppUtils.getDisplayName(messages[0].getDisplayOriginatingAddress(), context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent sms = new Intent(context, IncomingMessageActivity.class);
        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("number", messages[0].getDisplayOriginatingAddress());
        data.putString("message", messageBody);
        sms.putExtra("notification_data", data);
        AppUtils.showLog("notification " + name + " \n" + messages[0].getDisplayOriginatingAddress() + " \n" + messageBody);
        // Like the intent in SMSBroadcastReceiver, this one targets IncomingMessageActivity with
        // request code 0, so both share one PendingIntent, which ends up holding the latest
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sms, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getResources().getString(R.string.message_from) + " \n" + name)
                .setContentText(userPreferences.getNotoficationMsg() + " " + messages[0].getOriginatingAddress())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The fixed id 1212 means a new notification replaces the one on screen.
        notificationManager.notify(1212, notification);

    }

    /**
     * Receives the thread id of the stored message; it is a separate type from
     * SMSBroadcastReceiver's listener of the same shape.
     */
    public interface SMSReceiveListener {
        void onSMSReceive(String threadId);
    }

}
