/*
 * Exposes native Android features to React Native JavaScript: screen navigation, analytics
 * tracking, deep-link launching, image-cache eviction, Facebook token lookup, a news-feed visit
 * counter and notification-inbox fetching. Most bridge methods go through the AnalyticsManager
 * singleton, reading its current activity, configuration and tracker, while openScreen uses the
 * injected ActivityProvider instead. The UI language is resolved once at construction and exported
 * with the toolbar height through getConstants. A Facebook token receiver built in the constructor
 * is registered in initialize and unregistered in onCatalystInstanceDestroy, and reports each
 * token change as an analytics event.
 */
package com.dradatro.android.content.react.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.content.ActivityProvider;
import com.dradatro.android.content.AnalyticsEvent;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.ContentActivity;
import com.dradatro.android.content.FacebookLoginState;
import com.dradatro.android.content.FacebookSession;
import com.dradatro.android.content.FriendManagementRunnable;
import com.dradatro.android.content.JsonUtils;
import com.dradatro.android.content.PrefsProvider;
import com.dradatro.android.content.PremiumBenefitsRunnable;
import com.dradatro.android.content.ScreenViewCommand;
import com.dradatro.android.content.UserAuthErrorRunnable;
import com.dradatro.android.content.inbox.InboxBadgeHelper;
import com.dradatro.android.content.inbox.InboxMessage;
import com.dradatro.android.content.inbox.NotificationInboxRepository;
import com.dradatro.android.deeplinking.engine.DeepLinkConfiguration;
import com.dradatro.android.deeplinking.engine.DeepLinkConfigurationProvider;
import com.dradatro.android.deeplinking.engine.DeepLinkFallback;
import com.dradatro.android.deeplinking.engine.DeepLinkHandler;
import com.dradatro.android.deeplinking.engine.DeepLinkLauncher;
import com.dradatro.android.deeplinking.engine.DeepLinkRoute;
import com.facebook.imagepipeline.ImageCache;
import com.facebook.imagepipeline.ImageCacheEntry;
import com.facebook.imagepipeline.ImageCacheProvider;
import com.facebook.imagepipeline.ImageCacheRemoval;
import com.facebook.imagepipeline.ImageRequest;
import com.facebook.AccessToken;
import com.facebook.AccessTokenReceiver;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.PixelUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * React Native bridge module between the native Android code and the js side.
 */

public class ContentModule extends ReactContextBaseJavaModule {

    /**
     * Serves two roles: it is the host part of the URI built in handleDeeplink, and in openScreen
     * any deep link containing it makes the current activity finish.
     */
    public static final String INBOX_DEEPLINK_PREFIX = "notification-inbox";

    private static final String TAG = "ContentModule";
    private static final String CONST_TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT";
    private static final String CONST_LOCALE = "LOCALE";
    private static final String CONST_INITIALLY_ONLINE = "INITIALLY_ONLINE";

    /**
     * SharedPreferences key for the counter that increaseNewsFeedVisits raises by one per call.
     */
    public static final String NEWS_FEED_VISITS = "newsFeedVisits";

    private ActivityProvider activityProvider;
    private String language;
    /**
     * The receiver keeps its own tracking flag, which initialize and onCatalystInstanceDestroy
     * check so the broadcast receiver is never registered or unregistered twice.
     */
    private AccessTokenReceiver fbAccessTokenTracker;
    private final SharedPreferences prefs;
    /**
     * Key of the token in the map that getFacebookAccessToken resolves to JavaScript.
     */
    public static final String KEY_FB_ACCESS_TOKEN = "token";

