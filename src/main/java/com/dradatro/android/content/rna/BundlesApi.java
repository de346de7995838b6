/*
 * Holds one Retrofit client for the assets endpoint, whose base URL comes from a system property
 * with a built-in default. getInstance rebuilds the client whenever the property's value changes,
 * so calls can be pointed at another server between calls; a trailing slash is added because
 * Retrofit requires base URLs to end with one.
 */
package com.dradatro.android.content.rna;

import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The bundle calls of the assets service. Its base URL is the Java system property
 * dradatro.services.url when set, else the service's own host.
 */
public class BundlesApi {

    private static final String SERVICES_URL_PROPERTY = "dradatro.services.url";
    private static final String BASE_URL = "http://services.example:80/";

    private static BundlesApi instance;

    private final String baseUrl;
    private final AssetsEndpoint endpoint;

    private BundlesApi(String baseUrl) {
        this.baseUrl = baseUrl;
        endpoint = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AssetsEndpoint.class);
    }

    public static synchronized BundlesApi getInstance() {
        String url = System.getProperty(SERVICES_URL_PROPERTY, BASE_URL);
        // Compared with the URL as read, before the slash is added, so the same property value
        // keeps reusing the client.
        if (instance == null || !url.equals(instance.baseUrl)) {
            instance = new BundlesApi(url);
        }
        return instance;
    }

    /**
     * Returns a Call that has not run yet; the caller decides whether to execute or enqueue it.
     */
    public Call<BundlesStructure> getBundlesV4(Map<String, String> filter) {
        return endpoint.getBundlesV4(filter);
    }
}
