/*
 * Binds three home-screen contact rows to the most recent SMS conversations and opens the tapped
 * thread in RyConversationActivity. The constructor looks up the rows, attaches the click handlers
 * and loads the conversation list from SmsController, replacing empty contact names with a
 * placeholder label. feelDataInLayout must run after the constructor: it fills as many rows as
 * there are conversations, up to three, and stores each row's list index as its view tag. onClick
 * reads that tag back to choose the thread id and number. The third row's "all" text opens the
 * full inbox instead, unless Constants.isSMSListLoading is set.
 */
package com.torreza.typewhilewalk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.custom.ContactItemView;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.ui.inboxList.RyInboxActivity;

import java.util.ArrayList;

public class RyRecentMessageUtils implements View.OnClickListener {
    private Activity activity;
    private ContactItemView contact1, contact2, contact3;
    /**
     * Conversations in the order getAllSms returns them, and rows show indices 0 to 2. If the
     * count or load call throws before assignment, this stays unset and feelDataInLayout drops
     * into its fallback branch.
     */
    private ArrayList<ModelInbox> modelInboxes;

    public RyRecentMessageUtils(Activity activity) {
        this.activity = activity;
        SmsController smsController = new SmsController(activity);

        contact1 = this.activity.findViewById(R.id.historyMsgContact1);
        contact2 = this.activity.findViewById(R.id.historyMsgContact2);
        contact3 = this.activity.findViewById(R.id.historyMsgContact3);

        // Only the third row carries the "all" link. While the inbox list is still loading, a
        // toast is shown and nothing else happens.
        contact3.getContactAllTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isSMSListLoading) {
                    AppUtils.showToastMsg(activity, "Please wait inbox is loading.");
                    return;
                }
                ((HomeActivity) activity).hideEverything();
                // Static flag read elsewhere in HomeActivity, set before this screen is left.
                HomeActivity.isActivityTransition = true;
                Intent intent = new Intent(activity, RyInboxActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);

            }
        });

        // All three rows share this object's onClick, which tells them apart by view id.
        contact1.setOnClickListener(this);
        contact2.setOnClickListener(this);
        contact3.setOnClickListener(this);

        try {
            // An empty count skips the full query, and the empty list then produces the "No
            // Messages" layout.
            if (smsController.getSmsCount() > 0) {
                modelInboxes = smsController.getAllSms();

                for (int i = 0; i < modelInboxes.size(); i++) {
                    // An empty name is replaced so the row shows a label instead of blank text.
                    if (modelInboxes.get(i).getContactName().equals("")) {
                        modelInboxes.get(i).setContactName("Unkown Address");
                    }
                }
            } else {
                modelInboxes = new ArrayList<>();
            }
        } catch (Exception ignored) {

        }
    }

    @SuppressLint("SetTextI18n")
    public void feelDataInLayout() {
        // Posted to the UI thread because it changes views, so callers may invoke it from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = modelInboxes.size();
                    // The branch is chosen by list size. For example, size 2 hides row 3 and fills
                    // rows 1 and 2 with tags 0 and 1. Size 5 fills all three rows and ignores
                    // entries 3 and 4.
                    if (size == 0) {
                        contact3.setVisibility(View.GONE);
                        contact2.setVisibility(View.GONE);
                        contact1.setName("No Messages in your Inbox.");
                        // Row 1 then shows only the placeholder and has no tag, so its click
                        // handler is removed.
                        contact1.setOnClickListener(null);
                    } else if (size == 1) {
                        contact3.setVisibility(View.GONE);
                        contact2.setVisibility(View.GONE);
                        contact1.setName(modelInboxes.get(0).getContactName());
                        AppUtils.setImage(activity, modelInboxes.get(0).getContactUri(), contact1.getImageView());
                        // This tag is the index into modelInboxes that onClick casts back to int.
                        contact1.setTag(0);
                    } else if (size == 2) {
                        contact3.setVisibility(View.GONE);
                        contact1.setName(modelInboxes.get(0).getContactName());
                        contact2.setName(modelInboxes.get(1).getContactName());
                        AppUtils.setImage(activity, modelInboxes.get(0).getContactUri(), contact1.getImageView());
                        AppUtils.setImage(activity, modelInboxes.get(1).getContactUri(), contact2.getImageView());
                        contact1.setTag(0);
                        contact2.setTag(1);
                    } else {
                        contact1.setName(modelInboxes.get(0).getContactName());
                        contact2.setName(modelInboxes.get(1).getContactName());
                        contact3.setName(modelInboxes.get(2).getContactName());
                        AppUtils.setImage(activity, modelInboxes.get(0).getContactUri(), contact1.getImageView());
                        AppUtils.setImage(activity, modelInboxes.get(1).getContactUri(), contact2.getImageView());
                        AppUtils.setImage(activity, modelInboxes.get(2).getContactUri(), contact3.getImageView());
                        contact1.setTag(0);
                        contact2.setTag(1);
                        contact3.setTag(2);
                    }

                } catch (Exception exception) {
                    // Any failure, including a list that never loaded, falls back to the
                    // empty-inbox layout.
                    exception.printStackTrace();

                    contact3.setVisibility(View.GONE);
                    contact2.setVisibility(View.GONE);
                    contact1.setName("No Messages in your Inbox.");
                    contact1.setOnClickListener(null);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        HomeActivity.isActivityTransition = true;
        ((HomeActivity) activity).hideEverything();
        Intent intent = new Intent(activity, RyConversationActivity.class);
        // Each case maps the clicked row to its stored tag index. Tags are set only in
        // feelDataInLayout, so rows need that call before a tap can resolve a conversation.
        switch (v.getId()) {

            case R.id.historyMsgContact1:
                intent.putExtra("thread_id", modelInboxes.get((int) contact1.getTag()).getThreadId());
                intent.putExtra("address", modelInboxes.get((int) contact1.getTag()).getContactNumber());
                intent.putExtra("from", "HomeActivity");
                activity.startActivity(intent);
                break;
            case R.id.historyMsgContact2:
                intent.putExtra("thread_id", modelInboxes.get((int) contact2.getTag()).getThreadId());
                intent.putExtra("address", modelInboxes.get((int) contact2.getTag()).getContactNumber());
                intent.putExtra("from", "HomeActivity");
                activity.startActivity(intent);
                break;
            case R.id.historyMsgContact3:
                intent.putExtra("thread_id", modelInboxes.get((int) contact3.getTag()).getThreadId());
                intent.putExtra("address", modelInboxes.get((int) contact3.getTag()).getContactNumber());
                intent.putExtra("from", "HomeActivity");
                activity.startActivity(intent);
                break;
        }
    }
}
