package com.dradatro.android.content;

/**
 * The view of one screen, for the tracker.
 */
public class ScreenViewCommand {

    public final String screenName;

    public ScreenViewCommand(String screenName) {
        this.screenName = screenName;
    }
}
