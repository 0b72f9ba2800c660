package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OptionalPendingResult (no Google service here): it is
 * always done, its result at hand.
 */
public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return getResult();
    }
}
