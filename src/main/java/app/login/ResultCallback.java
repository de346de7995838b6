package app.login;

/**
 * Callback that gets the result of a finished call.
 */
public interface ResultCallback {
    void onResult(Object result);
}
