package app.login;

import android.view.ViewGroup;

/**
 * The two panes of a split screen.
 */
public class SplitContainer {
    public ViewGroup primaryContainer;
    public ViewGroup secondaryContainer;
}
