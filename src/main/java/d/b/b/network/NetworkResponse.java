/*
 * Holds the result of a network request: body, status code and headers. One constructor records
 * only the request, leaving body and headers null and the status 0; the other holds results with
 * no request. Package-private fields let code in this package fill them in directly.
 */
package d.b.b.network;

import java.util.List;
import java.util.Map;

public class NetworkResponse {
    String body = null;
    int statusCode = 0;
    Map<String, List<String>> headers = null;
    RequestInfo request;
    public NetworkResponse(RequestInfo request) {
        this.request = request;
    }

    public NetworkResponse(String body, int code, Map<String, List<String>> headers) {
        this.body = body;
        this.statusCode = code;
        this.headers = headers;
    }

    public RequestInfo getRequest() {
        return this.request;
    }

    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    public String getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
