package com.dradatro.android.deeplinking.engine.data;

/**
 * How a deep link reaches the app: as a web link to one of the app's hosts, or under the app's
 * package name as its scheme.
 */
public enum DeepLinkScheme {
    HTTPS,
    PACKAGE
}
