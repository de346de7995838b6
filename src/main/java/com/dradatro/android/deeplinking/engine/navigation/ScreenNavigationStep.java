/*
 * Navigation step that appends one explicit intent for a fixed activity class, carrying the extras
 * it was built with.
 */
package com.dradatro.android.deeplinking.engine.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Opens one screen with the given extras.
 */
public class ScreenNavigationStep implements NavigationStep<Activity> {

    private final Class<? extends Activity> screen;
    private final Bundle extras;

    public ScreenNavigationStep(Class<? extends Activity> screen, Bundle extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @Override
    public void addTo(Context context, List<Intent> intents) {
        // Appends rather than replaces, so screens added by earlier steps stay beneath this one
        // when the list is started.
        intents.add(new Intent(context, screen).putExtras(extras));
    }
}
