/*
 * Holds the application context in one process-wide instance. The context stays null until
 * setContext is called, so readers such as LcCallbacks need it set first.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;

/**
 * The agent's settings shared by its layers: the application context.
 */
public class AdkSettings {

    private static final AdkSettings theInstance = new AdkSettings();

    private Context context = null;

    private AdkSettings() {
    }

    public static AdkSettings getInstance() {
        return theInstance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
