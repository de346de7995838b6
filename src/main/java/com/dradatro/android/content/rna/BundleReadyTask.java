/*
 * Switches the app to a freshly unpacked bundle version by writing the new file path and version
 * through BundleManager, removing the folder of the version it replaces, and broadcasting the
 * Success state locally with whether this was the first bundle.
 */
package com.dradatro.android.content.rna;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.io.File;

/**
 * Installs a checked, unzipped bundle on the main thread: it becomes the bundle the app runs, the
 * folder of the one it replaces goes, and the state broadcast tells of the success.
 */
public class BundleReadyTask implements Runnable {

    private final Context context;
    private final String version;

    public BundleReadyTask(Context context, Resource<ReactNativeArchiveAttributes> resource, String version) {
        this.context = context;
        this.version = version;
    }

    @Override
    public void run() {
        BundleManager bundleManager = new BundleManager(context);
        // Read before the new name and version are stored; afterwards isBundleInstalled would
        // already see the new values and report the bundle as not first.
        boolean firstBundle = !bundleManager.isBundleInstalled();
        // Taken now because setBundleVersion below overwrites it.
        String oldVersion = bundleManager.getBundleVersion();

        // The path is relative to the bundle directory; version 1.4.2 gives
        // content.android.1.4.2/content.bundle.
        bundleManager.setBundleFileName("content.android." + version + File.separator + "content.bundle");
        bundleManager.setBundleVersion(version);
        // Reinstalling the same version keeps its folder, since that folder now holds the bundle
        // in use; with no earlier version nothing is removed.
        if (oldVersion != null && !oldVersion.equals(version)) {
            delete(new File(BundleManager.bundleDirectory(context), "content.android." + oldVersion));
        }

        Intent intent = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        intent.putExtra("state", RnaUpdateService.BundleState.Success);
        intent.putExtra("isFirstBundle", firstBundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Deletes children depth first, because File.delete removes only empty directories; listFiles
     * gives null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
