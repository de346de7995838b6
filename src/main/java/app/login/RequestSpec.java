package app.login;

/**
 * One web-service call: the request object it sends and how its response text is parsed.
 */
public interface RequestSpec {
    Object buildRequest();

    Object parseResponse(String response);
}
