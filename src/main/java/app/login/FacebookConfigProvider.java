/*
 * Supplies Facebook settings read from string resources: an app id picked from either a staging or
 * a regular resource, an event logging id, and a callback object. All three are fixed in the
 * constructor, and the getters only return them. The callback reaches into app-wide state: it
 * turns on auto sharing in AppSettingsHolder, reports permission request exceptions to analytics,
 * and parses JSON into typed objects with Gson.
 */
package app.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.common.util.gson.CalendarDeserializer;
import com.dradatro.android.interfaces.FacebookAppInterface;

import java.util.Calendar;

public final class FacebookConfigProvider implements FacebookConfig
{
    private final String facebookAppEventLoggingId;
    private final FacebookAppInterface facebookAppInterface;
    private final String facebookAppId;
    
    @Override
    public final FacebookAppInterface getFacebookAppInterface() {
        return this.facebookAppInterface;
    }
    
    @Override
    public final String getFacebookAppEventLoggingId() {
        return this.facebookAppEventLoggingId;
    }
    
    @Override
    public final String getFacebookAppId() {
        return this.facebookAppId;
    }
    
    public FacebookConfigProvider(final Context context) {
        // StagingCheck decides which app id resource is read; the event logging id below comes
        // from a single resource in both cases.
        if (StagingCheck.isStaging()) {
            this.facebookAppId = context.getString(AppResources.StringIds.flavor_facebook_app_id_staging);
        }
        else {
            this.facebookAppId = context.getString(AppResources.StringIds.flavor_facebook_app_id);
        }
        this.facebookAppEventLoggingId = context.getString(AppResources.StringIds.flavor_facebook_app_event_logging_id);
        this.facebookAppInterface = new FacebookAppInterface() {
            @Override
            public final void onLoginSuceeded(final String s, final long n) {
            }
            
            @Override
            public final void enableAutoSharing() {
                // The shared auto sharing state is created on first use, so enabling works even if
                // nothing set it up before.
                if (AppSettingsHolder.autoSharingState == null) {
                    AppSettingsHolder.autoSharingState = new AutoSharingState();
                }
                AppSettingsHolder.autoSharingState.autoSharingEnabled.set(Boolean.TRUE);
            }
            
            @Override
            public final void reportFacebookAppRequestPermissionExceiption(final Exception ex) {
                Analytics.trackException("facebook_request_new_permission", ex);
            }
            
            @Override
            public final <T> T toJson(final String s, final Class<T> clazz) {
                // A new Gson is built on every call. Version 1.0 makes Gson skip fields whose
                // @Since value is above 1.0, and Calendar fields are read by CalendarDeserializer.
                // The string s is parsed into an instance of clazz.
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setVersion(1.0);
                gsonBuilder.registerTypeAdapter(Calendar.class, new CalendarDeserializer());
                final Gson gson = gsonBuilder.create();
                if (!(gson instanceof Gson)) {
                    return gson.fromJson(s, clazz);
                }
                return GsonInstrumentation.fromJson(gson, s, clazz);
            }
        };
    }
}
