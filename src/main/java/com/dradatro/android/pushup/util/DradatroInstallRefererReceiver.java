/*
 * Handles an install broadcast by first passing the intent on to the analytics library's own
 * receiver. Then, only when a non-empty tracking id is configured, it opens a tracker session,
 * records one virtual page view and sends it at once. Any exception from the tracking step is
 * logged and not thrown.
 */
package com.dradatro.android.pushup.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.pushup.pro.AppFlags;

public class DradatroInstallRefererReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs outside the try block, so it happens even when no tracking id is set or the
        // tracking later fails.
        new AnalyticsReceiver().onReceive(context, intent);

        try {
            String gaTrackingId = AppFlags.getInstance().getGoogleAnalyticsId();

            if (gaTrackingId != null && !gaTrackingId.equals("")) {

                GoogleAnalyticsTracker.getInstance().setDebug(false);
                GoogleAnalyticsTracker.getInstance().setDryRun(false);

                GoogleAnalyticsTracker.getInstance().startNewSession(gaTrackingId, context);
                // The page path is built from a template by FitnessTextUtil using the context.
                String gaInstallReferrer = FitnessTextUtil.getVirtualPagePath(context, "/apps/virtual/install/{app_feature_set}/{app_branch}");
                GoogleAnalyticsTracker.getInstance().trackPageView(gaInstallReferrer);
                // Sends the queued page view now, before the session is stopped, so the hit is not
                // left waiting for a later dispatch.
                GoogleAnalyticsTracker.getInstance().dispatch();
                GoogleAnalyticsTracker.getInstance().stopSession();
            }
        } catch (Exception e) {
            Logger.log("dradatroFitnessApps", "Failed to track App install " + e.getMessage());
        }
    }
}
