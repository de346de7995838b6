/*
 * Event of type "error" that is non-blocking and deferred; its protected constructor gives
 * BaseEvent null fields and zero elapsed time.
 */
package app.login;

public final class ErrorEvent extends BaseEvent {
    @Override
    public final String getType() {
        return "error";
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    @Override
    public final Priority getMode() {
        return Priority.DEFERRED;
    }

    protected ErrorEvent() {
        super(null, 0.0, null, null);
    }

}
