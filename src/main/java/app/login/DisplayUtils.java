package app.login;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Measures of the device's screen.
 */
public final class DisplayUtils {
    /**
     * The screen's size in pixels, as "widthxheight".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
