/*
 * Static helpers shared by the activities: launching the record or training screen, wiring an ad
 * banner into a layout, and small calculations and lookups for sport type, calories and
 * voice-feedback languages. The training launch reads and updates the SQLiteDatabaseStore,
 * CurrentTrainingModel and DradatroPushUpApplicationStatus singletons before starting the
 * activity. initAd pairs with PushUpAdListener, which later reveals the banner once an ad arrives.
 */
package com.dradatro.android.pushup.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.PushUpRecordActivity;
import com.dradatro.android.pushup.activities.PushUpTrainingActivity;
import com.dradatro.android.pushup.model.CurrentTrainingModel;
import com.dradatro.android.pushup.model.TrainingDay;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;

import java.io.File;

public class PushUpUtils
{
	/**
	 * A type other than RECORD or TRAINING starts nothing.
	 */
	public static void startPushUpActivity(Activity activity, MainActivity.PushUpType type) 
	{
		if (type == MainActivity.PushUpType.RECORD)
		{
			Intent intent = new Intent(activity.getApplicationContext(), PushUpRecordActivity.class);
			activity.startActivity(intent);
		}
		else if (type == MainActivity.PushUpType.TRAINING)
		{
			SQLiteDatabaseStore sqLiteDatabaseStore = SQLiteDatabaseStore.getInstance(activity.getApplicationContext());
			CurrentTrainingModel currentTrainingModel = CurrentTrainingModel.getInstance(activity.getApplicationContext());
			DradatroPushUpApplicationStatus dradatroPushUpApplicationStatus = DradatroPushUpApplicationStatus.getInstance();
			
			// When no plan is running, the default plan is activated first, before the active plan
			// id is read below.
			if(!dradatroPushUpApplicationStatus.isTrainingPlanRunning())
			{
				sqLiteDatabaseStore.setTrainingPlanActive(dradatroPushUpApplicationStatus.getDefaultTrainingPlanId());
			}
			
			int activeTrainingPlanId = sqLiteDatabaseStore.getActiveTrainingPlanId();
			
			TrainingDay trainingDay = null;
			
			// The current day is reset to day 1 of the active plan when the model holds no day yet
			// or no day of that plan has been completed. Otherwise the model's existing day is
			// kept.
			if(currentTrainingModel.getTrainingDay() == null || sqLiteDatabaseStore.getLastCompletedTrainingDay(activeTrainingPlanId) == null){
				trainingDay = sqLiteDatabaseStore.getTrainingDay(activeTrainingPlanId, 1);
				currentTrainingModel.setTrainingDay(trainingDay);
			}
			
			Intent intent = new Intent(activity, PushUpTrainingActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Initialize the ad banner using admob.
	 * 
	 * @return true if ad was initialized, false if the container is null or the no ads feature is available
	 */
	public static boolean initAd(View container)
	{
		if (container != null)
		{
			// Ad views are looked up in the container first and then inside its ad_space child as
			// a fallback, so both flat and nested layouts are handled.
			AdView adMobView = (AdView)container.findViewById(R.id.ad_admob);
			ImageView dradatroProImageView = (ImageView)container.findViewById(R.id.ad_dradatro_pro);
			
			View admobContainerView = container.findViewById(R.id.ad_space);
			if (admobContainerView != null)
			{
				
				if (adMobView == null)
					adMobView = (AdView)admobContainerView.findViewById(R.id.ad_admob);
				if (dradatroProImageView == null)
					dradatroProImageView = (ImageView)admobContainerView.findViewById(R.id.ad_dradatro_pro);
			}
			
			// With the no-ads feature, every ad view found is hidden, including the ad_space
			// wrapper, and false is returned.
			if (DradatroPushUpApplicationStatus.getInstance().isNoAdsFeatureAvailable())
			{
				// no ads feature available: hide all ad views
				if (adMobView != null)
					adMobView.setVisibility(View.GONE);
				if (dradatroProImageView != null)
					dradatroProImageView.setVisibility(View.GONE);
				if (admobContainerView != null)
					admobContainerView.setVisibility(View.GONE);
				return false;
			}
			
			// show ads
			if (adMobView != null)
			{
				// The banner stays GONE until PushUpAdListener.onReceiveAd makes it visible.
				adMobView.setVisibility(View.GONE);
				adMobView.setAdListener(new PushUpAdListener(adMobView));
				
				AdRequest adRequest = new AdRequest();
				adMobView.loadAd(adRequest);
			}
			
			if (dradatroProImageView != null)
			{
				// set OnClickListener to open the market page of the pro app in the market
				dradatroProImageView.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v)
					{
						// The pro app URL is fetched at click time, not when the listener is
						// attached.
						DradatroUtils.openUrlNoError(container.getContext(), DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl());
					}
				});
			}
			
			// True is returned even when neither ad view was found in the layout.
			return true;
		}
		
		return false;
	}
	
	public static int getMax(int... values)
	{
		// Null or empty input yields 0, which cannot be told apart from a real maximum of 0.
		if (values == null || values.length == 0)
			return 0;
	
		// Starting at Integer.MIN_VALUE lets all-negative input work, e.g. getMax(-5, -2) returns
		// -2.
		int max = Integer.MIN_VALUE;
		
		for (int i : values)
			max = Math.max(max, i);
		
		return max;
	}
	
	public static int getSportType()
	{
		return 34;
	}
	
	public static String getSportSubType()
	{
		return "Pushup";
	}
	
	public static int computeCalories(int pushupCount)
	{
		// Counts 0.2 per push-up and truncates toward zero, e.g. 7 push-ups give 1.4 and return 1,
		// and 4 give 0.
		return (int)(pushupCount * 0.2);
	}
	
	public static boolean checkIfLanguageIsAvailable(VoiceFeedbackLanguageInfo languageInfo)
	{
		if (languageInfo == null)
		{
			return false;
		}
		else if (!languageInfo.isAvailable.get())
		{
			return false;
		}
		else
		{
			// The language directory is sought as voices/<language> under the default SD card
			// directory.
			String languagePath = FileUtil.getSdCardDradatroDefaultDirectory() + File.separator + "voices" + File.separator + languageInfo.language.get();
			
			boolean languageDirExists = FileUtil.checkIfDirAvailable(languagePath, true);
			// A built-in language counts as available without its directory, though the directory
			// check above still runs for it.
			boolean languageIsAvailable = languageInfo.isBuiltIn.get() || languageDirExists;
			
			return languageIsAvailable;
		}
	}

}
