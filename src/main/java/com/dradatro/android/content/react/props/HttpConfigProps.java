/*
 * Gathers the API base URL, web base URL and auth token template into the inherited bundle under
 * the httpConfig group key, using chainable setters that skip null arguments so earlier values
 * survive.
 */
package com.dradatro.android.content.react.props;

public class HttpConfigProps extends LaunchProps {

    public HttpConfigProps baseUrl(String baseUrl) {
        if (baseUrl != null) {
            bundle.putString(PropsKeys.HttpConfig.BASE_URL, baseUrl);
        }
        return this;
    }

    public HttpConfigProps webBaseUrl(String webBaseUrl) {
        if (webBaseUrl != null) {
            bundle.putString(PropsKeys.HttpConfig.WEB_BASE_URL, webBaseUrl);
        }
        return this;
    }

    public HttpConfigProps authTokenTemplate(String authTokenTemplate) {
        if (authTokenTemplate != null) {
            bundle.putString(PropsKeys.HttpConfig.AUTH_TOKEN_TEMPLATE, authTokenTemplate);
        }
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.HTTP_CONFIG;
    }
}
