/*
 * Shows the end-of-session sharing screen, bound to the social sharing view model, and then
 * decides where the user goes next. The session is reloaded from LocalUserStore by the id held in
 * the main view model. onStart hands it to the view model once per session id and starts an upload
 * for logged-in users. Leaving through done or back runs a chain: cross promotion, stage choice,
 * Facebook invite, app rating, then a return to MainActivity. Screens started for a result pick up
 * that chain in onActivityResult, keyed by request code.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.tracking.TrackingSessionType;
import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.SocialSharingViewModel;

import gueei.binding.Binder;

/**
 * Activity to share the session info with the social networks.
 */
public class SocialSharingActivity extends DradatroBaseFragmentActivity {
	
	/**
	 * Text view to display the motivational texts.
	 */
	private TextView motivationText;
	
	/**
	 * A flag to indicate if the session is a new record.
	 */
	private boolean isNewRecord;
	
	private Session session;
	
	/**
	 * Id of the session last pushed to the view model. Starting at -1 makes the first onStart
	 * initialize; later starts for the same session skip re-initialization and a second upload.
	 */
	private long lastSessionId = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //get session from LocalUserStore
        long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
        session = LocalUserStore.getInstance(getApplicationContext()).getSession(sessionId);
		
        // inflate view with binding
        PushUpViewModel.getInstance().createSocialSharingViewModel(this);
		setContentView(Binder.bindView(this, Binder.inflateView(this, R.layout.activity_social_sharing, null, false),
				PushUpViewModel.getInstance().getSocialSharingViewModel()));

        // Get the motivation text view.
        motivationText = (TextView) findViewById(R.id.social_sharing_txt_motivation);

        // Get the intent and check if the user finished a record session.
		Intent intent = getIntent();
		// A missing intent or extra leaves isNewRecord false, which keeps the default motivation
		// text.
		if (intent != null && intent.hasExtra("newRecord")) {
			isNewRecord = intent.getBooleanExtra("newRecord", false);
		}

        setupActionBar();

        // If user finished a new record change the motivation text.
		if (isNewRecord) {
            motivationText.setText(getString(R.string.congratulations_new_record));
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (session.getId() != lastSessionId)
		{
			SocialSharingViewModel socialSharingViewModel = PushUpViewModel.getInstance().getSocialSharingViewModel();
			socialSharingViewModel.setSession(session, isNewRecord);
			socialSharingViewModel.initUI(this);
			
			if (PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
			{
				// The command takes a view argument, so a new View is passed; the upload runs only
				// for logged-in users.
				socialSharingViewModel.commandRtUpload.Invoke(new View(this), null);
			}
			lastSessionId = session.getId();
		}
    }
    
    @Override
    public void onDoneClick() {
    	continueAfterSession();
    }
    
    @Override
    public void onBackPressed() {
    	continueAfterSession();
    }
    
    /**
     * With cross promotion enabled, the promo screen opens with request 10 only when the stored
     * session count is exactly 3 for pro builds or 2 otherwise; a non-pro user with 3 sessions
     * skips it. If it does not open, a training session whose stage was upgraded opens stage
     * choice with request 8. Otherwise a Facebook-logged-in user gets the friends invite once, and
     * everyone else reaches the rating check.
     */
    private void continueAfterSession()
    {
    	boolean crossPromoScreenEnabled = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().enableCrossPromoScreen.get();
    	if (crossPromoScreenEnabled)
    	{
    		ApplicationStatus applicationStatus = ApplicationStatus.getInstance();
    		boolean isPro = applicationStatus.getAppConfiguration().isProVersion();
    		int sessionsCnt = LocalUserStore.getInstance(this).getSessionCount();
    	
    		if (isPro && sessionsCnt == 3)
    		{
    			Intent i = new Intent(this, CrossPromoActivity.class);
    			startActivityForResult(i, 10);
    			return;
    		}
    		if (!isPro && sessionsCnt == 2)
    		{
    			Intent i = new Intent(this, CrossPromoActivity.class);
    			startActivityForResult(i, 10);
    			return;
    		}
    	}
    	if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded() && session.getType() == SessionType.TRAINING)
    	{
    		Intent myintent= new Intent(getApplicationContext(),StageChooseActivity.class);
    		
			startActivityForResult(myintent,8);
    	}
    	else
		{
			boolean isFacebookLogin = ViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken();

			if (!PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().facebookInviteWasShown.get()
					&& isFacebookLogin)
			{
				// The flag is set before the screen starts, so the invite appears once; this path
				// does not go on to the rating check or MainActivity.
				PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().facebookInviteWasShown.set(true);
				startActivity(new Intent(this, FacebookFriendsActivity.class));
			} 
			else {
				showAppRatingOrContinue();
			}
		}
    }
    
