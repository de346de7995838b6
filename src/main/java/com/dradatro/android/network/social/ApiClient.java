package com.dradatro.android.network.social;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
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
            service = builder(url).build().create(SocialEndpoint.class);
        }
        return service;
    }

    /**
     * The same service, its calls as Observables that run when subscribed.
     */
    public static SocialEndpointReactive getReactiveInstance() {
        return builder(System.getProperty(SERVICES_URL_PROPERTY, BASE_URL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SocialEndpointReactive.class);
    }

    private static Retrofit.Builder builder(String url) {
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .addConverterFactory(GsonConverterFactory.create());
    }
}
