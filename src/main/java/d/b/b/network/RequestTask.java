/*
 * Runs one HTTP exchange for a NetworkRequest on whatever thread executes it, retrying and then
 * reporting the final NetworkResponse to a listener. run drives the retry loop, and send makes a
 * single attempt. Each attempt builds the URL, writes the headers and body, reads the status and
 * text, and wraps them with the request attached.
 */
package d.b.b.network;

import ads.sdk.core.network.callback.ResponseListener;
import ads.sdk.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a NetworkRequest, trying again up to its retry count while there is no answer or a server
 * error (5xx), and hands the last response to the listener.
 */
class RequestTask implements Runnable {
    private NetworkRequest request;
    private ResponseListener listener;

    RequestTask(NetworkRequest request, ResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays this request-only response if every attempt throws; a 5xx from the last attempt is
        // passed on as it came.
        NetworkResponse response = new NetworkResponse(this.request);
        // At most retryCount + 1 attempts run, with no pause between them: a retry count of 2
        // gives three tries. Any status below 500, 4xx included, ends the loop at once.
        for (int attempt = 0; attempt <= this.request.getRetryCount(); attempt++) {
            try {
                response = send();
                if (response.statusCode < 500) {
                    break;
                }
            } catch (Exception e) {
                Logger.log("[InMobi]-4.5.6", "Request to " + this.request.getUrl() + " failed", e);
            }
        }
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    private NetworkResponse send() throws Exception {
        String url = this.request.getUrl();
        String query = this.request.getQueryBody();
        if (query != null && query.length() > 0) {
            // Uses & when the URL already has a query: "/path?a=1" plus "b=2" gives
            // "/path?a=1&b=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
        connection.setRequestMethod(this.request.getMethod().name());
        for (Map.Entry<String, String> header : this.request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        String body = this.request.getPostBody();
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        int code = connection.getResponseCode();
        // Error statuses carry their text on the error stream, which may be null, hence the check
        // below.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
        }
        NetworkResponse response = new NetworkResponse(text.toString("UTF-8"), code, connection.getHeaderFields());
        response.request = this.request;
        return response;
        } finally {
            connection.disconnect();
        }
    }
}
