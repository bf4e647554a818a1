// Stand-in for com.google.android.gms.ads.InterstitialAd: the real client talks to the Google Play
// services app, which this host lacks. No ad is served here, so none ever loads and show() has
// nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Nothing ever loads, so the listener is never called.
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "No ad served for " + adUnitId + ": Google Play services are missing.");
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
