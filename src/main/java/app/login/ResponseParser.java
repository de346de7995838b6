/*
 * Parses a JSON string into an instance of the requested class with Gson via the New Relic
 * wrapper, returning null instead of throwing.
 */
package app.login;

import com.dradatro.android.common.util.logging.Logger;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class ResponseParser {

    protected static <T> T unmarshall(String response, Class<T> clazz) {
        T result = null;
        // Null or empty input or a null class skips parsing; any parse exception is logged and
        // leaves null.
        if (response != null && !response.equals("") && clazz != null) {
            try {
                result = GsonInstrumentation.fromJson(new Gson(), response, clazz);
            } catch (Exception e) {
                Logger.tag("webserviceDataConverter").e(e, "unmarshall::Ex");
            }
        }
        return result;
    }
}
