package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (no Google service here): the name of an API a
 * GoogleApiClient is built with, O being its options.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
