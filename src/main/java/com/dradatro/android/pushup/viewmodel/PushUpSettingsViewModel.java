/*
 * Fills the inherited settings fields with push-up subclasses and adds notification settings. The
 * overridden getters can then return the narrower types.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

public class PushUpSettingsViewModel extends SettingsViewModel {

    private NotificationSettings notificationSettings;

    public PushUpSettingsViewModel() {
        voiceFeedbackSettings = new PushUpVoiceFeedbackSettings();
        appSettings = new PushUpAppSettings();
        generalSettings = new PushUpGeneralSettings();
        notificationSettings = new NotificationSettings();
    }

    @Override
    public PushUpGeneralSettings getGeneralSettings() {
        // This cast holds only while the inherited field still contains the PushUpGeneralSettings
        // set in the constructor. The same applies to the other two casts.
        return (PushUpGeneralSettings) super.getGeneralSettings();
    }

    @Override
    public PushUpVoiceFeedbackSettings getVoiceFeedbackSettings() {
        return (PushUpVoiceFeedbackSettings) voiceFeedbackSettings;
    }

    @Override
    public PushUpAppSettings getAppSettings() {
        return (PushUpAppSettings) super.getAppSettings();
    }

    public NotificationSettings getNotificationSettings(){
        return notificationSettings;
    }
}
