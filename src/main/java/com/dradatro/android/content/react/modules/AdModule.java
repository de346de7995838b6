/*
 * Lets the React Native side request native custom-template ads and receive the results as device
 * events. JS passes a template id and a list of ad unit ids. The module keeps the ids as an array,
 * builds a new provider from them and asks its ad manager to load. Load and error callbacks arrive
 * with a position that indexes that array. A successful load is emitted with the ad's assets, and
 * an error with just the ad unit id.
 */
package com.dradatro.android.content.react.modules;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import o.AdManager;
import o.AdProvider;
import o.DfpNativeAdProvider;

public class AdModule extends ReactContextBaseJavaModule implements AdManager.AdListener {

    private static final String EVENT_NATIVE_AD_LOADED = "onNativeAdLoaded";
    private static final String EVENT_NATIVE_AD_LOADING_ERROR = "onNativeAdLoadingError";

    private static final String TAG = "AdModule";

    private DfpNativeAdProvider dfpNativeAdProvider;
    private String[] nativeAdUnitIds;
    private AdManager<NativeCustomTemplateAd> adManager;

    public AdModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The anonymous manager returns whatever provider the field holds when createProvider is
        // called, so before any request it returns null.
        adManager = new AdManager<NativeCustomTemplateAd>(reactContext) {
            @Override
            protected AdProvider createProvider() {
                return dfpNativeAdProvider;
            }
        };
        adManager.listener = this;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void requestNativeCustomTemplateAds(String templateId, ReadableArray adUnitIds) {
        // Array indexes become the positions that the ad callbacks later use to look up the ad
        // unit id.
        nativeAdUnitIds = new String[adUnitIds.size()];
        for (int i = 0; i < adUnitIds.size(); i++) {
            nativeAdUnitIds[i] = adUnitIds.getString(i);
        }

        Log.d(TAG, "requestNativeCustomTemplateAds: " + TextUtils.join(", ", nativeAdUnitIds));
        // Each request replaces the provider before load() runs, so a provider fetched through
        // createProvider during loading carries the new ad units.
        dfpNativeAdProvider = new DfpNativeAdProvider(nativeAdUnitIds, templateId);
        adManager.load();
    }

    /**
     * Our {@link AdManager} has loaded a new ad.
     *
     * @param position the position of the ad
     */
    @Override
    public void onAdLoaded(int position) {
        NativeCustomTemplateAd ad = adManager.getAd(position);
        // When the manager has no ad at this position, no event reaches JS.
        if (ad != null) {
            notifyNativeAdLoaded(nativeAdUnitIds[position], ad);
        }
    }

    /**
     * Something has gone wrong while requesting the ad.
     *
     * @param request the ad provider that lead to an error
     * @param action  the position of the ad
     * @param error   the error code
     */
    @Override public void onAdLoadingError(AdProvider request, int action, int error) {
        Log.e(TAG, "onAdLoadingError " + action);
        // The position must lie within the array kept by the latest request.
        String adUnitId = nativeAdUnitIds[action];
        WritableMap params = Arguments.createMap();
        params.putString("adUnitId", adUnitId);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NATIVE_AD_LOADING_ERROR, params);
    }

    private void notifyNativeAdLoaded(String id, NativeCustomTemplateAd ad) {
        Log.d(TAG, "notifyNativeAdLoaded: " + id);
        Bundle params = new Bundle();
        params.putString("adUnitId", id);
        // text assets are passed as text, image assets as their uri
        for (String assetName : ad.getAvailableAssetNames()) {
            if (ad.getText(assetName) != null) {
                params.putString(assetName, ad.getText(assetName).toString());
            } else if (ad.getImage(assetName) != null) {
                params.putString(assetName, ad.getImage(assetName).getUri().toString());
            }
        }

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NATIVE_AD_LOADED, Arguments.fromBundle(params));
    }

}
