/*
 * Abstract base for a request to an endpoint: subclasses build the body string and a JSON
 * parameter object, and the method defaults to POST.
 */
package ads.slots;

import org.json.JSONObject;

public abstract class ApiRequest {
    protected String endpoint;
    protected static String postMethod = "POST";
    protected static String getMethod = "GET";

    public ApiRequest(String endpoint) {
        this.endpoint = endpoint;
    }

    public abstract String buildBody();

    public abstract JSONObject buildParams();

    protected String getDefaultMethod() {
        return postMethod;
    }
}
