/*
 * Fills three home-screen rows with recent SMS conversations, opens the tapped thread, and gives
 * the first row a link that leads to the contact list. The link first requests READ_CONTACTS
 * through PermissionManager. Once it is granted, RyContactListActivity opens straight away if
 * contacts are already stored. Otherwise FetchContactService runs behind a loading dialog, and the
 * list opens when the service reports it is finished. After that fetch, HomeActivity's SMS service
 * is also started if READ_SMS is granted. The constructor loads the inbox, and feelDataInLayout,
 * called after it, lays out the rows and tags them with list indices for onClick.
 */
package com.torreza.typewhilewalk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.custom.ContactItemView;
import com.torreza.typewhilewalk.database.ContactController;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.listeners.OnServiceListener;
import com.torreza.typewhilewalk.services.FetchContactService;
import com.torreza.typewhilewalk.ui.contactList.RyContactListActivity;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;

import java.util.ArrayList;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

public class RySendMessageUtils implements View.OnClickListener {
    private Activity activity;
    private ContactItemView contact1, contact2, contact3;
    /**
     * Conversations in the order getAllSms returns them. If loading throws before assignment it
     * stays unset, and feelDataInLayout then uses its fallback branch.
     */
    private ArrayList<ModelInbox> modelInboxes;
    /**
     * Local contact store whose count decides whether contacts must be fetched before the list can
     * open.
     */
    private ContactController mContactController;

