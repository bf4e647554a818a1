/*
 * Runs a Twitter OAuth sign-in inside a WebView using twitter4j. performLogin builds a client from
 * the consumer key and secret resources, fetches a request token and loads its authentication
 * page. MyWebViewClient catches the redirect to the callback URL and passes the verifier from its
 * query to HomeActivity. setUserInfo trades the stored request token and that verifier for an
 * access token, then saves it with the account name. performLogout builds a fresh client, drops
 * session cookies and clears the login flag.
 */
package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.UpdateTwitterStatus;
import com.torreza.typewhilewalk.ui.home.HomeActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtils {

	/**
	 * Replaced by each performLogin and performLogout; setUserInfo uses whichever client was built
	 * last.
	 */
	private Twitter twitter;
	private Activity mContext;
	private UserPreferences mPreference;
	private WebView webView;
	/**
	 * Set only by performLogin and paired with the verifier in setUserInfo, so both calls must run
	 * on the same instance.
	 */
	private RequestToken requestToken;

	public TwitterUtils(WebView webView, Activity context) {
		this.webView = webView;
		this.mContext = context;
		mPreference = new UserPreferences(context);
	}

	public void performLogin() {
		webView.setVisibility(View.VISIBLE);
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(mContext.getString(R.string.twitter_consumer_key));
		builder.setOAuthConsumerSecret(mContext
				.getString(R.string.twitter_consumer_secret));

		Configuration configuration = builder.build();
		TwitterFactory factory = new TwitterFactory(configuration);
		twitter = factory.getInstance();
		try {
			// MyWebViewClient looks for this same callback string in each URL, so the two must
			// stay equal.
			requestToken = twitter.getOAuthRequestToken(mContext.getString(R.string.twitter_callback));
			webView.setWebViewClient(new MyWebViewClient());
			webView.loadUrl(requestToken.getAuthenticationURL());
		} catch (TwitterException e) {
			e.printStackTrace();
			// No sign-in page to show: the web view goes and the user is told.
			webView.setVisibility(View.GONE);
			AppUtils.showToastMsg(mContext, "Failed to reach Twitter!");
		}
	}

	public void updateStatus() {
		new UpdateTwitterStatus(mContext)
				.execute(HomeActivity.getMessage());
	}

	public void performLogout(LinearLayout logout) {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(mContext.getString(R.string.twitter_consumer_key));
		builder.setOAuthConsumerSecret(mContext
				.getString(R.string.twitter_consumer_secret));

		Configuration configuration = builder.build();
		TwitterFactory factory = new TwitterFactory(configuration);
		twitter = factory.getInstance();
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		twitter.setOAuthAccessToken(null);

		mPreference.setTwitterLogin(false);
		AppUtils.showToastMsg(mContext,
				"You are successfully logged out");
		logout.setVisibility(View.GONE);
	}

	class MyWebViewClient extends WebViewClient {

		/**
		 * Returning true keeps the web view from loading the callback URL itself; any other URL
		 * returns false and loads as usual.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(mContext.getString(R.string.twitter_callback))) {
				Uri uri = Uri.parse(url);
				// The resource string is both the query parameter name and the Intent extra key;
				// getQueryParameter yields null when the parameter is absent.
				String verifier = uri.getQueryParameter(mContext.getString(R.string.twitter_oauth_verifier));
				Intent data = new Intent();
				data.putExtra(mContext.getString(R.string.twitter_oauth_verifier), verifier);
				((HomeActivity) mContext).onActivityResult(612, Activity.RESULT_OK, data);
				webView.setVisibility(View.GONE);
				return true;
			}
			return false;
		}
	}

	/**
	 * Nothing is saved unless both the token exchange and the user lookup succeed; any exception,
	 * including one from running before performLogin, is only logged.
	 */
	public void setUserInfo(String oauthVerifier) {
		AccessToken accessToken = null;
		try {
			accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
			long userId = accessToken.getUserId();
			User user = twitter.showUser(userId);
			String username = user.getName();
			AppUtils.showToastMsg(mContext, "Hello " + username
					+ ", you are successfully logged in to Twitter.");
			// saveTokenInfo also sets the login flag to true.
			mPreference.saveTokenInfo(accessToken);
			mPreference.setUsername(username);
		} catch (Exception e) {
			AppUtils.showLog("Twitter Login Failed " + e.getMessage());
		}
	}
}
