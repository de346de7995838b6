package com.dradatro.android.content.react.props;

import android.os.Bundle;

/**
 * Builds one part of the props that a React screen is launched with, kept under getKey.
 */
public abstract class LaunchProps {

    protected final Bundle bundle = new Bundle();

    public Bundle get() {
        return bundle;
    }

    public abstract String getKey();
}
