/*
 * Inflates the leaderboard layout and waits to load its ad until the pager first switches to this
 * page. That page is position 3 while a training plan runs and position 2 otherwise. The inherited
 * viewed flag makes the ad load happen only once.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.android.R;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.util.PushUpUtils;

/**
 * LeaderBoard description view.
 */
public class LeaderboardFragment extends ViewSwitchFragment {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.leaderboard, container, false);

		createUIControlHandles(v);
		// registerObservers comes from the base class and is called only after the view exists.
		registerObservers();

		return v;
	}

	/**
	 * Create handles to UI controls.
	 */
	private void createUIControlHandles(View parent) {

	}

	/**
	 * Do actions when <code>ViewSwitchEvent</code> events occur.
	 */
	@Override
	protected void onViewSwitched(ViewSwitchEvent event) {
		int position = event.getPosition();
		// Once viewed is set, later switches to this page skip the ad setup.
		if (viewed == false) {
			// Training is running
			if (((DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning() == true && (position == 3)))
					|| (DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning() == false && (position == 2))) {

				// getView() returns the layout made in onCreateView, so this needs the view to be
				// created before the switch arrives.
				PushUpUtils.initAd(this.getView());
				viewed = true;
			}
		}
	}

}
