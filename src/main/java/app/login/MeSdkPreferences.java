/*
 * Opens the "ems_me_sdk" SharedPreferences file in private mode (0) and exposes it for direct
 * reads and writes.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

public final class MeSdkPreferences {

    public SharedPreferences preferences;

    public MeSdkPreferences(Context context) {
        preferences = context.getSharedPreferences("ems_me_sdk", 0);
    }
}
