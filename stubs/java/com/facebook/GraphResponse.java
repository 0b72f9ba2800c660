package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (no Facebook service here): the answer to a
 * GraphRequest, which the callers only receive.
 */
public class GraphResponse {

    private final GraphRequest request;

    GraphResponse(GraphRequest request) {
        this.request = request;
    }
}
