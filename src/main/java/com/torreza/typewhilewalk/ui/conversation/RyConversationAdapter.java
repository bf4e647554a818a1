/*
 * Shows one SMS thread as a list of rows, each showing either a received or a sent bubble with a
 * formatted timestamp, plus a per-row menu for delete and copy. A long press closes every menu
 * through the opened flag on each ModelConversation and opens the pressed row's menu; a plain
 * press just closes them all. Delete removes the message from storage, through SmsController when
 * the app is the default SMS app and through the content resolver otherwise, then sets a
 * preference flag and drops it from the list. The adapter keeps the caller's list reference and
 * changes it in place.
 */
package com.torreza.typewhilewalk.ui.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.adpaters.ModelConversation;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RyConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Same list object the caller passed in; each item's opened flag decides whether its row shows
     * the menu.
     */
    private ArrayList<ModelConversation> alMessage;
    private Activity mActivity;
    /**
     * Label shown after the timestamp on received messages; sent ones are labelled "Me".
     */
    private String senderName;
    private SmsController smsController;
    private UserPreferences mPreferences;

    RyConversationAdapter(Activity activity, ArrayList<ModelConversation> messages, String sender_name) {
        alMessage = messages;
        senderName = sender_name;
        mActivity = activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        smsController = new SmsController(activity);
        mPreferences = new UserPreferences(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so every row holds both bubbles and binding hides the unused
        // one.
        return new ConversationHolder(mLayoutInflater.inflate(R.layout.ry_conversation_child, parent, false));
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rViewHolder, int i) {
        if(rViewHolder instanceof ConversationHolder) {
            ModelConversation mConversation = alMessage.get(i);
            ConversationHolder holder = (ConversationHolder) rViewHolder;
            // Visibility is set in both branches because recycled rows keep whatever state they
            // had before.
            if (mConversation.isOpened()) {
                holder.menu_layout.setVisibility(View.VISIBLE);
            } else {
                holder.menu_layout.setVisibility(View.GONE);
            }
            Date mDate = new Date();
            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a");
            // getMessageDate must hold epoch milliseconds as a decimal string, or parseLong throws
            // NumberFormatException.
            mDate.setTime(Long.parseLong(mConversation.getMessageDate()));
            String time = timeformat.format(mDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mDate.getTime());
            // Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy"
            String[] date = mDate.toString().split(" ");
            String time_s[] = date[3].split(":");
            // Default label joins tokens 1 and 2 of toString, the month abbreviation and day of
            // month, with the 12-hour time, for example "Mar 05 , 02:07 PM".
            String tStamp = "<b>" + date[1] + " " + date[2] + " , " + time + "</b>";
            // One day is 86,400,000 ms, which fits in an int; subtracting it from now gives a
            // moment on the previous calendar day in most cases.
            Date yesterday_d = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24));
            Date today_d = new Date(System.currentTimeMillis());
            Calendar yesterday = Calendar.getInstance(), today = Calendar.getInstance();
            yesterday.setTimeInMillis(yesterday_d.getTime());
            today.setTimeInMillis(today_d.getTime());
            // Both checks compare year and day of year, so a message on the same day of year in a
            // different year keeps the month-day label.
            if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
                tStamp = "<b>Yesterday , " + time + "</b>";
            else if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
                tStamp = "<b>Today , " + time + "</b>";

            // Type "1" is shown as received; any other value is shown as sent.
            if (mConversation.getMessageType().equals("1")) {
                holder.sent.setVisibility(View.GONE);
                holder.received.setVisibility(View.VISIBLE);
                holder.receivedMessageDate.setText(Html.fromHtml(tStamp + " , <b>" + senderName + "</b>:"));
                holder.receivedMessageContent.setText(mConversation.getMessage());
            } else {
                holder.sent.setVisibility(View.VISIBLE);
                holder.received.setVisibility(View.GONE);
                holder.sentMessageDate.setText(Html.fromHtml(tStamp + " , <b>Me</b>:"));
                holder.sentMessageContent.setText(mConversation.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        return alMessage.size();
    }

    /**
     * Clears every item's opened flag and redraws all rows; each click handler calls this first,
     * so at most one menu is open at a time.
     */
    private void hideMenu() {
        for (int i = 0; i < alMessage.size(); i++) {
            alMessage.get(i).setOpened(false);
        }
        notifyDataSetChanged();
    }

    class ConversationHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.quick_reply)
        ImageView quick_reply;
        @BindView(R.id.received)
        RelativeLayout received;
        @BindView(R.id.sent)
        RelativeLayout sent;
        @BindView(R.id.menu_layout)
        LinearLayout menu_layout;
        @BindView(R.id.received_message)
        TextView receivedMessageContent;
        @BindView(R.id.sent_message)
        TextView sentMessageContent;
        @BindView(R.id.sent_date)
        TextView sentMessageDate;
        @BindView(R.id.received_date)
        TextView receivedMessageDate;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.rootView)
        RelativeLayout rootLayout;

        ConversationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The quick reply icon is hidden on every row in this list.
            quick_reply.setVisibility(View.GONE);
        }

        @OnLongClick(R.id.rootView)
        boolean onRootLongClick() {
            hideMenu();
            // getLayoutPosition indexes alMessage; the second notify is needed because hideMenu
            // already redrew the rows before this flag was set.
            alMessage.get(getLayoutPosition()).setOpened(true);
            notifyDataSetChanged();
            return true;
        }

        @OnClick(R.id.rootView)
        void onRootClick() {
            hideMenu();
        }

        @OnClick(R.id.ivDelete)
        void onDeleteClick() {
            hideMenu();
            // Position is read again after hideMenu; that call only refreshes the rows and does
            // not change the list.
            ModelConversation message = alMessage.get(getLayoutPosition());
            if(AppUtils.isDefaultApp(mActivity)){
                smsController.removeSingleMsg(message);
            } else {
                // Builds the selection from the message id as "_id=<id>", with no selection
                // arguments.
                mActivity.getContentResolver().delete(Constants.SMS_URI,
                        "_id=" + message.getId(), null);
            }
            // Set on both deletion paths, after storage removal and before the list changes.
            mPreferences.setIsNewSmsSent(true);
            // ArrayList.remove(Object) drops the first element equal to message, then every row is
            // redrawn.
            alMessage.remove(message);
            notifyDataSetChanged();
        }

        @OnClick(R.id.ivCopyContent)
        void onCopyContentClick() {
            // Copies the text of the row's message, looked up by its current layout position.
            AppUtils.copyToClipboard(mActivity,
                    alMessage.get(getLayoutPosition()).getMessage());
        }
    }
}
