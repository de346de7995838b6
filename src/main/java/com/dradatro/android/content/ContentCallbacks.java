package com.dradatro.android.content;

import android.app.Activity;

/**
 * What the app does when its React screens ask for one of its own screens.
 */
public interface ContentCallbacks {

    void onUserAuthError(Activity activity);

    void showFriendManagement(Activity activity);

    void showPremiumBenefits(Activity activity, String source, String action, String campaign);

    void showProfile(Activity activity, boolean changeAvatar);
}
