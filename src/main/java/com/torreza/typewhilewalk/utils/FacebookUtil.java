/*
 * Posts to Facebook on behalf of an activity: a status message through the Graph API, or a photo
 * or app store link through the share API. A caller enters through performPublish. If a current
 * token exists, the requested action runs at once; if not, the action is queued in pendingAction
 * and pendingPath and a read-permission login starts. The login callback registered by doFBLogin
 * later replays the queue through handlePendingAction. A photo or link share without publish
 * rights queues itself again and starts a publish-permission login. Share outcomes reach
 * shareCallback, which hides the progress dialog and shows a result dialog worded by
 * previouslyPendingAction.
 */
package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.listeners.OnDialogListener;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtil {

    /**
     * Token used by the status post. It is set when a login succeeds and is refreshed from the
     * SDK's current token by performPublish and hasPublishPermission.
     */
    private AccessToken accessToken;
    private Activity mActivity;
    /**
     * Action waiting for a login to finish, as one of the Constants.PendingAction values. NONE
     * means nothing is queued, and a login cancel or authorization failure resets it to NONE.
     */
    private int pendingAction = Constants.PendingAction.NONE;
    /**
     * The photo path or message that the queued action was asked for with.
     */
    private String pendingPath = "";
    /**
     * Action most recently dispatched by handlePendingAction. It outlives the dispatch, so the
     * asynchronous share callback and the result dialog can still tell a photo share from a link
     * share.
     */
    private int previouslyPendingAction;
    /**
     * Id returned by the last successful status post.
     */
    private String postId;

    public FacebookUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Does nothing unless the package com.facebook.katana is installed. Otherwise it registers the
     * login and share callbacks on the given manager, and they fire only when the activity passes
     * its activity results to that manager. It must run before performPublish starts a login, or
     * the queued action is never replayed.
     */
    public void doFBLogin(CallbackManager callbackManager) {
        if (isAppInstalled()) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    accessToken = loginResult.getAccessToken();

                    // A queued action runs here with the photo path or message it was queued with.
                    handlePendingAction(pendingPath);
                }

                @Override
                public void onCancel() {
                    // Cancelling a login drops the queued action after telling the user, so a
                    // later successful login does not run it.
                    if (pendingAction != Constants.PendingAction.NONE) {
                        showAlert();
                        pendingAction = Constants.PendingAction.NONE;
                    }

                }

                @Override
                public void onError(FacebookException exception) {
                    // Only authorization failures drop the queue. Other errors leave pendingAction
                    // set, so the next successful login still runs it.
                    if (pendingAction != Constants.PendingAction.NONE
                            && exception instanceof FacebookAuthorizationException) {
                        showAlert();
                        pendingAction = Constants.PendingAction.NONE;
                    }
                }

                private void showAlert() {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.cancelled)
                            .setMessage(R.string.permission_not_granted)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            });

            // The share dialog is created only to attach shareCallback to the callback manager; it
            // is never shown here.
            ShareDialog shareDialog = new ShareDialog(mActivity);
            shareDialog.registerCallback(callbackManager, shareCallback);
        }
    }

    /**
     * Receives the results of ShareApi.share from postPhoto and shareApplicationLink. Each branch
     * hides the progress dialog those methods left open.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            CustomProgressDialog.hideMaterialDialog();
            AppUtils.showLog("Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            CustomProgressDialog.hideMaterialDialog();
            AppUtils.showLog("TypeWhileWalk Sharing " + String.format("Error: %s", error.toString()));

            String title = mActivity.getString(R.string.error);
            String alertMessage = error.getMessage();
            showResultDialog(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            CustomProgressDialog.hideMaterialDialog();
            // A success without a post id closes the progress dialog but shows nothing. Otherwise
            // the raw id is shown, unless the last dispatched action was a photo or link share,
            // which get fixed wording instead.
            if (result.getPostId() != null) {
                String title = mActivity.getString(R.string.success);
                String id = result.getPostId();
                AppUtils.showLog("TypeWhileWalk Sharing " + id);

                if (previouslyPendingAction == Constants.PendingAction.POST_APPLICATION_LINK) {
                    id = "Application Shared Successfully.";
                } else if (previouslyPendingAction == Constants.PendingAction.POST_PHOTO) {
                    id = "Photo posted on your wall.";
                }
                showResultDialog(title, id);
            }
        }

    };

    /**
     * The action is copied and cleared before dispatch, so a method that queues itself again keeps
     * the new value. imagePath is a photo URI for POST_PHOTO and the message text for
     * POST_STATUS_UPDATE. POST_APPLICATION_LINK ignores it.
     */
    private void handlePendingAction(String imagePath) {
        previouslyPendingAction = pendingAction;

        pendingAction = Constants.PendingAction.NONE;

        // Any value not listed, including NONE, does nothing.
        switch (previouslyPendingAction) {
            case Constants.PendingAction.POST_PHOTO:
                postPhoto(imagePath);
                break;
            case Constants.PendingAction.POST_STATUS_UPDATE:
                postStatusUpdate(imagePath);
                break;
            case Constants.PendingAction.POST_APPLICATION_LINK:
                shareApplicationLink();
                break;
            default:
                break;
        }
    }

    private void postStatusUpdate(String message) {
        // The dialog stays open until the Graph callback runs, and that callback hides it first on
        // every path.
        CustomProgressDialog.showMaterialDialog(mActivity);

        GraphRequest request = GraphRequest.newPostRequest(accessToken, "/me/feed", null, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                CustomProgressDialog.hideMaterialDialog();

                if (response != null) {
                    AppUtils.showLog("response " + response.toString());

                    // A missing body, or one that prints as the text null, counts as a failed
                    // post, and the error message from the response is shown.
                    if (response.getJSONObject() == null || response.getJSONObject().toString().equals("null")) {
                        AppUtils.showLog("response error" + response.getError().getErrorCode() + " - " + response.getError().getErrorMessage());
                        String title = "Status not Updated";
                        String message = response.getError().getErrorMessage();
                        showResultDialog(title, message);
                        return;
                    }

                    AppUtils.showLog("response obj " + response.getJSONObject().toString());
                    try {
                        // The body is copied into a new JSONObject, and only a response with an id
                        // key gives a dialog. For example, id 123_456 shows "Post Id : 123_456". A
                        // body without an id, or a parse error, closes the progress dialog
                        // silently.
                        JSONObject jsonObject = new JSONObject(response.getJSONObject().toString());
                        if (jsonObject.has("id")) {
                            postId = jsonObject.getString("id");

                            String title = "Status Updated";
                            String message = "Post Id : " + postId;
                            showResultDialog(title, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Parameters must be set before executeAsync. The text is sent as the message field of the
        // feed post.
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sharing needs both a current profile and a token with publish rights. Without them, login
     * callbacks are registered, the link share is queued and a login with publish rights starts;
     * onSuccess then shares.
     */
    private void shareApplicationLink() {
        CustomProgressDialog.showMaterialDialog(mActivity);

        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.torreza.typewhilewalk"))
                .build();

        // With no current profile, this registers the login callbacks again on HomeActivity's
        // callback manager, so mActivity must be a HomeActivity here or the cast throws
        // ClassCastException. The profile is not read again afterwards, so this call still takes
        // the queue-and-login branch.
        if (profile == null) {
            doFBLogin(((HomeActivity) mActivity).callbackManager);
        }

        if (profile != null && hasPublishPermission()) {
            // The progress dialog is left open here; shareCallback hides it.
            ShareApi.share(linkContent, shareCallback);
        } else {
            pendingAction = Constants.PendingAction.POST_APPLICATION_LINK;
            CustomProgressDialog.hideMaterialDialog();
            LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList("publish_actions"));
        }
    }

    /**
     * The path is parsed as a URI for a single photo. Without publish rights the photo is queued,
     * the progress dialog is hidden and a login with publish rights starts.
     */
    private void postPhoto(String imagePath) {
        CustomProgressDialog.showMaterialDialog(mActivity);

        // The path must parse as a URI the share API can load. The photo list always holds exactly
        // this one photo.
        Uri imageUri = Uri.parse(imagePath);
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUri).build();
        ArrayList<SharePhoto> photoList = new ArrayList<>();
        photoList.add(photo);

        SharePhotoContent content = new SharePhotoContent.Builder().setPhotos(photoList).build();

        if (hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        } else {
            pendingAction = Constants.PendingAction.POST_PHOTO;
            pendingPath = imagePath;
            // The dialog is hidden while login runs. postPhoto shows it again when the queue
            // replays.
            CustomProgressDialog.hideMaterialDialog();
            LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList("publish_actions"));
        }
    }

    /**
     * Checks that a current token exists and carries publish rights. As a side effect it refreshes
     * the accessToken field.
     */
    private boolean hasPublishPermission() {
        accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * With a token the action runs at once. Without one, the action and its path are queued and
     * login starts with read permissions; onSuccess then runs the action.
     */
    public void performPublish(int pendingAction, boolean allowNoToken, String imagePath) {
        // Any current token counts, even one without publish rights. postPhoto and
        // shareApplicationLink check those rights themselves and queue again if needed.
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            this.pendingAction = pendingAction;
            // The action receives the argument directly. In this branch pendingPath keeps its
            // older value.
            handlePendingAction(imagePath);
        } else {
            AppUtils.showLog("Access Token is NULL.");
            this.pendingAction = pendingAction;
            pendingPath = imagePath;
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false.
     */
    private boolean isAppInstalled() {
        boolean app_installed = false;
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void showResultDialog(String title, String alertMessage) {
        // After a photo post, confirming the dialog runs the home screen's shrinkAnimation. For
        // other actions, a negative answer or another activity, the dialog only closes.
        CustomProgressDialog.simpleCallBackAlertDialog(mActivity, title, alertMessage, new OnDialogListener() {
            @Override
            public void onAction(boolean response) {
                if (response && previouslyPendingAction == Constants.PendingAction.POST_PHOTO) {
                    if (mActivity instanceof HomeActivity) {
                        ((HomeActivity) mActivity).shrinkAnimation();
                    }
                }
            }
        });
    }
}
