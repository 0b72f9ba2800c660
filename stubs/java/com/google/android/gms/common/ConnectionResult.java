package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (no Google service here): the stand-in
 * GoogleApiClient never reports one.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
