/*
 * Overrides finish so that leaving the screen can first detour through a cross-promotion screen, a
 * stage chooser or a share prompt. finish picks at most one of these. The result callback routes
 * back: an OK result from the stage chooser leads to the share prompt, and returning from
 * cross-promotion closes the activity. finishDirectly calls the superclass finish, so the real
 * close never re-enters this chain.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.ConfigurationProvider;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.ui.layout.DradatroDialog;
import com.dradatro.android.common.util.LinkUtil;
import com.dradatro.android.pushup.helper.ShareStatsHelper;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.settings.AppSettings;
import com.dradatro.android.pushup.tracking.ActivityTypes.ActivityType;
import com.dradatro.android.pushup.tracking.ProgressTracker;

public class FitnessAppSharingActivity extends SharingActivity
{	
	/**
	 * Neutral and negative buttons close the activity directly, without re-running the cross-promo
	 * and stage checks.
	 */
	private void showShareDialog()
	{
		if (ShareStatsHelper.shouldShowShareDialog(getApplicationContext()))
		{	
			// Accepting records the current progress, dismisses the prompt and opens the app link
			// without calling finishDirectly, so the activity stays open.
			DialogHelper.showDialog(this, DialogHelper.createShareDialog(this, new DradatroDialog.OnPositiveClickListener()
			{
				@Override
				public void onClick(DradatroDialog dialog)
				{
					ShareStatsHelper.trackAccepted(ProgressTracker.getInstance(getApplicationContext()).getProgress());
					DialogHelper.dismissDialog(FitnessAppSharingActivity.this, dialog.getDialogId());
					LinkUtil.openLink(FitnessAppSharingActivity.this, ProConfiguration.getInstance().getAppLink());
				}
			}, new DradatroDialog.OnNegativeClickListener()
			{
				@Override
				public void onClick(DradatroDialog dialog)
				{
					ShareStatsHelper.trackDeclined(ProgressTracker.getInstance(getApplicationContext()).getProgress());
					DialogHelper.dismissDialog(FitnessAppSharingActivity.this, dialog.getDialogId());
					finishDirectly();
				}
			}, new DradatroDialog.OnNeutralClickListener()
			{
				@Override
				public void onClick(DradatroDialog dialog)
				{
					ShareStatsHelper.trackPostponed(ProgressTracker.getInstance(getApplicationContext()).getProgress());
					DialogHelper.dismissDialog(FitnessAppSharingActivity.this, dialog.getDialogId());
					finishDirectly();
				}
			}));
		}
		else
		{
			// With no prompt due, the activity closes without further steps.
			finishDirectly();
		}
	}
	
	@Override
	public void finish()
	{
		boolean showCrossPromoGallery = false;
		boolean showCrossPromoGold = false;
		
		// cross-promotion activity
		if (AppSettings.getGeneralSettings().showCrossPromo.get())
		{
			boolean isPro = ConfigurationProvider.getInstance().getConfiguration().isPro();
			int progress = ProgressTracker.getInstance(this).getProgress();
			
			// Cross-promotion depends on exact progress: 3 for pro, 2 otherwise. For example, a
			// non-pro user at progress 3 skips it and falls through to the stage or share checks.
			if (isPro && progress == 3)
			{
				showCrossPromoGold = true;
			}
			else if (!isPro && progress == 2)
			{			
				showCrossPromoGallery = true;
			}
		}
	
		if (showCrossPromoGold || showCrossPromoGallery)
		{
			startActivityForResult(new Intent(this, CrossPromoActivity.class), 10);
		}
		// stage choose activity
		else if (getIntent().hasExtra("activity_type"))
		{
			// The extra is used as an ordinal into ActivityType values. Any integer outside that
			// range throws ArrayIndexOutOfBoundsException.
			ActivityType activityType = ActivityType.values()[getIntent().getIntExtra("activity_type", 0)];
			
			if(AppSettings.getTrainingSettings().isStageChooserEnabled() && activityType == ActivityType.TRAINING)
			{
				// Request code 8 ties this launch to the branch in onActivityResult that shows the
				// share prompt.
				startActivityForResult(new Intent(getApplicationContext(), StageChooseActivity.class), 8);			
			}
			else
			{
				showShareDialog();
			}
		}
		else
		{
			showShareDialog();
		}
	}
	
	private void finishDirectly()
	{
		// Bypasses the overridden finish, which would otherwise run the promotion and share checks
		// again.
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// If the stage chooser returns without RESULT_OK, no prompt is shown and this activity is
		// not finished here.
		if (resultCode == Activity.RESULT_OK && requestCode == 8)
		{
			showShareDialog();
		}
		
		// Returning from cross-promotion closes the activity whatever its result code, skipping
		// the stage chooser and share prompt.
		if (requestCode == 10)
		{
			finishDirectly();
		}
	}
}
