/*
 * Runs EventBatcher against a local HTTP server. The test checks that a full batch is posted as
 * JSON carrying the batcher's id, user and events, and that the write callback reports success.
 * The server context adds each request body to a queue. Both waits are 10-second polls on queues,
 * so a lost post ends the test instead of blocking it. The test then checks the order in which
 * shouldFlush answers.
 */
package d.b.b.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tracker.config.GoalResult;

/** Entries are batched and the batch is posted to the configured url. */
@RunWith(RobolectricTestRunner.class)
public class EventBatcherTest {

    @Test
    public void aFullBatchIsPostedToTheConfiguredUrl() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back to build the url below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/metrics", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 204 response with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Map<String, Object> settings = new HashMap<>();
            settings.put("", 2);
            settings.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/metrics");
            MetricsConfig config = new MetricsConfig();
            // With these settings, the second add below is enough to post the batch.
            config.update(settings);
            BlockingQueue<Boolean> written = new LinkedBlockingQueue<>();
            EventBatcher batcher = new EventBatcher(7, "reader", written::add);
            batcher.setConfig(config);

            batcher.add(new MetricEntry(GoalResult.GOAL_SUCCESS, new JSONObject().put("verse", 1)));
            batcher.add(new MetricEntry(GoalResult.GOAL_FAILURE, new JSONObject().put("verse", 2)));
            JSONObject batch = new JSONObject(bodies.poll(10, TimeUnit.SECONDS));
            assertEquals(7, batch.getInt("id"));
            assertEquals("reader", batch.getString("user"));
            assertEquals(2, batch.getJSONArray("events").length());
            assertEquals(2, batch.getJSONArray("events").getJSONObject(1).getJSONObject("").getInt("verse"));
            // The callback passed to the constructor receives true once the post has gone through.
            assertTrue(written.poll(10, TimeUnit.SECONDS));

            // the first call and then every count-th call
            assertTrue(batcher.shouldFlush());
            assertFalse(batcher.shouldFlush());
            assertTrue(batcher.shouldFlush());
        } finally {
            // Stopped with no delay, even when an assertion fails.
            server.stop(0);
        }
    }
}
