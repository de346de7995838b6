package com.dradatro.android.deeplinking.engine;

import com.dradatro.android.deeplinking.engine.navigation.NavigationStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the navigation that the last handled deep link asked for until it is launched.
 */
public class DeepLinkNavigator {

    private static final DeepLinkNavigator INSTANCE = new DeepLinkNavigator();

    private List<NavigationStep> pending = new ArrayList<>();

    public static DeepLinkNavigator getInstance() {
        return INSTANCE;
    }

    public synchronized void navigate(List<NavigationStep> steps) {
        pending = new ArrayList<>(steps);
    }

    synchronized List<NavigationStep> takePending() {
        List<NavigationStep> steps = pending;
        pending = new ArrayList<>();
        return steps;
    }
}
