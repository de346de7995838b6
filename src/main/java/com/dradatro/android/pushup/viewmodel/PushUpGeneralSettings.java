/*
 * Adds mute and Facebook-invite-shown flags, both starting false, to GeneralSettings.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.common.viewmodel.GeneralSettings;

public class PushUpGeneralSettings extends GeneralSettings {

    public static final String KEY_MUTE = "mute";
    public SettingObservable<Boolean> mute = new SettingObservable<Boolean>(Boolean.class, KEY_MUTE, false);

    public void toggleMute() {
        // Writes the negation of the value just read, so two calls restore the original state.
        mute.set(!mute.get());
    }

    public static final String KEY_FACEBOOK_INVITE_WAS_SHOWN = "facebookInviteWasShown";
    public SettingObservable<Boolean> facebookInviteWasShown = new SettingObservable<Boolean>(Boolean.class, KEY_FACEBOOK_INVITE_WAS_SHOWN, false);
}