    public ContentModule(ReactApplicationContext reactContext, @NonNull ActivityProvider activityProvider) {
        super(reactContext);
        this.activityProvider = activityProvider;
        // Read only here, so a locale change while the module lives is not reflected in the LOCALE
        // constant.
        this.language = getLanguage(reactContext);
        fbAccessTokenTracker = new AccessTokenReceiver() {
            @Override protected void onAccessTokenChanged(AccessToken newToken) {
                // A null token is sent as an empty string, so the event always carries a token
                // value.
                Bundle trackingBundle = AnalyticsEvent.createBundle(newToken != null ? newToken.token : "");
                AnalyticsManager.getInstance().sendEvent(AnalyticsEvent.FacebookAccessTokenChanged.toString(), trackingBundle);
            }
        };

        prefs = PrefsProvider.getPreferences(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name, "ContentModule".
        return TAG;
    }

    @Override
    public void initialize() {
        super.initialize();
        AccessTokenReceiver tokenTracker = this.fbAccessTokenTracker;
        if (!tokenTracker.tracking) {
            IntentFilter filter = new IntentFilter();
            // Broadcast action sent by the Facebook SDK when the current access token changes.
            filter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED");
            tokenTracker.broadcastManager.registerReceiver(tokenTracker.receiver, filter);
            tokenTracker.tracking = true;
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        AccessTokenReceiver tokenTracker = this.fbAccessTokenTracker;
        if (tokenTracker.tracking) {
            tokenTracker.broadcastManager.unregisterReceiver(tokenTracker.receiver);
            tokenTracker.tracking = false;
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Height in density-independent pixels, computed again on each getConstants call.
        constants.put(CONST_TOOLBAR_HEIGHT, getToolbarHeightDp());
        constants.put(CONST_LOCALE, language);
        return constants;
    }

    @ReactMethod
    public void openScreen(String itemId, ReadableMap navArgs) {
        if (activityProvider == null || activityProvider.getActivity() == null) {
            Log.e(TAG, "openScreen: invalid ActivityProvider!");
            return;
        }
        Activity activity = activityProvider.getActivity();
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("screenName", itemId);
        intent.putExtra("navigationArgs", readableMapToBundle(navArgs));
        if (navArgs.hasKey("actualDeepLink")) {
            String deepLink = navArgs.getString("actualDeepLink");
            // A link such as "…notification-inbox/…" finishes the calling activity, so it is not
            // left on the back stack beneath the new screen; startActivity still runs afterwards.
            if (!TextUtils.isEmpty(deepLink) && deepLink.contains(INBOX_DEEPLINK_PREFIX)) {
                activity.finish();
            }
        }
        activity.startActivity(intent);
    }

    @ReactMethod
    public void onUserAuthError() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        // Nothing happens unless the configuration, its callbacks and a current activity all
        // exist. The runnable is posted to the UI thread because React methods are called off the
        // main thread.
        if (manager.configuration != null && manager.configuration.getCallbacks() != null && manager.currentActivity != null) {
            manager.currentActivity.runOnUiThread(new UserAuthErrorRunnable(manager));
        }
    }

    @ReactMethod
    public void trackScreenView(String screenName) {
        AnalyticsManager.getInstance()
                    .tracker
                    .execute(new ScreenViewCommand(screenName));
    }

    @ReactMethod
    public void handleDeeplink(String deeplink) {
        Activity activity = AnalyticsManager.getInstance().currentActivity;
        // Without a current activity the deep link cannot be launched, so the call is dropped.
        if (activity == null) {
            Log.e(TAG, "handleDeeplink: no current activity!");
            return;
        }
        Application application = (Application) activity.getApplicationContext();
        if (!(application instanceof DeepLinkConfigurationProvider)) {
            // The application class must provide the deep-link configuration; otherwise the
            // exception is thrown out of the bridge call.
            throw new RuntimeException("Application does not implement DeepLinkConfigurationProvider interface");
        }
        DeepLinkConfiguration deepLinkConfiguration = ((DeepLinkConfigurationProvider) application).getDeepLinkConfiguration();
        String[] hosts = deepLinkConfiguration.getHosts();
        DeepLinkRoute[] routes = deepLinkConfiguration.getRoutes();
        DeepLinkFallback fallback = deepLinkConfiguration.getFallback();
        String scheme = activity.getPackageName() + "://" + INBOX_DEEPLINK_PREFIX;
        String finalDeeplink = scheme + deeplink;

        String msg = "handleDeeplink ".concat(String.valueOf(finalDeeplink));
        Logger.forTag("ContentModule").debug(msg);

        // The handler first receives the URI, allowed hosts, package name, routes and fallback;
        // the launcher then starts the result from the current activity.
        DeepLinkHandler.getInstance().handle(Uri.parse(finalDeeplink), hosts, activity.getPackageName(), routes, fallback);
        DeepLinkLauncher.getInstance().launch(activity);
    }

    @ReactMethod
    public void trackEvent(ReadableMap eventParams) {
        String category = safeGetString(eventParams, "category", "event");
        String action = safeGetString(eventParams, "action", "unknown");
        String label = safeGetString(eventParams, "label");
        Long value = safeGetLong(eventParams, "value");
        AnalyticsManager.getInstance()
                    .tracker
                    .trackEvent(category, action, label, value);
    }

    @ReactMethod
    public void trackUsageInteraction(ReadableMap interactionParams) {
        // name and type are read without a key check, while value falls back to an empty map when
        // absent or not a map.
        String name = interactionParams.getString("name");
        String type = interactionParams.getString("type");
        HashMap<String, String> value = safeGetMap(interactionParams, "value");
        AnalyticsManager.getInstance()
                    .tracker
                    .trackUsageInteraction(name, type, value);
    }

    @ReactMethod
    public void showFriendManagement() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager.configuration != null && manager.configuration.getCallbacks() != null && manager.currentActivity != null) {
            manager.currentActivity.runOnUiThread(new FriendManagementRunnable(manager));
        }
    }

