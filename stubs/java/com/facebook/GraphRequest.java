package com.facebook;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's GraphRequest (no Facebook service here): there is no Graph
 * server, so executeAsync completes at once and hands the callback an empty GraphResponse.
 */
public class GraphRequest {

    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        if (callback != null) {
            callback.onCompleted(new GraphResponse(this));
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