    public RySendMessageUtils(Activity activity) {
        this.activity = activity;
        mContactController = new ContactController(activity);
        SmsController smsController = new SmsController(activity);

        contact1 = this.activity.findViewById(R.id.sendMsgContact1);
        contact2 = this.activity.findViewById(R.id.sendMsgContact2);
        contact3 = this.activity.findViewById(R.id.sendMsgContact3);

        contact1.setOnClickListener(this);
        contact2.setOnClickListener(this);
        contact3.setOnClickListener(this);

        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the contact-list link. While Constants.isContactListLoading is set, it only shows a
     * toast. Otherwise it hides the home views and hands the choice of the next step to the
     * permission request.
     */
    private void onContactAllClickListener(final Activity activity, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isContactListLoading) {
                    AppUtils.showToastMsg(activity, "Please wait contact is loading.");
                    return;
                }
                ((HomeActivity) activity).hideEverything();
                askForContactPermission(activity);
            }
        });
    }

    /**
     * Final step of both routes: called directly when contacts already exist, or from the fetch
     * service's finish callback.
     */
    private void startContactActivity(Activity activity) {
        HomeActivity.isActivityTransition = true;
        Intent intent = new Intent(activity, RyContactListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
    }

    private void askForContactPermission(final Activity activity) {
        // The transition flag is raised before the permission prompt appears, not only when an
        // activity starts.
        HomeActivity.isActivityTransition = true;

        PermissionManager.Builder()
                .permission(PermissionEnum.READ_CONTACTS)
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                                       ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {

                        // Only READ_CONTACTS is requested, so the first asked entry is that
                        // permission. If it is granted, the stored contact count chooses between
                        // opening the list now and fetching first.
                        if (permissionsGranted.contains(permissionsAsked.get(0))) {
                            if (mContactController.getContactCount() > 0) {
                                startContactActivity(activity);
                            } else {
                                startContactService();
                            }
                        } else if (permissionsDeniedForever.contains(PermissionEnum.READ_CONTACTS)) {
                            // When the permission is denied permanently, a snackbar on the home
                            // root layout points the user to settings. A plain denial leads to no
                            // action in this callback.
                            AppUtils.showSettingSneakBar(activity, ((HomeActivity) activity).homeRootLayout, 159);
                        }
                    }
                })
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {
                        // Shown when the library decides to ask again. The response object is
                        // passed to the dialog so the user's choice there continues or ends the
                        // request.
                        AppUtils.showExplanationDialog(activity, response, "Contact", "This permission is necessary for reading contacts. please allow to process.");
                    }
                }).ask(activity);
    }

    @SuppressLint("SetTextI18n")
    public void feelDataInLayout() {
        // Runs on the UI thread because it changes views, so callers may invoke it from a
        // background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = modelInboxes.size();
                    // Same size-based layout as the recent-message rows. For example, size 1 hides
                    // rows 2 and 3 and tags row 1 with index 0, and three or more entries fill all
                    // rows with tags 0, 1 and 2.
                    if (size == 0) {
                        contact3.setVisibility(View.GONE);
                        contact2.setVisibility(View.GONE);
                        contact1.setName("No Messages in your Inbox.");
                        contact1.setOnClickListener(null);
                        // Row 1's link is wired in every branch, including the catch below, so the
                        // contact list stays reachable even with an empty or failed inbox.
                        onContactAllClickListener(activity, contact1.getContactAllTv());
                    } else if (size == 1) {
                        contact3.setVisibility(View.GONE);
                        contact2.setVisibility(View.GONE);
                        contact1.setName(modelInboxes.get(0).getContactName());
                        AppUtils.setImage(activity, modelInboxes.get(0).getContactUri(), contact1.getImageView());
                        contact1.setTag(0);
                        onContactAllClickListener(activity, contact1.getContactAllTv());
                    } else if (size == 2) {
                        contact3.setVisibility(View.GONE);
                        contact1.setName(modelInboxes.get(0).getContactName());
                        contact2.setName(modelInboxes.get(1).getContactName());
                        AppUtils.setImage(activity, modelInboxes.get(0).getContactUri(), contact1.getImageView());
                        AppUtils.setImage(activity, modelInboxes.get(1).getContactUri(), contact2.getImageView());
                        contact1.setTag(0);
                        contact2.setTag(1);
                        onContactAllClickListener(activity, contact1.getContactAllTv());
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
                        onContactAllClickListener(activity, contact1.getContactAllTv());
                    }
                } catch (Exception exception) {
                    // Any failure during layout, including a list that never loaded, falls back to
                    // the empty-inbox rows.
                    exception.printStackTrace();

                    contact3.setVisibility(View.GONE);
                    contact2.setVisibility(View.GONE);
                    contact1.setName("No Messages in your Inbox.");
                    contact1.setOnClickListener(null);
                    onContactAllClickListener(activity, contact1.getContactAllTv());
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        HomeActivity.isActivityTransition = true;

        Intent intent = new Intent(activity, RyConversationActivity.class);
        // Each case reads the clicked row's tag as an index into modelInboxes. Those tags exist
        // only after feelDataInLayout has filled the rows.
        switch (v.getId()) {
            case R.id.sendMsgContact1:
                intent.putExtra("thread_id", modelInboxes.get((int) contact1.getTag()).getThreadId());
                intent.putExtra("address", modelInboxes.get((int) contact1.getTag()).getContactNumber());
                intent.putExtra("from", "HomeActivity");
                activity.startActivity(intent);
                break;
            case R.id.sendMsgContact2:
                intent.putExtra("thread_id", modelInboxes.get((int) contact2.getTag()).getThreadId());
                intent.putExtra("address", modelInboxes.get((int) contact2.getTag()).getContactNumber());
                intent.putExtra("from", "HomeActivity");
                activity.startActivity(intent);
                break;
            case R.id.sendMsgContact3:
                intent.putExtra("thread_id", modelInboxes.get((int) contact3.getTag()).getThreadId());
                intent.putExtra("address", modelInboxes.get((int) contact3.getTag()).getContactNumber());
                intent.putExtra("from", "HomeActivity");
                activity.startActivity(intent);
                break;
        }
    }

    private void startContactService() {
        // The dialog is created before the service starts, and the finish callback holds this
        // local reference to dismiss it.
        final ProgressDialog progressDialog = CustomAlertDialog.startLoadingDialog(null, activity, "Fetching...");

        Intent mContactIntent = new Intent(activity, FetchContactService.class);
        activity.startService(mContactIntent);
        // The listener is registered on the service class right after startService. When it fires,
        // the dialog closes and the contact list opens.
        FetchContactService.setOnDataReceivedListener(new OnServiceListener() {
            @Override
            public void onServiceFinished() {
                progressDialog.dismiss();
                startContactActivity(activity);
                AppUtils.showLog("OnDataReceived");

                // The SMS service starts only when READ_SMS is already granted. No permission is
                // requested at this point.
                if (PermissionUtils.isGranted(activity, PermissionEnum.READ_SMS)) {
                    ((HomeActivity) activity).startSmsService();
                }

            }
        });
    }
}
