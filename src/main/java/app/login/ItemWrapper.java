/*
 * Pairs a Dispatcher with an item index and type and forwards dispatch calls to it; with a null
 * delegate, dispatch does nothing.
 */
package app.login;

public final class ItemWrapper implements Dispatcher {
    final ItemType itemType;
    final Dispatcher delegate;
    final int index;
    /**
     * Placeholder with index -1, UNKNOWN type and no delegate, so dispatching through it has no
     * effect.
     */
    static final ItemWrapper NONE = new ItemWrapper(-1, ItemType.UNKNOWN, null);

    public ItemWrapper(int targetItem, ItemType itemType, Dispatcher dispatcher) {
        if (itemType == null) {
            throw new IllegalArgumentException("itemType cannot be null");
        }
        this.index = targetItem;
        this.itemType = itemType;
        this.delegate = dispatcher;
    }

    @Override
    public final void dispatch(DispatchTarget target, DispatchData data) {
        if (this.delegate != null) {
            this.delegate.dispatch(target, data);
        }
    }
}
