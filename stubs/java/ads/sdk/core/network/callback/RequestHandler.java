/*
 * Stand-in for the ad SDK's request handler type, which d.b.b.network.RequestExecutor implements.
 * Nothing calls through it, so it declares nothing.
 */
package ads.sdk.core.network.callback;

public interface RequestHandler {
}
