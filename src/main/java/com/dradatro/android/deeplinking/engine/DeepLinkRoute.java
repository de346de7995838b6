package com.dradatro.android.deeplinking.engine;

/**
 * A handler of deep links: its public methods, annotated with the host, path and scheme they
 * handle, are called with the link's query parameters.
 */
public interface DeepLinkRoute {
}
