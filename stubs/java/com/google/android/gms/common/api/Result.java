package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result (no Google service here): what a PendingResult
 * delivers.
 */
public interface Result {
}
