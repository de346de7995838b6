package com.dradatro.android.network.assets;

import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoint for asset metadata; each filter map becomes query parameters on the request.
 */
public interface AssetsEndpoint {
    /**
     * Only the exercise videos call sets this JSON content-type header.
     */
    @Headers("Content-type: application/json")
    @GET("/assets/v3/results_exercise_videos.json")
    Call<VideoStructure> getResultsExerciseVideosV3(@QueryMap Map<String, String> filter);

    /**
     * Both bundle calls hit the same path and differ only in return type: a Call or an
     * Observable.
     */
    @GET("/assets/v4/bundles/react_native_bundle.json")
    Call<BundlesStructure> getBundlesV4(@QueryMap Map<String, String> filter);

    @GET("/assets/v4/bundles/react_native_bundle.json")
    Observable<BundlesStructure> getBundlesObservableV4(@QueryMap Map<String, String> filter);
}
