/*
 * Holds the string keys under which the props builders store values: top-level constants name
 * either a group bundle or a value written straight into the screen bundle, and each nested
 * interface lists the keys used inside one group's bundle. Changing a string changes the name a
 * value is stored under, so any reader of these bundles must use the same text.
 */
package com.dradatro.android.content.react.props;

public interface PropsKeys {

    String NAVIGATION_ARGUMENTS = "navigationArgs";

    String DEEP_LINK = "deepLink";
    String HTTP_CONFIG = "httpConfig";

    String DEVICE_INFO = "deviceInfo";

    String CURRENT_USER = "currentUser";

    String APP_CONFIG = "appConfig";

    String APP_INFO = "appInfo";

    /**
     * These three are written directly by ScreenProps rather than inside a group bundle.
     */
    String APP_NAME = "appName";

    String SCREEN_NAME = "screenName";

    String NEEDS_TOOLBAR = "needsToolbar";

    String APP_THEME = "appTheme";

    interface DeviceInfo {
        String HOST_INFO = "hostInfo";

        String DEVICE_ID =  "id";
        String DEVICE_TOKEN =  "token";
        String CUSTOMIZATION_TOKEN =  "customizationToken";
        String DEVICE_FIRMWARE = "firmware";
        String DEVICE_VENDOR =  "vendor";
        String DEVICE_NAME =  "name";
        String LOCALE =  "locale";
        String CARRIER =  "carrier";
        String SCREEN_PIXELS =  "screenPixels";
    }

    interface AppInfo {
        String APP_KEY =  "appKey";
        String APP_SECRET =  "appSecret";
        String APP_VERSION =  "appVersion";
    }

    interface AppConfig {
        /**
         * NEWS_FEED_VISITS is also the shared-preferences key that AppConfigProps reads the count
         * from.
         */
        String NEWS_FEED_VISITS =  "newsFeedVisits";
        String TEST_ADS_ENABLED =  "testAdsEnabled";
    }

    interface CurrentUser {
        String ID =  "id";
        String FIRST_NAME =  "firstName";
        String LAST_NAME =  "lastName";
        String AVATAR_URL =  "avatarUrl";

        String UNIT_SYSTEM_DISTANCE =  "unitSystemDistance";
        String UNIT_SYSTEM_TEMPERATURE =  "unitSystemTemperature";
        String UNIT_SYSTEM_WEIGHT =  "unitSystemWeight";

        String ACCESS_TOKEN =  "accessToken";

        String IS_PREMIUM = "isPremium";
        /**
         * SUBSCRIPTION holds a nested bundle keyed by the Subscription constants below.
         */
        String SUBSCRIPTION = "subscription";

        interface Subscription {
            String PAID_CONTRACT_SINCE = "paidContractSince";
            String STATUS = "status";
            String VALID_FROM = "validFrom";
            String VALID_TO = "validTo";
        }
    }

    interface HttpConfig {
        String BASE_URL = "baseUrl";
        String WEB_BASE_URL = "webBaseUrl";
        String AUTH_TOKEN_TEMPLATE = "authTokenTemplate";
    }

    interface AppTheme {
        String COLOR_APP_BAR =  "colorAppBar";
        String TEXT_COLOR_APP_BAR =  "textColorAppBar";
        String COLOR_STATUS_BAR =  "colorStatusBar";
    }
}
