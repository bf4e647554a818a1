// Stand-in for com.google.android.gms.common.api.Api: the real client talks to the Google Play
// services app, which this host lacks. Names an API a client is built with.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
