/*
 * Stands in for a native ad module: it answers JavaScript ad requests with onNativeAdLoaded device
 * events instead of loading real ads. A static initializer builds three sample ads once.
 * requestNativeAds copies the requested ids and calls requestAd, which runs a background task on
 * the thread-pool executor. That task emits events through notifyNativeAdLoaded. The call passes a
 * count of 0, so the loop is skipped and each requested id gets one event that carries only that
 * id.
 */
package com.dradatro.android.content.react.modules;

import android.os.AsyncTask;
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
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MockedAdModule extends ReactContextBaseJavaModule
{

    /**
     * Also the module name seen by JavaScript, so this class registers as "AdModule".
     */
    private static final String TAG = "AdModule";
    /**
     * A shared static list, filled once when the class loads; requestAd reads it from background
     * threads by index.
     */
    static List<NativeAd> ads = new ArrayList<>();

    static
    {
        NativeAd ad = new NativeAd("123");
        ad.imageUrl = "https://media.example/blog/vcdn133/wp-content/uploads/2016/07/12.07._How-Often-Should-You-Work-Out2.jpg";
        ad.headline = "Du willst abnehmen? So oft solltest du trainieren!";
        ad.bodyText = "Wie viele Trainingseinheiten sind optimal, um abzunehmen? Personaltrainer Jonas Weber gibt dir die richtigen Tipps für deinen Abnehmerfolg.";
        ad.ctaText = "Read more";
        // Each sample ad gets its own Bundle; the showCta flag reaches JavaScript inside the
        // converted extras map.
        Bundle extras = new Bundle();
        extras.putBoolean("showCta", true);
        ad.extras = extras;
        ads.add(ad);

        ad = new NativeAd("456");
        ad.imageUrl = "https://media.example/blog/vcdn133/wp-content/uploads/2016/09/18.09._Running-1.jpg";
        ad.headline = "Intervalltraining oder Dauerlauf - was bringt mehr?";
        ad.bodyText = "Intervalltraining oder Dauerlauf – was bringt mehr? So profitierst du von den unterschiedlichen Trainingsmethoden und integrierst sie sinnvoll in dein Training.";
        ad.ctaText = "Read more";
        extras = new Bundle();
        extras.putBoolean("showCta", false);
        ad.extras = extras;
        ads.add(ad);

        ad = new NativeAd("789");
        ad.imageUrl = "https://media.example/blog/vcdn133/wp-content/uploads/2015/02/rsz_istock_000041676086_xxxlarge2.jpg";
        ad.headline = "Die 7 Phasen des Marathons - bist du bereit?";
        ad.bodyText = "Du möchtest eine lange Strecke laufen, aber bist skeptisch, ob du das Zeug dazu hast? Bereite dich nicht nur körperlich, sondern auch mental auf diese 7 Phasen des Marathons vor.";
        ad.ctaText = "Weiterlesen";
        extras = new Bundle();
        extras.putBoolean("showCta", true);
        ad.extras = extras;
        ads.add(ad);
    }

    public MockedAdModule(ReactApplicationContext reactContext)
    {
        super(reactContext);
    }

    @Override
    public String getName()
    {
        return TAG;
    }

    @ReactMethod
    public void requestNativeAds(ReadableArray ids)
    {
        // The ids are copied into a plain list on the bridge thread before anything runs in the
        // background.
        List<String> adKeys = new ArrayList<>(ids.size());
        for (int i = 0; i < ids.size(); i++)
        {
            adKeys.add(ids.getString(i));
        }

        // With a count of 0 and ids ["a", "b"], the task emits two events, with ids "a" and "b"
        // and all other fields null.
        requestAd(adKeys, 0);

        // The log is written after the task is scheduled, so events may be emitted before or after
        // this line runs.
        Log.d(TAG, "requestNativeAds: " + TextUtils.join(", ", adKeys));
    }

    void requestAd(final List<String> ids, final int count)
    {
        // The New Relic wrapper runs the task on AsyncTask's thread-pool executor, so tasks from
        // separate requests can run at the same time.
        AsyncTaskInstrumentation.executeOnExecutor(new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                int i;
                for (i = 0; i < count; i++)
                {
                    // wait for a while
                    try
                    {
                        // This gives one second between ads; an interrupt only shortens that wait,
                        // and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e)
                    {
                        // ignored
                    }

                    // get next ad
                    int idx = i % ads.size();
                    // The index wraps around the three samples: a count of 5 picks ads 0, 1, 2, 0,
                    // 1.
                    NativeAd ad = ads.get(idx);

                    // notify about the new ad
                    notifyNativeAdLoaded(ad);
                }

                // After the loop i equals count, so this branch runs only when count is 0 or less.
                if (i == 0)
                {
                    // we have no ads to load
                    for (String id : ids)
                    {
                        // notify, that there is no ad
                        NativeAd emptyAd = new NativeAd(id);
                        // A placeholder built from the id alone, with null text fields and the
                        // default empty extras.
                        notifyNativeAdLoaded(emptyAd);
                    }
                }
                return null;
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void notifyNativeAdLoaded(NativeAd ad)
    {
        // toString leaves out ctaText and extras, so the log shows less than the event carries.
        Log.d(TAG, "notifyNativeAdLoaded: " + ad.toString());

        WritableMap eventData = Arguments.createMap();
        eventData.putString("id", ad.id);
        eventData.putString("imageUrl", ad.imageUrl);
        eventData.putString("headline", ad.headline);
        eventData.putString("bodyText", ad.bodyText);
        eventData.putString("ctaText", ad.ctaText);
        // The extras Bundle is converted to a bridge map; ads built from an id alone have empty
        // extras.
        eventData.putMap("extras", Arguments.fromBundle(ad.extras));

        // Sent through the device event emitter under the name "onNativeAdLoaded"; JavaScript
        // listeners pick it up by that name.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onNativeAdLoaded", eventData);
    }

    /**
     * A plain holder whose package-private fields are set directly by the static initializer, and
     * read by notifyNativeAdLoaded and toString.
     */
    static final class NativeAd
    {
        String id;
        String imageUrl;
        String headline;
        String bodyText;
        String ctaText;
        Bundle extras = new Bundle();

        NativeAd(String id)
        {
            this.id = id;
        }

        @Override
        public String toString()
        {
            return "Ad{" +
                    "id='" + this.id + '\'' +
                    ", imageUrl='" + this.imageUrl + '\'' +
                    ", headline='" + this.headline + '\'' +
                    ", bodyText='" + this.bodyText + '\'' +
                    '}';
        }
    }
}
