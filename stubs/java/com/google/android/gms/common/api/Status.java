package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (no Google service here): a status code, 0 meaning
 * success.
 */
public final class Status implements Result {

    public static final Status RESULT_SUCCESS = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
