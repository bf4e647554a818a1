// Stand-in for com.google.android.gms.ads.AdRequest: the real client talks to the Google Play
// services app, which this host lacks. A request for an ad, with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
