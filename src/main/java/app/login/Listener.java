package app.login;

/**
 * Told of an event code by a ListenerNotifier.
 */
public interface Listener {
    void onNotify(ListenerNotifier notifier, int eventCode);
}