    @ReactMethod
    public void showNativeProfile() {
        // Differs from showChangeAvatar only by passing false.
        AnalyticsManager.getInstance().showProfile(false);
    }

    @ReactMethod
    public void showChangeAvatar() {
        AnalyticsManager.getInstance().showProfile(true);
    }

    @ReactMethod
    public void removeImageFromCache(String url, Promise promise) {
        ImageCache imageCache = ImageCacheProvider.getInstance().getImageCache();
        Uri uri = Uri.parse(url);
        // evict the image from the memory caches and the disk caches
        ImageCacheRemoval removal = new ImageCacheRemoval(imageCache, uri);
        imageCache.bitmapMemoryCache.removeAll(removal);
        imageCache.encodedMemoryCache.removeAll(removal);
        // Disk caches are keyed, not filtered by predicate, so a request for the same URI is built
        // to get its key from the cache key factory.
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        ImageCacheEntry cacheKey = imageCache.cacheKeyFactory.getCacheKey(imageRequest);
        imageCache.mainDiskCache.remove(cacheKey);
        imageCache.smallImageDiskCache.remove(cacheKey);
        promise.resolve(null);
    }

    @ReactMethod
    public void onAppReady() {
        AnalyticsManager.getInstance().setAppReady(true);
    }

    @ReactMethod
    public void showPremiumBenefits(String source, String action, String spCampaign) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager.configuration != null && manager.configuration.getCallbacks() != null && manager.currentActivity != null) {
            manager.currentActivity.runOnUiThread(new PremiumBenefitsRunnable(manager, source, action, spCampaign));
        }
    }

    @ReactMethod
    public void getFacebookAccessToken(Promise promise) {
        ReactApplicationContext reactContext = getReactApplicationContext();
        WritableMap writableMap = Arguments.createMap();
        FacebookLoginState.getInstance();
        // The token is added only when logged in; otherwise an empty map is resolved, so
        // JavaScript must check for the "token" key rather than expect null.
        if (FacebookLoginState.isLoggedIn(reactContext)) {
            FacebookSession fbSession = FacebookSession.from(getReactApplicationContext());
            writableMap.putString(KEY_FB_ACCESS_TOKEN, fbSession.getToken());
        }
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void increaseNewsFeedVisits() {
        SharedPreferences.Editor editor = prefs.edit();
        // An absent value starts at 0, so the first call stores 1 and a stored 4 becomes 5; apply
        // writes to disk asynchronously.
        int visits = prefs.getInt(NEWS_FEED_VISITS, 0);
        visits++;
        editor.putInt(NEWS_FEED_VISITS, visits);
        editor.apply();
    }

    @ReactMethod
    public void fetchNotifications() {
        NotificationInboxRepository repository = NotificationInboxRepository.INSTANCE;
        // The callback converts the result, sends it to JavaScript as an event, then updates the
        // badge. Its type needs a return value, so it returns null.
        NotificationInboxRepository.fetch(getReactApplicationContext(), result -> {
            // List<InboxMessage> has to be transformed to WriteableArray so it can be send to RN
            List<InboxMessage> messages = result.messages;
            WritableArray writableArray = Arguments.createArray();
            for (InboxMessage message : messages) {
                WritableNativeMap map = new WritableNativeMap();
                map.putString("id", message.id);
                map.putString("sid", message.sid);
                map.putString("title", message.title);
                map.putString("body", message.body);
                map.putInt("expirationTime", message.expirationTime);
                // receivedAt is sent as a double, the widest number type a bridge map holds.
                map.putDouble("receivedAt", message.receivedAt);
                JSONObject rootParams = message.rootParams;
                map.putMap("rootParams", JsonUtils.toWritableMap(rootParams));
                writableArray.pushMap(map);
            }
            // send Array of messages to RN
            AnalyticsManager.getInstance()
                    .sendEvent(
                            AnalyticsEvent.NotificationInboxMessagesChanged.toString(),
                            writableArray
                    );
            // Any positive count marks the badge as unread: 0 gives false, 3 gives true.
            boolean hasUnread = result.unreadCount > 0;
            InboxBadgeHelper.setUnread(getReactApplicationContext(), hasUnread);
            return null;
        });
    }

    /**
     * Converts the map to a Bundle recursively, with nested maps becoming nested Bundles.
     * JavaScript numbers arrive as doubles, so 2 is stored as 2.0 and readers must use getDouble.
     */
    private Bundle readableMapToBundle(ReadableMap readableMap) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            Logger.forTag("readableMapToBundle key: %s").debug(key);
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, readableMapToBundle(readableMap.getMap(key)));
                    break;
                default:
                    // Null, Array
                    break;
            }
        }
        return bundle;
    }

    private void putArrayIntoBundle(Bundle bundle, String arrayKey, ReadableArray array) {
        // An empty array has no element to judge its type by, so it is stored as an empty int
        // array.
        if (array.size() == 0) {
            bundle.putIntArray(arrayKey, new int[0]);
        } else {
            // Only the first element decides the array type; if it is null or an array, nothing is
            // stored under arrayKey.
            ReadableType arrayType = array.getType(0);
            if (arrayType == ReadableType.Boolean) {
                boolean[] data = new boolean[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    data[i] = array.getBoolean(i);
                }
                bundle.putBooleanArray(arrayKey, data);
            } else if (arrayType == ReadableType.Number) {
                long[] data = new long[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    // Numbers are read with getInt and widened into a long array.
                    data[i] = array.getInt(i);
                }
                bundle.putLongArray(arrayKey, data);
            } else if (arrayType == ReadableType.String) {
                String[] data = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    data[i] = array.getString(i);
                }
                bundle.putStringArray(arrayKey, data);
            } else if (arrayType == ReadableType.Map) {
                Object[] data = new Object[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    data[i] = readableMapToBundle(array.getMap(i));
                }
                // Nested maps become Bundles collected in an Object array, stored as a
                // Serializable.
                bundle.putSerializable(arrayKey, data);
            }
        }
    }

    private int getToolbarHeightDp() {
        ReactApplicationContext reactContext = getReactApplicationContext();
        // Resolves the theme's actionBarSize in pixels, with 0 if it is not set; recycle returns
        // the TypedArray to the framework.
        TypedArray typedArray = reactContext.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        int actionbarSize = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        // Example: 168 px on a density-3 screen gives 56 dp.
        return (int) PixelUtil.toDIPFromPixel(actionbarSize);
    }

    private String getLanguage(ReactContext context) {
        Configuration config = context.getResources().getConfiguration();
        Locale systemLocale = config.locale;
        // The language code is lowercased; a locale whose text contains Locale.TRADITIONAL_CHINESE
        // ("zh_TW"), ignoring case, gets "-Hant" appended. So zh_TW gives "zh-Hant", zh_CN gives
        // "zh" and en_US gives "en".
        String lang = systemLocale.getLanguage().toLowerCase();
        boolean isTraditionalChinese = systemLocale.toString()
                .toUpperCase()
                .contains(Locale.TRADITIONAL_CHINESE.toString().toUpperCase());
        if (isTraditionalChinese) {
            lang += "-Hant";
        }
        return lang;
    }

    @Nullable
    private static Long safeGetLong(@NonNull ReadableMap map, @NonNull String key) {
        return safeGetLong(map, key, null);
    }

    @Nullable
    private static Long safeGetLong(ReadableMap map, @NonNull String key, @Nullable Long defaultValue) {
        // A present key is read with getInt and widened to Long; a missing key yields
        // defaultValue, which is null in the two-argument overload.
        if (map.hasKey(key)) {
            return (long) map.getInt(key);
        }

        return defaultValue;
    }

    @Nullable
    private static String safeGetString(@NonNull ReadableMap map, @NonNull String key) {
        return safeGetString(map, key, null);
    }

    @Nullable
    private static String safeGetString(@NonNull ReadableMap map, @NonNull String key, @Nullable String defaultValue) {
        // A present key returns its string; a missing key yields defaultValue, which is null in
        // the two-argument overload.
        if (map.hasKey(key)) {
            return map.getString(key);
        }

        return defaultValue;
    }

    @NonNull
    private static HashMap<String, String> safeGetMap(@NonNull ReadableMap map, @NonNull String key) {
        // Never returns null: a missing key or a non-map value gives an empty map. Values are
        // turned into strings, so true becomes "true" and a number 3 becomes "3.0" because it is
        // read as a double.
        HashMap<String, String> list = new HashMap<>();
        if (map.hasKey(key) && map.getType(key) == ReadableType.Map) {
            ReadableMap souceMap = map.getMap(key);
            ReadableMapKeySetIterator valueIterator = souceMap.keySetIterator();
            while (valueIterator.hasNextKey()) {
                String valueKey = valueIterator.nextKey();
                ReadableType type = souceMap.getType(valueKey);
                switch (type) {
                    case String:
                        list.put(valueKey, souceMap.getString(valueKey));
                        break;
                    case Boolean:
                        list.put(valueKey, String.valueOf(souceMap.getBoolean(valueKey)));
                        break;
                    case Number:
                        list.put(valueKey, String.valueOf(souceMap.getDouble(valueKey)));
                        break;
                    // Nested maps and arrays are skipped with a warning; null values match no case
                    // and are skipped silently.
                    case Map:
                    case Array:
                        String msg = "safeGetMap: Found " + type.toString() + ", Ignoring.";
                        Logger.forTag("ContentModule").warning(msg);
                        break;
                }
            }
        }

        return list;
    }
}
