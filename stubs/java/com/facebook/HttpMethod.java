package com.facebook;

/**
 * Stand-in for the Facebook SDK's HttpMethod (no Facebook service here).
 */
public enum HttpMethod {
    DELETE
}
