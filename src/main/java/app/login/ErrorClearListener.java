/*
 * Passes any event on to the owning form's listener as a clear notification, and does nothing
 * while no listener is set.
 */
package app.login;

final class ErrorClearListener implements EventListener {
    private final FormLayout owner;

    @Override
    public final void onEvent(final Object event) {
        if (owner.listener != null) {
            owner.listener.onClear();
        }
    }

    ErrorClearListener(final FormLayout formLayout) {
        owner = formLayout;
    }

}
