/*
 * Lazily builds one FacebookApp shared by the whole process from the application context. The
 * Application must implement FacebookConfigurationProvider, which supplies the configuration.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.common.facebook.FacebookApp;

public class FacebookAppProvider {
    /**
     * volatile so that the double-checked lock publishes a fully built instance to other threads.
     */
    private static volatile FacebookApp instance;

    public static FacebookApp getFacebookApp(@NonNull Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // waiting threads from both creating it.
        if (instance == null) {
            synchronized (FacebookAppProvider.class) {
                if (instance == null) {
                    Application application = (Application) context.getApplicationContext();
                    if (application instanceof FacebookConfigurationProvider) {
                        FacebookConfigurationProvider
                                facebookConfigurationProvider = (FacebookConfigurationProvider) application;
                        instance = new FacebookApp(application, facebookConfigurationProvider.getFacebookConfiguration());
                    } else {
                        // Thrown on every call while the Application lacks the interface, because
                        // instance stays null.
                        throw new RuntimeException(
                                "Application must implement FacebookConfigurationProvider");
                    }
                }
            }
        }
        return instance;
    }
}
