package app.login;

/**
 * Told when a dialog has been dismissed.
 */
public interface DismissHandler {
    void onDismissed();
}
