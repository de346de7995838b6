/*
 * Builds the pro-features page. It has the shared PushUpViewModel create a GoPro view model, then
 * inflates the profeatures layout and binds it to that model. Two text views are then filled from
 * formatted, HTML-rendered string resources, using the plan goal, the day count of the default
 * plan from the SQLite store, and the app name. The view-switch callback reads the page position
 * and the plan-running flag but changes nothing.
 */
package com.dradatro.android.pushup.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.android.R;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

/**
 * GoPro description view.
 *
 */
public class GoProFragment extends ViewSwitchFragment {

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The GoPro view model has to be created here, before getGoProViewModel on the next line
		// fetches it for binding.
		PushUpViewModel.getInstance().createGoProViewModel(getActivity());
		View v = Binder.bindView(getActivity(), Binder.inflateView(getActivity(), R.layout.profeatures, container, false), PushUpViewModel.getInstance().getGoProViewModel());

		TextView txtFullTrainingPlan = (TextView) v.findViewById(R.id.profeatures_txt_full_training_plan);
		TextView txtNoAds = (TextView) v.findViewById(R.id.profeatures_txt_no_ads);

		// Goal and day count fill the two placeholders of the full-plan text; the day count is
		// looked up for the default plan id, not the active plan id.
		int goal = DradatroPushUpApplicationStatus.getInstance().getTrainingPlanGoal();
		int trainingplanId = DradatroPushUpApplicationStatus.getInstance().getDefaultTrainingPlanId();
		int trainingDays = SQLiteDatabaseStore.getInstance(this.getActivity().getApplicationContext()).getNumberOfTrainingDays(trainingplanId);
		String appName = getString(R.string.app_name);

		Resources res = getResources();
		// String.format fills the placeholders first and Html.fromHtml then renders the markup, so
		// markup in the resource shows as styling. For example, goal 100 and 30 days both end up
		// in the full-plan sentence.
		txtFullTrainingPlan.setText(Html.fromHtml(String.format(res.getString(R.string.feature_full_plan_description), goal, trainingDays)));
		// The no-ads text takes a single placeholder, the app name read from resources above.
		txtNoAds.setText(Html.fromHtml(String.format(res.getString(R.string.feature_no_ads_description), appName)));

		return v;
	}

	/**
	 * Do actions when <code>ViewSwitchEvent</code> events occur.
	 */
	@Override
	protected void onViewSwitched(ViewSwitchEvent event) {
		int position = event.getPosition();

		// Training is running
		if( DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning() == true &&
				(position == 3) ) {

		}
		// No training is active / running
		else if(DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning() == false) {

		}
	}

}
