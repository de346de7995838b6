/*
 * Shows or hides the banner passed to the constructor according to ad-loading callbacks. A
 * received ad makes the banner visible and a failed request sets it to GONE, while the dismiss,
 * leave-application and present-screen callbacks only log. PushUpUtils.initAd registers one
 * listener per banner after setting that banner to GONE.
 */
package com.dradatro.android.pushup.util;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dradatro.android.common.util.debug.Log;

public class PushUpAdListener implements AdListener
{
	private AdView adMobView;
	
	public PushUpAdListener(AdView adMobView)
	{
		this.adMobView = adMobView;
	}
	
	@Override
	public void onDismissScreen(Ad arg0)
	{
		Log.i(PushUpConstants.APPLICATION_LOG_TAG, "ViewSwitchFragment::onDismissScreen");
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
	{
		Log.w(PushUpConstants.APPLICATION_LOG_TAG, "ViewSwitchFragment::onFailedToReceiveAd");
		// GONE, unlike INVISIBLE, also gives the banner's layout space back, so a failed load
		// leaves no empty gap.
		adMobView.setVisibility(View.GONE);
	}

	@Override
	public void onLeaveApplication(Ad arg0)
	{
		Log.i(PushUpConstants.APPLICATION_LOG_TAG, "ViewSwitchFragment::onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad arg0)
	{
		Log.i(PushUpConstants.APPLICATION_LOG_TAG, "ViewSwitchFragment::onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad arg0)
	{
		Log.i(PushUpConstants.APPLICATION_LOG_TAG, "ViewSwitchFragment::onReceiveAd");
		adMobView.setVisibility(View.VISIBLE);
	}
}
