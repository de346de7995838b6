/*
 * Copies a freshly received AppSettings payload into the shared RemoteSettingsCache kept on
 * AppSettingsHolder, then announces the change on the default EventBus. Payloads of any other type
 * are ignored and produce no event. The cache is created lazily on the first accepted payload and
 * is then updated field by field in place, so code holding it sees new values without fetching it
 * again. Optional nested sections overwrite their cached values only when the section is present
 * and leave earlier values untouched otherwise.
 */
package app.login;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class RemoteSettingsSync$1 implements RemoteSettingsListener
{
    @Override
    public final void onSettingsError(final int n, final Exception ex, final String s) {
    }
    
    @Override
    public final void onSettingsChanged(final int n, final Object o) {
        // The instanceof check filters out null and other payload types; for those the method
        // returns without touching the cache or posting an event.
        if (o != null && o instanceof AppSettings) {
            final AppSettings appSettings = (AppSettings)o;
            // The first accepted payload creates the cache; later payloads reuse the same
            // instance.
            if (AppSettingsHolder.remoteSettingsCache == null) {
                AppSettingsHolder.remoteSettingsCache = new RemoteSettingsCache();
            }
            // The local alias is read after the lazy creation, so it is non-null for every
            // setValue call below.
            final RemoteSettingsCache remoteSettingsCache = AppSettingsHolder.remoteSettingsCache;
            // Top-level values are written unconditionally on every update, each into its own
            // cache entry via setValue.
            remoteSettingsCache.adRequestInterval.setValue(appSettings.getAdRequestInterval());
            remoteSettingsCache.upsellingAdFrequencySessionCompleted.setValue(appSettings.getUpsellingAdFrequencySessionCompleted());
            remoteSettingsCache.enableCrossPromoScreen.setValue(appSettings.getEnableCrossPromoScreen());
            remoteSettingsCache.loginRequiredForPromoCode.setValue(appSettings.getLoginRequiredForPromoCode());
            remoteSettingsCache.usersMeRequestGuardInterval.setValue(appSettings.getUsersMeRequestGuardInterval());
            remoteSettingsCache.liteToPremiumActive.setValue(appSettings.getLiteToPremiumActive());
            remoteSettingsCache.elevationServiceRefreshRate.setValue(appSettings.getElevationServiceRefreshRate());
            remoteSettingsCache.goodGpsAccuracy.setValue(appSettings.getGoodGpsAccuracy());
            remoteSettingsCache.gpsLostTimeout.setValue(appSettings.getGpsLostTimeout());
            remoteSettingsCache.maxAverageFilterDistanceFactor.setValue(appSettings.getMaxAverageFilterDistanceFactor());
            remoteSettingsCache.maxGeoImageSize.setValue(appSettings.getMaxGeoImageSize());
            remoteSettingsCache.maxGpsPositionAge.setValue(appSettings.getMaxGpsPositionAge());
            // Live tracking values are only overwritten when that section is present, like the
            // background sync and auto pause blocks below.
            if (appSettings.getLiveTracking() != null) {
                remoteSettingsCache.maxNumberOfLocations.setValue(appSettings.getLiveTracking().getMaxNumberOfLocations());
            }
            remoteSettingsCache.maxValidGpsAccuracy.setValue(appSettings.getMaxValidGpsAccuracy());
            remoteSettingsCache.speedFilterForInvalidAcceleration.setValue(appSettings.getSpeedFilterForInvalidAcceleration());
            if (appSettings.getLiveTracking() != null) {
                remoteSettingsCache.liveTrackingUpdateInterval.setValue(appSettings.getLiveTracking().getUpdateInterval());
            }
            remoteSettingsCache.useDradatroElevationService.setValue(appSettings.isUseDradatroElevationService());
            remoteSettingsCache.hrmDongleNoiseThreshold.setValue(appSettings.getHrmDongleNoiseThreshold());
            remoteSettingsCache.flatGradientZoneBorderHigh.setValue(appSettings.getFlatGradientZoneBorderHigh());
            remoteSettingsCache.flatGradientZoneBorderLow.setValue(appSettings.getFlatGradientZoneBorderLow());
            remoteSettingsCache.weatherCacheTimeout.setValue(appSettings.getWeatherCacheTimeout());
            remoteSettingsCache.goodGpsModuleQuality.setValue(appSettings.getGoodGpsModuleQuality());
            remoteSettingsCache.showRateDialog.setValue(appSettings.getShowRateDialog());
            final boolean showRateDialog = appSettings.getShowRateDialog();
            remoteSettingsCache.showRateDialog.setValue(showRateDialog);
            remoteSettingsCache.elevationServiceCanyonThreshold.setValue(appSettings.getElevationServiceCanyonThreshold());
            remoteSettingsCache.appTurboPromotionCode.setValue(appSettings.getAppTurboPromotionCode());
            // When the payload carries no background sync section, the three cached background
            // sync values keep whatever they held before, either from an earlier payload or from
            // the cache's initial state.
            if (appSettings.getBackgroundSync() != null) {
                remoteSettingsCache.backgroundSyncGuardIntervalDuration.setValue(appSettings.getBackgroundSync().getBackgroundSyncGuardIntervalDuration());
                remoteSettingsCache.backgroundSyncWindowDuration.setValue(appSettings.getBackgroundSync().getBackgroundSyncWindowDuration());
                remoteSettingsCache.backgroundSyncUtcOffset.setValue(appSettings.getBackgroundSync().getBackgroundSyncUtcOffset());
            }
            // Auto pause values follow the same rule: an absent section leaves the enter and exit
            // accuracy thresholds and the allowed flag as previously cached.
            if (appSettings.getAutoPause() != null) {
                remoteSettingsCache.autoPauseMinGpsAccuracyEnter.setValue(appSettings.getAutoPause().getMinGpsAccuracyEnter());
                remoteSettingsCache.autoPauseMinGpsAccuracyExit.setValue(appSettings.getAutoPause().getMinGpsAccuracyExit());
                remoteSettingsCache.autoPauseAllowed.setValue(appSettings.getAutoPause().getAllowed());
            }
            remoteSettingsCache.rnaCheckGuardInterval.setValue(appSettings.getRnaCheckGuardInterval());
            remoteSettingsCache.enableNewRelic.setValue(appSettings.getEnableNewRelic());
            // The event is posted only after every cache entry has been written, so a subscriber
            // reacting to it reads the complete new state. postSticky makes EventBus keep the
            // latest event, so subscribers that register later still receive it on registration.
            EventBus.getDefault().postSticky(new RemoteSettingsChangedEvent());
        }
    }
}
