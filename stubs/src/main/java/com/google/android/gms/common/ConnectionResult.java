// Stand-in for com.google.android.gms.common.ConnectionResult: the real client talks to the Google
// Play services app, which this host lacks. Why a connection failed.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (errorCode == SERVICE_MISSING ? "SERVICE_MISSING" : errorCode) + "}";
    }
}
