// Stand-in for com.google.android.gms.plus.Plus: the real client talks to the Google Play services
// app, which this host lacks. Names the Google+ API for GoogleApiClient.Builder.addApi.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {

    public static final Api API = new Api("Plus.API");

    private Plus() {
    }
}
