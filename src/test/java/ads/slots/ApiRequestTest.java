/*
 * Uses a minimal subclass to check that an ApiRequest's default method is POST and its endpoint is
 * kept, and that a subclass returning the inherited getMethod field gets GET instead.
 */
package ads.slots;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class ApiRequestTest {
    private static class BodyRequest extends ApiRequest {
        BodyRequest() {
            // The endpoint given here is read back through the endpoint field at the end of the
            // test.
            super("forecast");
        }

        @Override
        public String buildBody() {
            return "{}";
        }

        @Override
        public JSONObject buildParams() {
            return null;
        }
    }

    @Test
    public void methodIsPostUnlessSubclassOverridesIt() {
        assertEquals("POST", new BodyRequest().getDefaultMethod());
        // The anonymous subclass overrides only getDefaultMethod, so the body and params still
        // come from BodyRequest.
        ApiRequest getRequest = new BodyRequest() {
            @Override
            protected String getDefaultMethod() {
                return getMethod;
            }
        };
        assertEquals("GET", getRequest.getDefaultMethod());
        assertEquals("forecast", getRequest.endpoint);
    }
}
