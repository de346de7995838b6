/*
 * Lists the apps that can receive a share of a given MIME type, in picker order. Each candidate's
 * score is its stored usage count plus an optional fixed bonus or penalty for its package. The
 * natural order sorts by that score, highest first.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ShareTarget implements Comparable {
    /**
     * These values are added to usage counts. The two -1024 entries keep those packages below
     * unlisted ones unless their usage exceeds 1024 plus the other app's count.
     */
    private static final HashMap<String, Integer> appPriorities = new HashMap<String, Integer>() {
        {
            put("com.google.android.apps.plus", Integer.valueOf(1024));
            put("com.whatsapp", Integer.valueOf(9));
            put("com.google.android.gm", Integer.valueOf(8));
            put("com.google.android.talk", Integer.valueOf(7));
            put("com.facebook.orca", Integer.valueOf(6));
            put("com.skype.raider", Integer.valueOf(5));
            put("com.snapchat.android", Integer.valueOf(4));
            put("com.facebook.katana", Integer.valueOf(-1024));
            put("com.twitter.android", Integer.valueOf(-1024));
        }
    };
    public Drawable icon;
    public String label;
    public String packageName;
    private Integer sortKey;
    public Integer usageCount;

    private ShareTarget(int usageCount, Drawable icon, String packageName, String label) {
        this.icon = icon;
        this.packageName = packageName;
        this.label = label;
        this.usageCount = Integer.valueOf(usageCount);
        if (appPriorities.containsKey(packageName)) {
            // For example, a listed app with priority 9 and 3 recorded uses gets sort key 12,
            // which puts it ahead of an unlisted app used 11 times.
            this.sortKey = Integer.valueOf(this.usageCount.intValue() + appPriorities.get(packageName).intValue());
        } else {
            this.sortKey = this.usageCount;
        }
    }

    @Override
    public final int compareTo(Object another) {
        // The operands are reversed so that higher keys come first. Collections.sort is stable, so
        // ties keep the package manager's order.
        return ((ShareTarget) another).sortKey.compareTo(this.sortKey);
    }

    public static List<ShareTarget> getShareTargets(Context context, String mimeType) {
        Intent shareIntent = new Intent("android.intent.action.SEND", null);
        PackageManager pm = context.getPackageManager();
        shareIntent.setType(mimeType);
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        List<ShareTarget> cachedList = new ArrayList();
        // Each resolved activity becomes its own entry, so a package with several share activities
        // shows up several times with the same count.
        for (ResolveInfo ri : resInfo) {
            // Usage counts are read from the default shared preferences under "ShareAppUsage."
            // plus the package name, and are 0 when absent.
            int usageCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("ShareAppUsage." + ri.activityInfo.packageName, 0);
            Drawable icon = ri.loadIcon(pm);
            String label = ri.loadLabel(pm).toString();
            TextUtils.isEmpty(label);
            cachedList.add(new ShareTarget(usageCount, icon, ri.activityInfo.packageName, label));
        }
        Collections.sort(cachedList);
        return cachedList;
    }
}
