/*
 * Passes an event code to its listener, with itself as the source, when a listener is set.
 */
package app.login;

public class ListenerNotifier {
    /**
     * Left out of Java serialization.
     */
    private transient Listener listener;

    public final void notifyListener(final int eventCode) {
        synchronized (this) {
            if (this.listener == null) {
                return;
            }
        }

        this.listener.onNotify(this, eventCode);
    }
}
