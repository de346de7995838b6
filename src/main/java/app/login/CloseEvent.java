/*
 * Event of type "close" that is blocking and deferred; the constructor passes its arguments to
 * BaseEvent, adding a trailing byte of 0.
 */
package app.login;

import java.util.Map;

public final class CloseEvent extends BaseEvent {

    public CloseEvent(String event, double elapsedSeconds, String component, Map<String, String> metadata) {
        super(event, elapsedSeconds, component, metadata, (byte) 0);
    }

    @Override
    public final String getType() {
        return "close";
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    @Override
    public final Priority getMode() {
        return Priority.DEFERRED;
    }
}
