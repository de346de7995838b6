package com.dradatro.android.content;

/**
 * How the app hosts its React screens: the callbacks to its own screens.
 */
public class ContentConfiguration {

    private final ContentCallbacks callbacks;

    public ContentConfiguration(ContentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public ContentCallbacks getCallbacks() {
        return callbacks;
    }
}
