/*
 * cloneInboxList is what the rows show, and inboxListArray is what filtering scans; both start as
 * the same list, and a filter replaces only cloneInboxList. Each bind reads the row's unread count
 * from SmsController. A tap clears that thread's unread state, rebinds the row and opens
 * RyConversationActivity. Publishing filter results also toggles the owning RyInboxActivity's
 * empty-list text.
 */
package com.torreza.typewhilewalk.ui.inboxList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per thread: contact name (or number), last message, its date and the unread count. A
 * tap opens the thread. Like RyContactListAdapter, the given list is the full list and a filtered
 * copy is what is shown.
 */
public class RyInboxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private ArrayList<ModelInbox> inboxListArray, cloneInboxList;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private SmsController mSmsController;

    RyInboxListAdapter(Activity mActivity, ArrayList<ModelInbox> inboxList) {
        this.inboxListArray = inboxList;
        // Same object, not a copy, so until a filter runs the rows are the given list itself.
        this.cloneInboxList = inboxList;
        this.mActivity = mActivity;
        mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSmsController = new SmsController(mActivity);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InboxHolder(mLayoutInflater.inflate(R.layout.ry_inbox_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InboxHolder) {
            InboxHolder HOLDER = (InboxHolder) holder;
            // Positions index the shown, filtered list, not the full one.
            ModelInbox mModel = cloneInboxList.get(position);

            HOLDER.contactName.setText(getName(mModel));
            HOLDER.message.setText(mModel.getMessageContent());
            HOLDER.date.setText(formatDate(mModel.getDate()));

            // Queried from the store on each bind rather than kept in the model, so the badge
            // follows a thread being marked read; 0 or less hides it.
            int unread = mSmsController.getUnreadMsg(mModel.getThreadId());
            HOLDER.unreadCount.setText(String.valueOf(unread));
            HOLDER.unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cloneInboxList.size();
    }

    private static String getName(ModelInbox model) {
        // With an empty name the number is shown instead, and the filter matches on this same
        // text.
        return model.getContactName().isEmpty() ? model.getContactNumber() : model.getContactName();
    }

    /**
     * Dates are stored as epoch milliseconds; anything else is shown as it is.
     */
    @SuppressLint("SimpleDateFormat")
    private static String formatDate(String date) {
        try {
            // Example: "1500" is read as 1500 ms after the epoch and formatted in the default time
            // zone and locale; "" or null throws NumberFormatException and is returned unchanged.
            return new SimpleDateFormat("dd MMM, hh:mm a").format(new Date(Long.parseLong(date)));
        } catch (NumberFormatException e) {
            return date;
        }
    }

    @Override
    public Filter getFilter() {
        return new FilteredInbox();
    }

    class InboxHolder extends RecyclerView.ViewHolder {
        TextView contactName;
        TextView message;
        TextView date;
        TextView unreadCount;

        InboxHolder(View itemView) {
            super(itemView);
            contactName = itemView.findViewById(R.id.inbox_contact_name);
            message = itemView.findViewById(R.id.inbox_message);
            date = itemView.findViewById(R.id.inbox_date);
            unreadCount = itemView.findViewById(R.id.inbox_unread_count);

            // Opening a thread marks its stored messages read.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is the row's place in the list currently shown, so it
                    // indexes cloneInboxList just as the bind did.
                    ModelInbox model = cloneInboxList.get(getLayoutPosition());
                    mSmsController.updateUnreadStatus(model.getThreadId());
                    // Rebinding reruns the unread query, so the badge disappears once the thread
                    // is marked read.
                    notifyItemChanged(getLayoutPosition());

                    Intent mIntent = new Intent(mActivity, RyConversationActivity.class);
                    // The extras carry the thread, its number and its contact id; "from" tags the
                    // screen that opened the conversation.
                    mIntent.putExtra("from", "InboxActivity");
                    mIntent.putExtra("thread_id", model.getThreadId());
                    mIntent.putExtra("address", model.getContactNumber());
                    mIntent.putExtra("contact_id", model.getContactId());
                    mActivity.startActivity(mIntent);
                }
            });
        }
    }

    class FilteredInbox extends Filter {
        /**
         * Scans the full list, ignoring case, on name, number or message.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraints) {
            // Runs on a worker thread. An empty text matches every row, since every string
            // contains "", which brings back the full list.
            String text = constraints.toString().toLowerCase();
            ArrayList<ModelInbox> filter = new ArrayList<>();
            // Always scans the full list, so both narrowing and widening the text work from all
            // threads.
            for (ModelInbox model : inboxListArray) {
                if (getName(model).toLowerCase().contains(text)
                        || model.getContactNumber().toLowerCase().contains(text)
                        || model.getMessageContent().toLowerCase().contains(text)) {
                    filter.add(model);
                }
            }
            FilterResults result = new FilterResults();
            result.values = filter;
            result.count = filter.size();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaced by a new list and never changed in place, so inboxListArray keeps every
            // thread.
            cloneInboxList = (results.values != null) ? (ArrayList<ModelInbox>) results.values : new ArrayList<ModelInbox>();
            // Runs on the UI thread. The adapter must belong to a RyInboxActivity, because the
            // next line casts to it to show the no-record text when nothing matches.
            notifyDataSetChanged();

            ((RyInboxActivity) mActivity).tvNoRecord.setVisibility(cloneInboxList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
