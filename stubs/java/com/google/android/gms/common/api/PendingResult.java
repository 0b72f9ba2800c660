package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult (no Google service here): the result is
 * already there, so a callback set on it is called at once.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    protected R getResult() {
        return result;
    }
}
