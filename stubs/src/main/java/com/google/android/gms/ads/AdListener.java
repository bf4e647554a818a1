// Stand-in for com.google.android.gms.ads.AdListener: the real client talks to the Google Play
// services app, which this host lacks. Told when an ad has loaded; no ad is served here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
