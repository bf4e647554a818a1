// Stand-in for com.google.android.gms.ads.MobileAds: the real client talks to the Google Play
// services app, which this host lacks. Initialising serves nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "Mobile ads for " + applicationId + " serve nothing: Google Play services are missing.");
    }
}
