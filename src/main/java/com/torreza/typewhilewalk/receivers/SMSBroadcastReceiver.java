/*
 * Turns an SMS_DELIVER broadcast into a stored, unread message and a refresh signal for open
 * screens. onReceive reads the sender, body and timestamp into instance fields, may show a
 * notification, and then passes those fields through updateDatabase and insertMsg, which insert a
 * ModelInbox with SmsController. About a second later, the thread id of that ModelInbox goes to
 * each of the three static listeners that is set at that moment. Because the listeners are static,
 * any instance that handles a broadcast sees the ones registered through getInstance.
 */
package com.torreza.typewhilewalk.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.util.Log;

import com.torreza.typewhilewalk.IncomingMessageActivity;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * These are static, so a listener set through any instance, such as the one from getInstance,
     * is seen by every instance; null means no screen of that kind is registered.
     */
    public static SMSReceiveListener homeListener, inboxListener, conversationListener;
    private static SMSBroadcastReceiver broadcastReceiver;
    /**
     * Despite the constant's name, this matches SMS_DELIVER, the action Android sends only to the
     * default SMS app; any other action is ignored.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_DELIVER";
    private  UserPreferences userPreferences;
    /**
     * The timestamp in milliseconds, as a decimal string; it and the next two fields carry the
     * current message to the notification and database steps.
     */
    private String date = "";
    private String messageBody;
    private String phoneNumber;

    /**
     * Creates one shared instance on the first call and returns that same instance on later calls.
     */
    public static SMSBroadcastReceiver getInstance() {
        if (broadcastReceiver == null)
            broadcastReceiver = new SMSBroadcastReceiver();
        return broadcastReceiver;
    }

    /**
     * Writes the static field through this, so the listener applies to every instance; passing
     * null stops that screen's updates.
     */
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

        SmsMessage[] messages = null;
        // A broadcast with no action, or with a different action, changes nothing.
        if (intent.getAction() != null) {


            if (intent.getAction().equals(SMS_RECEIVED)) {
                // From KitKat on, the platform helper parses every segment from the intent; older
                // versions parse the raw "pdus" extra by hand.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                    // Each pass overwrites the address and timestamp, so after the loop they hold
                    // the last segment's; the segments' bodies are joined in order.
                    StringBuilder body = new StringBuilder();
                    for (SmsMessage smsMessage : messages) {
                        phoneNumber = smsMessage.getDisplayOriginatingAddress();
                        body.append(smsMessage.getMessageBody());
                        date = String.valueOf(smsMessage.getTimestampMillis());
                    }
                    messageBody = body.toString();
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Each segment that parses and has an address overwrites the number, body
                        // and time, so the values of the last such segment remain.
                        Object[] smsObjects = (Object[]) bundle.get("pdus");
                        if (smsObjects != null) {
                            messages = new SmsMessage[smsObjects.length];
                            for (int i = 0; i < smsObjects.length; i++) {
                                messages[i] = SmsMessage.createFromPdu((byte[]) smsObjects[i]);

                                if (messages[i] != null && messages[i].getOriginatingAddress() != null) {
                                    phoneNumber = messages[i].getOriginatingAddress();
                                    messageBody = messages[i].getMessageBody();
                                    date = String.valueOf(messages[i].getTimestampMillis());
                                }
                            }
                        }
                    }
                }



                // A notification appears only when the preference string is "1" and no
                // conversation screen is registered; a registered conversation screen still gets
                // its listener call below.
                if (userPreferences.getNotificationEnable().equals("1")) {
                    if(conversationListener==null) {
                        showNotification(context, phoneNumber, messageBody, date);
                    }
                }

                // The message is stored for every matching broadcast, whether or not a
                // notification was shown, and the returned ModelInbox supplies the thread id.
                final ModelInbox modelInbox = updateDatabase(context,phoneNumber,messageBody,date);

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
        }
    }

    /**
     * Whatever isSmsExist returns, the message goes on to insertMsg with the same controller.
     */
    private ModelInbox updateDatabase(Context context, String phoneNumber, String messageBody, String date) {
        SmsController controller = new SmsController(context);
        controller.isSmsExist(phoneNumber);
        return insertMsg(context, controller, phoneNumber,messageBody, date);
    }

    /**
     * Builds an unread ModelInbox from the values passed in and inserts it. A contact URI is set
     * only when a contact id was found and is non-empty.
     */
    private ModelInbox insertMsg(Context context, SmsController controller, String phoneNumber, String messageBody, String date) {
        ModelInbox modelInbox = new ModelInbox();
        modelInbox.setMessageContent(messageBody);

        // If the name lookup fails, the error is printed and the message is still stored, without
        // a contact name.
        try {
            modelInbox.setContactName(AppUtils.getDisplayName(phoneNumber, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        modelInbox.setContactNumber(phoneNumber);

        // For example, "+123456" becomes "123456", which matches [0-9]+, so a contact id is looked
        // up; a sender such as "INFO-1" keeps its letters and skips the lookup.
        String contactNumber = modelInbox.getContactNumber().replace("+", "");

        if (contactNumber.matches("[0-9]+"))
            modelInbox.setContactId(AppUtils.getIdFromNumber(context, contactNumber));

        if (!modelInbox.getContactId().isEmpty())
            modelInbox.setContactUri(AppUtils.getContactUri(modelInbox.getContactId()));


        // The controller gives the thread id for the number as received, including any '+', and
        // this is the value the listeners receive.
        modelInbox.setThreadId(controller.getThreadId(modelInbox.getContactNumber()));
        modelInbox.setDate(date);
        modelInbox.setUnread(true);
        modelInbox.setType("1");
        controller.insertSms(modelInbox);
        return modelInbox;
    }

    /**
     * Shows a notification whose tap opens IncomingMessageActivity with a "notification_data"
     * bundle holding the name, number and message. Android O and later need a channel, so that
     * branch creates one first.
     */
    public void showNotification(Context context, String phoneNumber, String messageBody, String msgTime) {

        String name = AppUtils.getDisplayName(phoneNumber, context);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent sms = new Intent(context, IncomingMessageActivity.class);
            Bundle data = new Bundle();
            data.putString("name", name);
            data.putString("number", phoneNumber);
            data.putString("message", messageBody);
            sms.putExtra("notification_data", data);
            AppUtils.showLog("notification : " + name + " \n" + phoneNumber + " \n" + messageBody);
            // The request code is 0 with FLAG_UPDATE_CURRENT, and intents that differ only in
            // extras match. So one PendingIntent is reused, and its extras become this message's.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sms, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String NOTIFICATION_CHANNEL_ID = "TypeWhileWalk_Channel_Id";// The id of the channel.
            CharSequence notificationName = "TypeWhileWalk_channel";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notificationName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Android reads the pattern as alternating pause and vibrate durations in
            // milliseconds, starting with a pause: 100 ms pause, 200 ms vibrate, 300 ms pause, and
            // so on.
            long vibrationPattern[] = {100, 200, 300, 400, 500, 400, 300, 200, 400};

            notificationChannel.setVibrationPattern(vibrationPattern);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo)
                        .setTicker("Message From " + name)
                        .setContentTitle(name)
                        .setContentText(messageBody)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setPriority(Notification.PRIORITY_MAX);
                Notification notification = builder.build();

                // The id is fixed (911 here, 11 in the older branch), so a new message replaces
                // the notification on screen instead of adding another.
                notificationManager.notify(911, notification);

            }
        } else {
            Intent sms = new Intent(context, IncomingMessageActivity.class);
            Bundle data = new Bundle();
            data.putString("name", name);
            data.putString("number", phoneNumber);
            data.putString("message", messageBody);
            sms.putExtra("notification_data", data);
            AppUtils.showLog("notification : " + name + " \n" + phoneNumber + " \n" + messageBody);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sms, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(context);
            // The later setAutoCancel(true) overrides this call, so the notification is dismissed
            // when tapped.
            builder.setAutoCancel(false);
            builder.setTicker("Message From " + name);
            builder.setContentTitle(name);
            builder.setContentText(messageBody);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.drawable.logo);
            builder.setAutoCancel(true);
            builder.setSound(sound);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.build();
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Objects.requireNonNull(notificationManager).notify(11, notification);
        }
        Log.d("M-", "Notification done");


    }

    private long getFormatedDate(String date) {
        Date cal = new Date(Long.parseLong(date));
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String currentTime = sdf.format(cal);
        try {
            return sdf.parse(currentTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }


    /**
     * Receives the thread id of the message just stored; it is a separate type from
     * SMSSendBroadcastReceiver.SMSReceiveListener, so listening to both needs both interfaces.
     */
    public interface SMSReceiveListener {
        void onSMSReceive(String threadId);
    }

}
