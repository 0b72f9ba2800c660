/*
 * Stand-in for the ad SDK's response callback that d.b.b.network.RequestExecutor hands to its RequestTask.
 * A request that got no answer is reported with status code 0 and no body.
 */
package ads.sdk.core.network.callback;

import d.b.b.network.NetworkResponse;

public interface ResponseListener {
    void onResponse(NetworkResponse response);
}
