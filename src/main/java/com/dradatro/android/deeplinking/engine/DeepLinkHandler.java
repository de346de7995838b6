/*
 * Dispatches a deep link by reflection to the first matching annotated method of the given routes,
 * or to the fallback when none matches. handle classifies the link as web or package, reduces it
 * to host plus path without trailing slashes, and scans each route's methods in turn; call fills
 * the chosen method's parameters from the link's query parameters.
 */
package com.dradatro.android.deeplinking.engine;

import android.net.Uri;

import com.dradatro.android.deeplinking.engine.annotations.DeepLinkHost;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkPath;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkQueryParam;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkSchemeType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Finds the route method of a deep link and calls it. A link matches a method when its host and
 * path, joined by "/", equal the method's host and path joined the same way; web links count
 * only for the app's hosts, package links only under the app's package name.
 */
public class DeepLinkHandler {

    private static final DeepLinkHandler INSTANCE = new DeepLinkHandler();

    public static DeepLinkHandler getInstance() {
        return INSTANCE;
    }

    public boolean handle(Uri deepLink, String[] hosts, String packageName, DeepLinkRoute[] routes, DeepLinkFallback fallback) {
        DeepLinkScheme scheme = null;
        // Both http and https links map to HTTPS, but only for hosts in the list; any other link
        // leaves scheme null and goes straight to the fallback.
        if (("https".equals(deepLink.getScheme()) || "http".equals(deepLink.getScheme())) && Arrays.asList(hosts).contains(deepLink.getHost())) {
            scheme = DeepLinkScheme.HTTPS;
        } else if (packageName.equals(deepLink.getScheme())) {
            scheme = DeepLinkScheme.PACKAGE;
        }
        if (scheme != null) {
            // For a package link with host run and path /details/, link becomes "run/details" once
            // the trailing slashes go; a null path adds nothing.
            String link = deepLink.getHost() + (deepLink.getPath() != null ? deepLink.getPath() : "");
            while (link.endsWith("/")) {
                link = link.substring(0, link.length() - 1);
            }
            for (DeepLinkRoute route : routes) {
                // getMethods lists only public methods, inherited ones included.
                for (Method method : route.getClass().getMethods()) {
                    DeepLinkHost host = method.getAnnotation(DeepLinkHost.class);
                    DeepLinkSchemeType type = method.getAnnotation(DeepLinkSchemeType.class);
                    DeepLinkPath path = method.getAnnotation(DeepLinkPath.class);
                    if (host != null && type != null && type.value() == scheme
                            && link.equals(path == null ? host.value() : host.value() + "/" + path.value())) {
                        call(route, method, deepLink);
                        return true;
                    }
                }
            }
        }
        // Reached both for links of another scheme or host and for links that no method matched.
        fallback.onUnhandled(deepLink);
        return false;
    }

    private static void call(DeepLinkRoute route, Method method, Uri deepLink) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Object[] arguments = new Object[parameterAnnotations.length];
        for (int i = 0; i < arguments.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof DeepLinkQueryParam) {
                    // Parameters without DeepLinkQueryParam stay null, as does one whose query
                    // parameter is absent from the link.
                    arguments[i] = deepLink.getQueryParameter(((DeepLinkQueryParam) annotation).value());
                }
            }
        }
        try {
            method.invoke(route, arguments);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // An exception thrown inside the route comes back wrapped, unchecked, with the link in
            // its message.
            throw new IllegalStateException("deep link " + deepLink + " failed", e);
        }
    }
}
