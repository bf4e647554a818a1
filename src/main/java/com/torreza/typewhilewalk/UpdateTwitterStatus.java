/*
 * Posts a status text to the signed-in Twitter account off the main thread using twitter4j, with a
 * progress dialog shown while it runs. The app's consumer key and secret come from string
 * resources, and the user's access token and secret come from UserPreferences. Once the dialog is
 * hidden, a toast reports success or failure.
 */
package com.torreza.typewhilewalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.CustomProgressDialog;
import com.torreza.typewhilewalk.utils.UserPreferences;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/*
 * Common AsyncTask having doInBackground method to post text on users twitter account
 * */
public class UpdateTwitterStatus extends AsyncTask<String, String, Void> {

    /**
     * Must be an Activity, because onPreExecute casts it to show the progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private UserPreferences userPreferences;
    /**
     * Starts false and becomes true only after updateStatus returns. AsyncTask makes the value set
     * in doInBackground visible in onPostExecute.
     */
    private boolean posted;

    public UpdateTwitterStatus(Context context) {
        this.context = context;
        userPreferences = new UserPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CustomProgressDialog.showMaterialDialog((Activity) context);
    }

    @Override
    protected Void doInBackground(String... args) {
        // The text to post must be the first argument; calling execute with no arguments throws
        // here.
        String status = args[0];
        try {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(context.getString(R.string.twitter_consumer_key));
            builder.setOAuthConsumerSecret(context.getString(R.string.twitter_consumer_secret));

            // Access Token
            String access_token = userPreferences.getTwitAuthToken();
            // Access Token Secret
            String access_token_secret = userPreferences.getTwitAuthSecret();

            // Each call builds a fresh configuration and client, and nothing is cached between
            // posts.
            AccessToken accessToken = new AccessToken(access_token, access_token_secret);
            Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

            // Update status
            twitter4j.Status response = twitter.updateStatus(new StatusUpdate(status));
            AppUtils.showLog("Status" + response.getText());
            posted = true;
        } catch (TwitterException te) {
            // Only TwitterException is caught; the failure is logged and told in onPostExecute.
            AppUtils.showLog("Failed to post!" + te.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        CustomProgressDialog.hideMaterialDialog();
        AppUtils.showToastMsg(context, posted ? "Posted to Twitter!" : "Failed to post!");
    }
}
