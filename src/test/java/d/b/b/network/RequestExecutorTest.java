/*
 * Runs a local HTTP server on a free loopback port before each test and drives the RequestExecutor
 * singleton against it. Each listener callback puts its response in a blocking queue, so the test
 * thread can wait for it with a timeout. The /echo handler records method, raw query, User-Agent
 * and body as one newline-joined string, which the tests split back into four parts. The /busy
 * handler answers 503 until its third call. The server is stopped after every test, and one test
 * also stops it early to see how a request with no answer is reported.
 */
package d.b.b.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import android.provider.Settings;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests go out with their query or body and headers; the response reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    private final BlockingQueue<NetworkResponse> responses = new LinkedBlockingQueue<>();
    private final AtomicInteger calls = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Port 0 lets the system pick a free port; base is built from the port actually bound once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The four fields are joined with newlines and later split with a limit of 4, so a
            // body that contains newlines stays whole in the last part.
            seen.add(exchange.getRequestMethod() + "\n" + exchange.getRequestURI().getRawQuery() + "\n"
                    + exchange.getRequestHeaders().getFirst("User-Agent") + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Served", "yes");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/busy", exchange -> {
            // The counter counts every hit across the test: calls 1 and 2 get 503 and later calls
            // get 200; a length of -1 sends no body.
            exchange.sendResponseHeaders(calls.incrementAndGet() < 3 ? 503 : 200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsAQueryPostSendsJsonAndTheResponseComesBack() throws Exception {
        NetworkRequest get = new NetworkRequest(base + "/echo", NetworkRequest.BodyType.KEY_VAL, NetworkRequest.HttpMethod.GET);
        // The listener may run on another thread; the blocking queue hands the response to the
        // test thread, and a poll timeout fails the test instead of hanging it.
        RequestExecutor.getInstance().execute(get, responses::add);
        NetworkResponse response = responses.poll(10, TimeUnit.SECONDS);
        assertSame(get, response.getRequest());
        assertEquals(200, response.getStatusCode());
        assertEquals("ok", response.getBody());
        assertEquals("yes", response.getHeaders().get("X-served").get(0));
        String[] request = seen.take().split("\n", 4);
        assertEquals("GET", request[0]);
        assertEquals(get.getHeaders().get("User-Agent"), request[2]);
        // The GET query must carry exactly three parameters, and the pattern accepts u-key-ver=1
        // at any position among them.
        assertEquals(3, request[1].split("&").length);
        assertTrue(request[1].matches("(.*&)?u-key-ver=1(&.*)?"));
        // A GET sends no body, so the fourth part is empty.
        assertEquals("", request[3]);

        NetworkRequest post = new NetworkRequest(base + "/echo", NetworkRequest.BodyType.JSON, NetworkRequest.HttpMethod.POST);
        RequestExecutor.getInstance().execute(post, responses::add);
        assertEquals(200, responses.poll(10, TimeUnit.SECONDS).getStatusCode());
        request = seen.take().split("\n", 4);
        assertEquals("POST", request[0]);
        // A POST has no query, so getRawQuery gives null, which string concatenation turns into
        // "null".
        assertEquals("null", request[1]);
        // The POST body must parse as JSON and carry the key version as the string "1".
        assertEquals("1", new JSONObject(request[3]).getString("u-key-ver"));
    }

    @Test
    public void serverErrorsAreRetriedAsSetAndNoAnswerGivesCodeZero() throws Exception {
        NetworkRequest request = new NetworkRequest(base + "/busy", NetworkRequest.BodyType.KEY_VAL, NetworkRequest.HttpMethod.GET);
        // A retry count of 1 allows one retry after the first try: both calls get 503, so calls is
        // 2 and the last 503 is what the listener receives.
        request.setRetryCount(1);
        RequestExecutor.getInstance().execute(request, responses::add);
        assertEquals(503, responses.poll(10, TimeUnit.SECONDS).getStatusCode());
        assertEquals(2, calls.get());
        // The counter is already at 2, so the very next call gets 200. Calls reaches only 3
        // although three retries were allowed, which shows that a success ends the retries.
        request.setRetryCount(3);
        RequestExecutor.getInstance().execute(request, responses::add);
        assertEquals(200, responses.poll(10, TimeUnit.SECONDS).getStatusCode());
        assertEquals(3, calls.get());

        // With the server stopped, no connection can be made. The listener must still be called,
        // with code 0 and a null body, and the longer wait leaves room for the retries.
        server.stop(0);
        RequestExecutor.getInstance().execute(request, responses::add);
        NetworkResponse none = responses.poll(30, TimeUnit.SECONDS);
        assertEquals(0, none.getStatusCode());
        assertNull(none.getBody());
    }
}
