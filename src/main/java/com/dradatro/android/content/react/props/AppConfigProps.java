/*
 * Builds launch props for the app-config key by writing values into the inherited bundle, and each
 * setter returns this so calls can be chained.
 */
package com.dradatro.android.content.react.props;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.content.rna.RnaUtils;

public class AppConfigProps extends LaunchProps {

    public AppConfigProps testAdsEnabled(boolean testAdsEnabled) {
        bundle.putBoolean(PropsKeys.AppConfig.TEST_ADS_ENABLED, testAdsEnabled);
        return this;
    }

    public AppConfigProps newsFeedVisits(Context context) {
        SharedPreferences preferences = RnaUtils.getPreferences(context);
        // Copies the stored visit count into the props; a missing preference gives 0.
        int newsFeedVisits = preferences.getInt(PropsKeys.AppConfig.NEWS_FEED_VISITS, 0);
        bundle.putInt(PropsKeys.AppConfig.NEWS_FEED_VISITS, newsFeedVisits);
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.APP_CONFIG;
    }
}
