/*
 * Extends the general settings with a mute flag and a flag that records whether a Facebook invite
 * was shown. Both default to false.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.preference.Preference2;
import com.dradatro.android.common.viewmodel.GeneralSettings;

public class PushUpGeneralSettings extends GeneralSettings {

    public static final String KEY_MUTE = "mute";
    public Preference2<Boolean> mute = new Preference2<Boolean>(Boolean.class, KEY_MUTE, false);

    public void toggleMute() {
        // Reads the current value and stores its opposite, so two calls restore the original.
        mute.set(!mute.get());
    }

    public static final String KEY_FACEBOOK_INVITE_WAS_SHOWN = "facebookInviteWasShown";
    public Preference2<Boolean> facebookInviteWasShown = new Preference2<Boolean>(Boolean.class, KEY_FACEBOOK_INVITE_WAS_SHOWN, false);
}
