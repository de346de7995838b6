package com.dradatro.android.deeplinking.engine;

import android.net.Uri;

/**
 * Gets the deep links that no route handles.
 */
public interface DeepLinkFallback {

    void onUnhandled(Uri deepLink);
}
