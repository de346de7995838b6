/*
 * Builds the app's login screen on the shared base login activity. On creation it records a screen
 * view, prepares login setup, and then acts on any login link in the launching intent. It also
 * turns off the intro, does nothing extra on login success, and reads the skip-login permission
 * from the app configuration.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.ConfigurationProvider;
import com.dradatro.android.common.ui.activities.BaseLoginActivity;
import com.dradatro.android.common.util.LoginIntentUtil;
import com.dradatro.android.common.util.LoginSetup;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.helper.SessionTracker;

public class FitnessAppLoginActivity extends BaseLoginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTracking();
        
        LoginSetup.prepare();
        
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected boolean shouldShowIntro() {
        return false;
    }

    @Override
    public void onLoginSuccess() {
        // nothing
    }

    @Override
    protected boolean isSkipLoginAllowed() {
        // The shared configuration is cast to the app's own configuration type, so this relies on
        // the provider holding a FitnessAppConfiguration.
        return ((FitnessAppConfiguration) ConfigurationProvider.getInstance().getConfiguration()).allowSkipLogin();
    }
    
    private void initTracking()
    {
        SessionTracker.getInstance().trackScreen(this, null);
    }

    @Override
    protected int getBackgroundColor() {
        return -2696222;
    }

    private void handleIntent(Intent intent) {
        // A login link takes priority. Only when there is none is the intent checked against the
        // current user, and an intent matching neither is ignored.
        if (LoginIntentUtil.hasLoginLink(intent))
        {
        	LoginIntentUtil.processLoginLink(this, intent);
        }
        else if (LoginIntentUtil.isLinkForCurrentUser(this, intent)) {
        	LoginIntentUtil.showAlreadyLoggedInDialog(this, intent);
        }
    }
}
