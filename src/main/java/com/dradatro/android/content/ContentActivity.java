package com.dradatro.android.content;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that React screens run in, named by the extra "screenName" and started with the
 * extra "navigationArgs". React Native can't run its JavaScript here, so the screen shows its
 * name; it is the current activity of the content layer while it is shown.
 */
public class ContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("screenName"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().currentActivity = this;
    }

    @Override
    protected void onPause() {
        if (AnalyticsManager.getInstance().currentActivity == this) {
            AnalyticsManager.getInstance().currentActivity = null;
        }
        super.onPause();
    }
}
