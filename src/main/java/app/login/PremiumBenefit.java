/*
 * Describes one premium benefit, deriving resource names from its category and name and looking up
 * its title, description, icon and image. Strings come from the context's resources by name; icon
 * and image ids come from the shared ResourceIndex map, which is created on first use. Benefits
 * sort by ascending rank.
 */
package app.login;

import android.content.Context;

import java.util.List;
import java.util.Locale;

public final class PremiumBenefit implements Comparable {
    public final String title;
    public final String description;
    public final String key;
    public final int rank;
    public final String resourcePrefix;
    public final int imageRes;
    public final String category;
    public final List<String> packageNames;
    public final int iconRes;

    @Override
    public int compareTo(Object other) {
        // The result is negative when this rank is lower; ranks 2 and 5 give -3, so lower ranks
        // sort first.
        return this.rank - ((PremiumBenefit) other).rank;
    }

    public PremiumBenefit(String name, String category, int rank, List<String> packageNames, Context context) {
        if (ResourceIndex.instance == null) {
            ResourceIndex.instance = new ResourceIndex();
        }
        ResourceIndex resourceIndex = ResourceIndex.instance;
        // key keeps the name's original case, while resource names lower it with Locale.US so the
        // result does not depend on the device locale. For category sync and name Backup this
        // gives key sync_Backup and prefix premium_sync_backup.
        this.key = category + "_" + name;
        this.resourcePrefix = "premium_" + category + "_" + name.toLowerCase(Locale.US);
        this.category = category;
        this.rank = rank;
        this.packageNames = packageNames;
        // Missing string resources fall back to the resource name in angle brackets
        String resourceName = this.resourcePrefix + "_title";
        int identifier = context.getResources().getIdentifier(resourceName, "string", context
                .getPackageName());
        this.title = identifier != 0 ? context.getResources().getString(identifier) : "<" + resourceName + ">";
        resourceName = this.resourcePrefix + "_description";
        identifier = context.getResources().getIdentifier(resourceName, "string", context
                .getPackageName());
        this.description = identifier != 0 ? context.getResources().getString(identifier) : "<" + resourceName + ">";
        resourceName = "ic_premium_" + category + "_" + name.toLowerCase(Locale.US);
        // A missing map or a missing entry gives 0, meaning no icon id.
        if (resourceIndex.resourceIds != null) {
            Integer resourceId = resourceIndex.resourceIds.get(resourceName);
            identifier = resourceId != null ? resourceId : 0;
        } else {
            identifier = 0;
        }
        this.iconRes = identifier;
        resourceName = "img_premium_" + category + "_" + name.toLowerCase(Locale.US);
        if (resourceIndex.resourceIds != null) {
            Integer resourceId = resourceIndex.resourceIds.get(resourceName);
            identifier = resourceId != null ? resourceId : 0;
        } else {
            identifier = 0;
        }
        this.imageRes = identifier;
    }
}
