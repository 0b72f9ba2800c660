/*
 * Describes one HTTP request: its URL, method, body format, parameters and User-Agent header. The
 * body is built from the parameter map either as a key-value string or as JSON. The method decides
 * whether that body is exposed as a post body or as a query string. A retry count is stored for
 * whatever runs the request.
 */
package d.b.b.network;

import ads.sdk.core.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequest implements RequestInfo {
    public enum HttpMethod {
        GET,
        POST,
        PUT,
    }

    public enum BodyType {
        KEY_VAL,
        JSON,
    }
    protected static HashMap<String, Object> headers;
    protected HashMap<String, Object> params = new HashMap<String, Object>();

    private BodyType dataType = BodyType.KEY_VAL;
    private String url = null;
    private HttpMethod method = HttpMethod.POST;
    private int retryCount = 0;
    /**
     * The constructor arguments override the field defaults; ParamUtils prepares the params before
     * they are used.
     */
    public NetworkRequest(String url, BodyType type, HttpMethod method) {
        this.headers = new HashMap<String, Object>();
        ParamUtils.init(this.params, null, true);
        this.headers.put("User-Agent", MapUtils.getUserAgent());
        this.dataType = type;
        this.url = url;
        this.method = method;
    }

    /**
     * KEY_VAL joins the params with "&" through MapUtils; JSON builds an object from the params
     * converted to strings, so every value appears as a string in the output.
     */
    private String buildBody() {
        String data = null;
        Map<String, String> stringParams = MapUtils.toStringMap(params);
        switch (dataType) {
            case KEY_VAL:
                data = MapUtils.toQueryString(params, "&");
                break;
            case JSON:
                JSONObject json = new JSONObject(stringParams);
                data = json.toString();
                break;
        }

        return data;
    }

    public void encodeParams() {
        ParamUtils.encode(this.params);
    }

    protected void setUrl(String url) {
        // Blank input such as "  " is ignored and the existing URL stays.
        boolean isNeitherNullNorEmpty = url != null && !"".equals(url.trim());
        if (isNeitherNullNorEmpty) {
            this.url = url;
        }
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void resetParams() {
        ParamUtils.reset(this.params);
    }

    public Map<String, String> getHeaders() {
        return MapUtils.toStringMap(this.headers);
    }

    protected String getPostBody() {
        String data = null;
        // For GET this returns null while getQueryBody returns the body; for any other method it
        // is the reverse, so at most one of the two is non-null.
        if (this.method != HttpMethod.GET) {
            data = this.buildBody();
        }
        return data;
    }

    protected String getQueryBody() {
        String data = null;
        if (this.method == HttpMethod.GET) {
            data = this.buildBody();
        }
        return data;
    }

    protected HttpMethod getMethod() {
        return this.method;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    protected String getUrl() {
        return this.url;
    }
}
