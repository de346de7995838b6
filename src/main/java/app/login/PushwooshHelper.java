/*
 * Lazily created singleton that registers the app for Pushwoosh push notifications on first use.
 * Before registering it enables multi-notification mode, and afterwards it reads the whitelisted
 * screen names from ProjectConfiguration. A static block builds aliasMap from short names to full
 * package names. Two entries are written explicitly and the rest are derived by
 * registerPackageAlias.
 */
package app.login;

import android.content.Context;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.dradatro.android.common.ProjectConfiguration;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for Pushwoosh.
 */
@Deprecated
public final class PushwooshHelper {
    /**
     * Set by the first getInstance call and kept for the rest of the process.
     */
    protected static PushwooshHelper instance;
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.US);

    protected Context                context;

	protected Pushwoosh pushwoosh;
    private boolean registered = false;
    private final Set<String> whiteListedScreenNames;

    private PushwooshHelper(Context ctx) {
    	// Keeps the application context so the singleton does not hold on to an Activity.
    	context = ctx.getApplicationContext();

    	pushwoosh = Pushwoosh.getInstance();

        // Lets several notifications be shown at once instead of each replacing the last.
        PushwooshNotificationSettings.setMultiNotificationMode(true);

        pushwoosh.registerForPushNotifications();

        // Read once at construction into a final field.
        whiteListedScreenNames = ProjectConfiguration.getInstance().getPushWooshWhiteListedScreenNames();
    }

    /**
     * Singleton instance method (Context must not be null when called the first time!)
     */
    public static PushwooshHelper getInstance(Context ctx) {
        // The context is used only on the first call; later calls ignore it.
        if (instance == null) {
            instance = new PushwooshHelper(ctx);
        }

        return instance;
    }

    /**
     * Declared before the static block, and static initializers run in source order, so the map
     * exists when the block fills it.
     */
    protected static Map<String, String> aliasMap = new HashMap<>();

    static {
        // These two aliases do not follow the derived pattern, so they are written explicitly.
        aliasMap.put("dradatro.lite", "com.dradatro.android");
        aliasMap.put("dradatro.pro", "com.dradatro.android.pro2");

        registerPackageAlias("com.dradatro.android.altimeter");
        registerPackageAlias("com.dradatro.android.rbmc");
        registerPackageAlias("com.dradatro.android.roadbike.pro");
        registerPackageAlias("com.dradatro.android.mountainbike.lite");
        registerPackageAlias("com.dradatro.android.mountainbike.pro");
        registerPackageAlias("com.dradatro.android.sixpack.lite");
        registerPackageAlias("com.dradatro.android.heartrate.lite");
        registerPackageAlias("com.dradatro.android.heartrate.pro");
        registerPackageAlias("com.dradatro.android.situp.lite");
        registerPackageAlias("com.dradatro.android.situp.pro");
        registerPackageAlias("com.dradatro.android.pushup.lite");
        registerPackageAlias("com.dradatro.android.pushup.pro");
        registerPackageAlias("com.dradatro.android.pullup.lite");
        registerPackageAlias("com.dradatro.android.pullup.pro");
        registerPackageAlias("com.dradatro.android.squats.lite");
        registerPackageAlias("com.dradatro.android.squats.pro");
        registerPackageAlias("com.dradatro.android.music");
        registerPackageAlias("com.dradatro.android.altimeter.pro");
        registerPackageAlias("com.dradatro.android.roadbike.lite");
        registerPackageAlias("com.dradatro.android.timer");
        registerPackageAlias("com.dradatro.android.me.lite");
        registerPackageAlias("com.dradatro.android.sleepbetter.lite");
        registerPackageAlias("com.dradatro.android.butttrainer.lite");
        registerPackageAlias("com.dradatro.android.libra.lite");
        registerPackageAlias("com.dradatro.android.legtrainer.lite");
        registerPackageAlias("com.dradatro.android.results.lite");
        // Registering the same package again puts the same key and value, so the map is unchanged.
        registerPackageAlias("com.dradatro.android.music");
        registerPackageAlias("com.dradatro.android.runtasty.lite");
        registerPackageAlias("com.dradatro.android.balance.lite");
    }

    /**
     * Maps the last part of the package name (the last two parts for ".pro" / ".lite")
     * to the full package name.
     */
    private static void registerPackageAlias(String packageName) {
        // For example, "com.dradatro.android.situp.pro" gives the alias "situp.pro", and
        // "com.dradatro.android.timer" gives "timer".
        int dotIndex = packageName.lastIndexOf('.');
        // The dotIndex > 0 guard avoids searching from index -1. For "x.pro" the second search
        // finds no dot and dotIndex becomes -1.
        if (packageName.endsWith(".pro") || packageName.endsWith(".lite")) {
            if (dotIndex > 0) {
                dotIndex = packageName.lastIndexOf('.', dotIndex - 1);
            }
        }
        // When no dot remains the key is null; HashMap accepts one null key, and later such
        // packages overwrite it.
        aliasMap.put(dotIndex >= 0 ? packageName.substring(dotIndex + 1) : null, packageName);
    }
}
