/*
 * Shows contacts as RecyclerView rows with name, number and photo, animates each row as it is
 * bound, opens the conversation screen on tap, and filters rows by a search text. Two list fields
 * do the work: contactListArray is the full list that is searched, and cloneContactList is the
 * list rows are drawn and counted from, which the filter replaces with its matches. publishResults
 * also shows or hides the activity's no-record label, so the hosting Activity must be a
 * RyContactListActivity.
 */
package com.torreza.typewhilewalk.ui.contactList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

public class RyContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable
{
    /**
     * Position of the last bound row; it starts at -1 so the first bind, position 0, counts as
     * moving down and uses up_from_bottom.
     */
    private int lastPosition = -1;
    private ArrayList<ModelContact> contactListArray, cloneContactList;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    RyContactListAdapter(Activity mActivity, ArrayList<ModelContact> contactList)
    {
        this.contactListArray = contactList;
        // Both fields point to the list passed in, not a copy, so until a filter runs they are the
        // same list.
        this.cloneContactList = contactList;
        this.mActivity = mActivity;
        mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View itemView = mLayoutInflater.inflate(R.layout.ry_conatct_list_item, parent, false);
        return new ContactHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position)
    {
        if (holder instanceof ContactHolder)
        {
            ContactHolder HOLDER = (ContactHolder) holder;
            // Reads from the filtered list, the same list getItemCount counts, so position is
            // always in range.
            ModelContact mModel = cloneContactList.get(position);

            HOLDER.contactName.setText(Objects.requireNonNull(mModel).getContactName());
            HOLDER.contactNumber.setText(mModel.getContactNumber());

            // The default picture first, so a recycled row never keeps the previous contact's
            // photo; items with an image URI then load it over the default.
            HOLDER.contactImage.setImageResource(R.drawable.logo);
            // A null or empty URI keeps the default logo set just above.
            if (mModel.getContactUri() != null && !mModel.getContactUri().isEmpty())
            {
                AppUtils.setImage(mActivity, mModel.getContactUri(),HOLDER.contactImage);
            }

            // The direction follows the scroll: binding 5 after 4 means rows come from below
            // (up_from_bottom), and binding 3 after 4 means scrolling back up (down_from_top).
            Animation animation = AnimationUtils.loadAnimation(mActivity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            HOLDER.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount()
    {
        return cloneContactList.size();
    }

    @Override
    public Filter getFilter()
    {
        return new FilteredContacts();
    }

    class ContactHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.contact_number)
        TextView contactNumber;
        @BindView(R.id.contact_image)
        CircleImageView contactImage;

        ContactHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener is set once per holder and reads getLayoutPosition at click time, so a
            // recycled holder opens the contact it shows now.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent mIntent = new Intent(mActivity, RyConversationActivity.class);
                    mIntent.putExtra("from", "ContactListActivity");
                    // thread_id and contact_id both carry the contact id.
                    mIntent.putExtra("thread_id", cloneContactList.get(getLayoutPosition()).getContactId());
                    mIntent.putExtra("address", cloneContactList.get(getLayoutPosition()).getContactNumber());
                    mIntent.putExtra("contact_id", cloneContactList.get(getLayoutPosition()).getContactId());
                    mIntent.putExtra("position", getLayoutPosition());
                    mActivity.startActivity(mIntent);
                }
            });
        }
    }

    class FilteredContacts extends Filter
    {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraints)
        {
            // Both the query and the compared fields are lowercased, so "AN" matches "Anna"; a
            // null constraint would throw here.
            constraints = constraints.toString().toLowerCase();
            FilterResults result = new FilterResults();

            // Searching the full list rather than the last result lets a shorter query bring rows
            // back; an empty query matches every contact because every string contains "".
            int count = contactListArray.size();
            ArrayList<ModelContact> filter = new ArrayList<>(count);
            for (int i = 0; i < count; i++)
            {
                ModelContact model = contactListArray.get(i);
                if (model.getContactName().toLowerCase().contains(constraints) || model.getContactNumber().toLowerCase().contains(constraints))
                    filter.add(model);

                // These are set inside the loop, so with an empty contact list values stays null,
                // which publishResults turns into an empty list.
                result.values = filter;
                result.count = filter.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // A null result becomes an empty list so getItemCount never reads null.
            cloneContactList = (results.values != null) ? (ArrayList<ModelContact>) results.values : new ArrayList<>();
            notifyDataSetChanged();

            // The cast throws ClassCastException if the adapter was created with any other
            // Activity.
            if (cloneContactList.size() == 0)
                ((RyContactListActivity)mActivity).tvNoRecord.setVisibility(View.VISIBLE);
            else
                ((RyContactListActivity)mActivity).tvNoRecord.setVisibility(View.GONE);
        }
    }
}
