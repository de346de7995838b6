package com.dradatro.android.deeplinking.engine;

/**
 * The app's deep links: the web hosts it answers for, its routes and its fallback.
 */
public class DeepLinkConfiguration {

    private final String[] hosts;
    private final DeepLinkRoute[] routes;
    private final DeepLinkFallback fallback;

    public DeepLinkConfiguration(String[] hosts, DeepLinkRoute[] routes, DeepLinkFallback fallback) {
        this.hosts = hosts;
        this.routes = routes;
        this.fallback = fallback;
    }

    public String[] getHosts() {
        return hosts;
    }

    public DeepLinkRoute[] getRoutes() {
        return routes;
    }

    public DeepLinkFallback getFallback() {
        return fallback;
    }
}
