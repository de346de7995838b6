package com.dradatro.android.content;

/**
 * Shows the app's premium benefits, telling where the request came from. Runs on the current
 * activity's main thread.
 */
public class PremiumBenefitsRunnable implements Runnable {

    private final AnalyticsManager manager;
    private final String source;
    private final String action;
    private final String campaign;

    public PremiumBenefitsRunnable(AnalyticsManager manager, String source, String action, String campaign) {
        this.manager = manager;
        this.source = source;
        this.action = action;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        manager.configuration.getCallbacks().showPremiumBenefits(manager.currentActivity, source, action, campaign);
    }
}
