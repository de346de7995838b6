/*
 * Empties both panes of a SplitContainer, the primary one first and then the secondary one, when
 * run (for example when posted to a thread).
 */
package app.login;

public final class ClearViewsRunnable implements Runnable {
    private final SplitContainer container;

    @Override
    public final void run() {
        SplitContainer container = this.container;
        container.primaryContainer.removeAllViews();
        container.secondaryContainer.removeAllViews();
    }

    public ClearViewsRunnable(SplitContainer container) {
        this.container = container;
    }
}
