package com.dradatro.android.pushup.fragments;

import android.support.v4.app.Fragment;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;

/**
 * Base for pages that react to view switch events; subclasses call registerObservers, and
 * onDestroyView always unregisters.
 */
public abstract class ViewSwitchFragment extends Fragment {

    /**
     * Whether it has been viewed earlier.
     */
    protected boolean viewed;

    /**
     * Empty by default; subclasses may override it.
     */
    protected void reset(){

    }

    /**
     * Unregisters the current fragment from the {@link com.dradatro.android.common.util.events.EventManager}
     */
    @Override
    public void onDestroyView() {
        // Unregistering here means an event never reaches a fragment whose view is gone, where
        // updates would touch removed widgets.
        super.onDestroyView();
        unregisterObservers();
    }

    /**
     * Registers to the {@link com.dradatro.android.common.util.events.EventManager}
     */
    protected void registerObservers() {
        // Registers for VIEW_SWITCHED events of type ViewSwitchEvent.
        EventManager.getInstance().registerObserver(this, EventMethod.VIEW_SWITCHED.getName(), ViewSwitchEvent.class);
    }

    /**
     * Unregisters from the {@link com.dradatro.android.common.util.events.EventManager}
     */
    protected void unregisterObservers() {
        EventManager.getInstance().unregisterObserver(this, ViewSwitchEvent.class);
    }

    /**
     * Method that is invoked when the displayed view has been switched.
     *
     * @param event the event
     */
    protected abstract void onViewSwitched(ViewSwitchEvent event);
}
