package com.dradatro.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.content.rna.RnaUtils;

/**
 * The preferences of the React screens, which their launch props read back.
 */
public class PrefsProvider {

    public static SharedPreferences getPreferences(Context context) {
        return RnaUtils.getPreferences(context);
    }
}
