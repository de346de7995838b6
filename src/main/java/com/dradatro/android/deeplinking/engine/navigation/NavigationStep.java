package com.dradatro.android.deeplinking.engine.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * One step of the navigation a deep link asks for; T is the kind of screen the step acts on.
 * The steps add to the intents that are started together, the last on top.
 */
public interface NavigationStep<T> {

    void addTo(Context context, List<Intent> intents);
}
