/*
 * Sends a string body to a URL in one blocking HTTP request, then disconnects.
 */
package d.b.b.metrics;

import ads.sdk.core.util.MapUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
    public static void post(String urlString, String data) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
        String userAgent = MapUtils.getUserAgent();
        connection.setRequestProperty("User-Agent", userAgent);
        // Enabling output makes HttpURLConnection send a POST; the body is written in the platform
        // default charset.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(data);
        writer.flush();
        writer.close();
        // Reading the status code forces the request to complete; the code is discarded, and any
        // IOException reaches the caller.
        connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
