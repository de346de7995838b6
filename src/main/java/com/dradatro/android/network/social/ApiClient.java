package com.dradatro.android.network.social;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the social service. Its base URL is the Java system property
 * dradatro.services.url when set, else the service's own host.
 */
public class ApiClient {

    private static final String SERVICES_URL_PROPERTY = "dradatro.services.url";
    private static final String BASE_URL = "http://services.example:80/";

    private static String baseUrl;
    private static SocialEndpoint service;

    public static synchronized SocialEndpoint getInstance() {
        String url = System.getProperty(SERVICES_URL_PROPERTY, BASE_URL);
        if (service == null || !url.equals(baseUrl)) {
            baseUrl = url;
            service = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SocialEndpoint.class);
        }
        return service;
    }
}
