package com.dradatro.android.deeplinking.engine;

/**
 * Implemented by the Application of an app that handles deep links.
 */
public interface DeepLinkConfigurationProvider {

    DeepLinkConfiguration getDeepLinkConfiguration();
}
