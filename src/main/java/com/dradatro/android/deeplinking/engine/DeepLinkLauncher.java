/*
 * Takes the navigation steps the navigator holds, lets each add its intents in order, and starts
 * them from the given activity as one stack.
 */
package com.dradatro.android.deeplinking.engine;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.deeplinking.engine.navigation.NavigationStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the screens of the pending deep-link navigation from an activity.
 */
public class DeepLinkLauncher {

    private static final DeepLinkLauncher INSTANCE = new DeepLinkLauncher();

    public static DeepLinkLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // takePending hands over the list and leaves an empty one, so a second launch starts
        // nothing until navigate is called again.
        for (NavigationStep step : DeepLinkNavigator.getInstance().takePending()) {
            step.addTo(activity, intents);
        }
        // A step may add no intent, as the suggestions step does; with no intents at all, nothing
        // is started.
        if (!intents.isEmpty()) {
            activity.startActivities(intents.toArray(new Intent[intents.size()]));
        }
    }
}
