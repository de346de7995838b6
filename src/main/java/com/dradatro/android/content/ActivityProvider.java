package com.dradatro.android.content;

import android.app.Activity;

/**
 * Gives the activity that the React screens run in, if any.
 */
public interface ActivityProvider {

    Activity getActivity();
}
