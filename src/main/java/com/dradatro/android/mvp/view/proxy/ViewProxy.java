package com.dradatro.android.mvp.view.proxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands between a presenter and its view: every view call becomes an action that runs on the
 * attached view at once, or waits until a view is attached. Sticky (persistent) actions are kept
 * and run again on each view attached later.
 */
public abstract class ViewProxy {

    private Object view;
    private final List<ViewAction> pending = new ArrayList<>();

    public Object getView() {
        return view;
    }

    public synchronized void attachView(Object view) {
        this.view = view;
        List<ViewAction> actions = new ArrayList<>(pending);
        pending.clear();
        for (ViewAction action : actions) {
            dispatch(action);
        }
    }

    public synchronized void detachView() {
        view = null;
    }

    protected synchronized void dispatch(ViewAction action) {
        if (view == null || action.isSticky() || action.isPersistent()) {
            pending.add(action);
        }
        if (view != null) {
            action.execute(view);
        }
    }

    /**
     * One call of a view method.
     */
    public interface ViewAction {

        void execute(Object view);

        default int getActionId() {
            return 0;
        }

        default boolean isPersistent() {
            return false;
        }

        default int getType() {
            return 0;
        }

        default boolean isSticky() {
            return false;
        }
    }
}
