/*
 * Gathers the helpers of the archive updates: the private "rna" preferences that BundleManager and
 * PrefsProvider share, a network check, Gson parsing of archive attributes, and checks on a
 * resource's version, checksum and download URL. majorVersion and majorVersionOf let callers
 * compare an archive's leading number with the one this host runs.
 */
package com.dradatro.android.content.rna;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;
import com.google.gson.Gson;

/**
 * Helpers of the React Native archive (RNA) updates.
 */
public class RnaUtils {

    /**
     * The major version of the archives that this app's React Native host runs.
     */
    private static final int MAJOR_VERSION = 1;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("rna", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network at all, as in flight mode, counts as not connected.
        return network != null && network.isConnected();
    }

    public static ReactNativeArchiveAttributes parseAttributes(String json) {
        return new Gson().fromJson(json, ReactNativeArchiveAttributes.class);
    }

    /**
     * The file name of the archive's download, the last segment of its URL.
     */
    public static String bundleFileName(Resource<ReactNativeArchiveAttributes> resource) {
        // A URL ending in /bundles/content-1.4.2.zip gives content-1.4.2.zip; a URL with no path
        // segments gives null.
        return Uri.parse(resource.getAttributes().downloadUrl).getLastPathSegment();
    }

    public static boolean isValidResource(Resource<ReactNativeArchiveAttributes> resource) {
        ReactNativeArchiveAttributes attributes = resource.getAttributes();
        // A resource passes only with a non-empty version and MD5 checksum and a download URL that
        // parses with a scheme, so a relative URL is refused.
        return !TextUtils.isEmpty(attributes.version) && !TextUtils.isEmpty(attributes.md5Checksum)
                && Uri.parse(attributes.downloadUrl).getScheme() != null;
    }

    public static int majorVersion() {
        return MAJOR_VERSION;
    }

    public static int majorVersionOf(String version) {
        // The number before the first dot, so "1.4.2" gives 1; a leading part that is not a
        // number, like "1-beta", throws NumberFormatException.
        return Integer.parseInt(version.split("\\.")[0]);
    }
}
