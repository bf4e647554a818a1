/*
 * Sends a text message and records it. sendMsg sends through AppUtils, then, only when the app is
 * the default SMS app, stores a copy through SmsController, then inserts the message into the
 * system sent box and returns a ModelConversation built from the same text, address and timestamp.
 * An exception after sending is printed and null is returned, so a caller must handle null even
 * though the send was already attempted.
 */
package com.torreza.typewhilewalk.ui.conversation;

import android.content.ContentValues;
import android.net.Uri;

import com.torreza.typewhilewalk.adpaters.ModelConversation;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.ui.base.BasePresenter;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.utils.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class ConversationPresenter extends BasePresenter<ConversationContract.ConversationView> implements ConversationContract.ConversationPresenter
{
    @Override
    public ModelConversation sendMsg(String msg, String address, String threadId)
    {
        SmsController mSMSController = new SmsController(getContext());
        AppUtils.sendSMS(getContext(), address, msg);
        try
        {
            // One timestamp in epoch milliseconds is shared by the stored record and the returned
            // model.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long millis = cal.getTimeInMillis();

            ModelInbox model = new ModelInbox();
            if (AppUtils.isDefaultApp(getContext()))
            {
                model.setThreadId(threadId);
                model.setContactId("");
                model.setUnread(false);
                // In Android's SMS provider, type 2 marks a sent message, matching the type on the
                // returned model.
                model.setType("2");
                model.setContactUri(AppUtils.getContactImage(getContext(), address));
                model.setContactNumber(address);
                model.setContactName(AppUtils.getDisplayName(address, getContext()));
                model.setMessageContent(msg);
                model.setDate(String.valueOf(millis));

                mSMSController.insertSms(model);
            }

            // Creating an sms in android database
            ContentValues values = new ContentValues();
            values.put("address", address);
            values.put("body", msg);
            values.put("thread_id", threadId);
            getContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);

            ModelConversation mModel = new ModelConversation();
            mModel.setMessage(msg);
            mModel.setMessageDate(String.valueOf(millis));
            mModel.setMessageType("2");
            mModel.setAddress(address);
            mModel.setId(model.getMessageId());
            return mModel;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
