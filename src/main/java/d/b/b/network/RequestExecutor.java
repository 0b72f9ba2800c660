/*
 * Runs network requests asynchronously on one shared thread pool; execute queues a task for the
 * request and listener, then returns at once.
 */
package d.b.b.network;

import ads.sdk.core.network.callback.RequestHandler;
import ads.sdk.core.network.callback.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor implements RequestHandler {

    private static RequestExecutor instance = null;

    /**
     * With a fixed pool, at most 15 requests run together; the rest wait in the pool's unbounded
     * queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(15);

    private RequestExecutor() {

    }

    public static RequestExecutor getInstance() {
        // Double-checked locking creates the single instance lazily on first use.
        if (RequestExecutor.instance == null) {
            synchronized (RequestExecutor.class) {
                if (RequestExecutor.instance == null) {
                    RequestExecutor.instance = new RequestExecutor();
                }
            }
        }

        return RequestExecutor.instance;
    }

    public void execute(NetworkRequest request, ResponseListener listener) {
        this.executor.execute(new RequestTask(request, listener));
    }
}
