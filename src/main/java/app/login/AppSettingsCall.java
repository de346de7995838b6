/*
 * Fetches app settings. No request object is built, and the response text is parsed into
 * AppSettings, or null when parsing fails.
 */
package app.login;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

public final class AppSettingsCall implements RequestSpec {
    @Override
    public final Object parseResponse(String response) {
        return (AppSettings) ResponseParser.unmarshall(response, AppSettings.class);
    }

    @Override
    public final Object buildRequest() {
        return null;
    }
}
