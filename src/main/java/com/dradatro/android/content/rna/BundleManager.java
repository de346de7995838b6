package com.dradatro.android.content.rna;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The installed React Native bundle: its version and its file, below the bundle directory.
 */
public class BundleManager {

    private static final String KEY_VERSION = "bundleVersion";
    private static final String KEY_FILE_NAME = "bundleFileName";
    private static final String KEY_FIXED_RESOURCE = "fixedResourceJson";

    private final Context context;
    private final SharedPreferences preferences;

    public BundleManager(Context context) {
        this.context = context;
        preferences = RnaUtils.getPreferences(context);
    }

    public static String bundleDirectory(Context context) {
        return new File(context.getFilesDir(), "bundles").getPath();
    }

    public boolean isBundleInstalled() {
        String fileName = preferences.getString(KEY_FILE_NAME, null);
        return getBundleVersion() != null && fileName != null && new File(bundleDirectory(context), fileName).exists();
    }

    public String getBundleVersion() {
        return preferences.getString(KEY_VERSION, null);
    }

    public void setBundleVersion(String version) {
        preferences.edit().putString(KEY_VERSION, version).apply();
    }

    /**
     * The bundle's file, relative to the bundle directory.
     */
    public void setBundleFileName(String fileName) {
        preferences.edit().putString(KEY_FILE_NAME, fileName).apply();
    }

    /**
     * The archive that a test build pins instead of the newest one, as JSON attributes; null for
     * the newest.
     */
    public String fixedResourceJson() {
        return preferences.getString(KEY_FIXED_RESOURCE, null);
    }
}
