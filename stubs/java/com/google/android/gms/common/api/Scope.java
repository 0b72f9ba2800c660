package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (no Google service here): the name of what a sign-in
 * may read.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