    /**
     * Uses the session from the main view model, not the field. No dialog appears when the server
     * disallows rating, when the user turned it off, or when both distance and duration are
     * negative. If it was never shown (last display time 0), it appears from the third session on.
     * Otherwise it appears only when the count is a multiple of 3, so 6 sessions show it and 7 do
     * not. With no dialog, the screen goes straight to MainActivity.
     */
    private void showAppRatingOrContinue() {
    	// check if rating dialog needs to be displayed
    	Context ctx = this.getApplicationContext();
    	boolean display = false;
    	
    	if (!PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().allowAppRating.get())
		{
			display = false;
		}
		else 
		{
			Session session = PushUpViewModel.getInstance().getMainViewModel().getSession();
			int sessionCnt = LocalUserStore.getInstance(ctx).getSessionCount();
			// session duration
			long sessionDuration = session.getEndTime() - session.getStartTime();
			long sessionDistance = session.getDistance();
			PushUpGeneralSettings  generalSettings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
			
			boolean isRatingEnabled = generalSettings.appRatingEnabled.get();
			long lastRated = generalSettings.appRatingLastDisplayTime.get();
			
			if (!isRatingEnabled || (sessionDistance < 0 && sessionDuration < 0))
			{
				display = false;
			}
			else if (lastRated == 0)
			{
				if (sessionCnt >= 3 )
				{
					display = true;
					Logger.debug("AppRatingHelper", "Showing App rating for the first time");
				}
			}
			else 
			{
				int modulo = sessionCnt%3;
				if (modulo == 0 && sessionCnt >= 3)
				{
					display = true;
					Logger.debug("AppRatingHelper", "Showing app after " + sessionCnt + " sessions");
				}
			}

		}
    	
    	if (display)
		{
			RatingPositiveListener positiveListener = new RatingPositiveListener(this);
			RatingNeutralListener neutralListener = new RatingNeutralListener(this);
			RatingNegativeListener negativeListener = new RatingNegativeListener(this);
			DialogBuilder dialogBuilder = new DialogBuilder(this);
			
			dialogBuilder.configure(getString(Strings.rating_title, ApplicationStatus.getInstance().getAppConfiguration().getLocalizedAppName(this)),
					getString(Strings.rating_message, ApplicationStatus.getInstance().getAppConfiguration().getLocalizedAppName(this)),
							getString(Strings.rating_positive), getString(Strings.rating_negative),
							positiveListener,
							neutralListener, negativeListener);

			Dialog ratingDialog = dialogBuilder.create();
			// Not cancelable, so back or an outside tap cannot dismiss it; only its buttons close
			// it.
			ratingDialog.setCancelable(false);
			Dialogs.showDialog(this, ratingDialog);
		}
		else 
		{
			finishToMain();
		}
    }
    
    /**
     * Reports the finished session as Training for TRAINING sessions and as Record for any other
     * type, with a flag for a stage above 0. Tracking is skipped when there is no session or no
     * type. It then starts MainActivity through TaskStackBuilder, which starts it as a new task,
     * and finishes this screen.
     */
    final void finishToMain() {
    	
    	Session currentSession = PushUpViewModel.getInstance().getMainViewModel().getSession();
    	if (currentSession != null && currentSession.getType() != null)
		{
			SessionType st = currentSession.getType();
			TrackingSessionType sessionType = TrackingSessionType.Record;
			switch (st)
			{
			case TRAINING:
				sessionType = TrackingSessionType.Training;
				break;
			}
			int sessionStage = currentSession.getStage();
			((ActivityLifecycleListener)ApplicationStatus.getInstance().getAppConfiguration().getTrackingReporter()).trackSessionFinished(sessionType, sessionStage > 0);
		}
    	
    	// we need to navigate back to the main activity here!
        TaskStackBuilder.create(getApplicationContext())
        .addNextIntent(new Intent(getApplicationContext(), MainActivity.class))
        .startActivities();
        finish();
    }

   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 8, 9 and 100 are handled only on RESULT_OK: 8 resumes the chain at the rating
		// check, 9 retries the upload if the user is now logged in, and 100 passes the result to
		// the view model's authorization callback. Every other case falls through to the checks
		// below, which ignore the result code.
		if (RESULT_OK == resultCode) {
			switch(requestCode) {
			case 8:	
				showAppRatingOrContinue();
				return;
			case 9:
				if (PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
				{
					PushUpViewModel.getInstance().getSocialSharingViewModel().commandRtUpload.Invoke(new View(this), null);
				}
				return;
			case 100:
				SocialSharingViewModel socialSharingViewModel = PushUpViewModel.getInstance().getSocialSharingViewModel();
				socialSharingViewModel.authorizeCallback(requestCode, resultCode, data);
				return;
			default:
				break;
			}
		} 
		// Results for request 101 go to onActivityResultGplus whatever their code, and request 10
		// (cross promotion) always ends in finishToMain.
		if (requestCode == 101) {
			int result = resultCode;

			// get social sharing viewmodel
			PushUpViewModel pum = PushUpViewModel.getInstance();
			SocialSharingViewModel vm = pum.getSocialSharingViewModel();
			vm.onActivityResultGplus(result);
		}
		else if (requestCode == 10) {
			// Result from the cross promo screen
			finishToMain();
		}
    }
}
