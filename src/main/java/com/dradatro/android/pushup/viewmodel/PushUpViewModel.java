/*
 * Provides the app's single view model, created lazily and stored in the inherited instance field.
 * The constructor builds the settings, copies the metric flag into the registration model and
 * builds the main model from those settings. Social sharing is replaced on every create call.
 * Go-pro and cross-promo are created once and keep the first activity they receive. History is
 * created on first access.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;

public class PushUpViewModel extends ViewModel {

    private final MainViewModel mainViewModel;
    private GoProViewModel goProViewModel;
    private SocialSharingViewModel socialSharingViewModel;
    private CrossPromoViewModel crossPromoViewModel;
    private HistoryViewModel historyViewModel;

    private PushUpViewModel() {
        settingsViewModel = new PushUpSettingsViewModel();
        // The settings must be created before this line, because the registration model takes its
        // metric flag from them once, at construction.
        registrationViewModel.getRegistration4ViewModel().setMetric(settingsViewModel.getGeneralSettings().isMetric());

        mainViewModel = new MainViewModel(getSettingsViewModel());
    }

    /**
     * Hides the base static method, so calls made through this class get the typed instance.
     */
    public static PushUpViewModel getInstance() {
        return getPushUpInstance();
    }

    public static PushUpViewModel getPushUpInstance() {
        // The first call creates the instance and every later call returns it.
        if (instance == null) {
            instance = new PushUpViewModel();
        }
        return (PushUpViewModel) instance;
    }

    @Override
    public PushUpSettingsViewModel getSettingsViewModel() {
        return (PushUpSettingsViewModel) settingsViewModel;
    }

    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    public void createSocialSharingViewModel(Activity activity){
        // Replaces any earlier sharing model, so the newest activity is used.
        socialSharingViewModel = new SocialSharingViewModel(activity);
    }

    public SocialSharingViewModel getSocialSharingViewModel() { return socialSharingViewModel; }

    public void createGoProViewModel(Activity activity){
        // Later calls keep the first model and ignore the activity they pass.
        if(goProViewModel == null)
            goProViewModel = new GoProViewModel(activity);
    }

    public GoProViewModel getGoProViewModel()
    {
        return goProViewModel;
    }

    public void createCrossPromoViewModel(Activity activity) {
        if (crossPromoViewModel == null) {
            crossPromoViewModel = new CrossPromoViewModel(activity);
        }
    }

    public CrossPromoViewModel getCrossPromoViewModel() { return crossPromoViewModel; }

    @Override
    public void setApplicationContext(Context context) {
        super.setApplicationContext(context);
        // Passes the context on to the voice feedback settings after the base class has stored it.
        settingsViewModel.getVoiceFeedbackSettings().init(context);
    }

	public HistoryViewModel getHistoryViewModel() {
        if (historyViewModel == null) {
            historyViewModel = new HistoryViewModel();
        }
		return historyViewModel;
	}

}
