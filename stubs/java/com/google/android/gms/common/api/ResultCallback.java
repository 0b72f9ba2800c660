package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback (no Google service here).
 */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
