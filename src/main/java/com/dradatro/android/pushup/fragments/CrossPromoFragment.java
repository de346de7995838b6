/*
 * Builds the cross-promotion screen. It has the shared PushUpViewModel create a
 * CrossPromoViewModel for the current activity and binds the inflated layout to it. It then fills
 * six text views by hand with the name and icon that the view model gives for each slot.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.CrossPromoViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

/**
 * Lists the promoted apps; a click on one opens its store page.
 */
public class CrossPromoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs on each view creation, before the getter below reads the view model.
		PushUpViewModel.getInstance().createCrossPromoViewModel(getActivity());
		CrossPromoViewModel viewModel = PushUpViewModel.getInstance().getCrossPromoViewModel();
		View v = Binder.bindView(getActivity(), Binder.inflateView(getActivity(), R.layout.fragment_cross_promo, container, false), viewModel);

		showApp(v, R.id.cross_promo_pro1, viewModel.getPro1AppInfo());
		showApp(v, R.id.cross_promo_pro2, viewModel.getPro2AppInfo());
		showApp(v, R.id.cross_promo_lite1, viewModel.getLite1AppInfo());
		showApp(v, R.id.cross_promo_lite2, viewModel.getLite2AppInfo());
		showApp(v, R.id.cross_promo_lite3, viewModel.getLite3AppInfo());
		showApp(v, R.id.cross_promo_lite4, viewModel.getLite4AppInfo());
		return v;
	}

	/**
	 * The app's name with its icon on the left.
	 */
	private void showApp(View root, int viewId, CrossPromoAppInfo appInfo) {
		// Each viewId must name a TextView in the inflated layout, or the cast fails; a missing
		// view or a null appInfo fails on the next line.
		TextView appView = (TextView) root.findViewById(viewId);
		appView.setText(appInfo.nameRes);
		// The icon goes in the left position, and zeros leave the other three sides empty;
		// intrinsic bounds size the icon by its own dimensions.
		appView.setCompoundDrawablesWithIntrinsicBounds(appInfo.iconRes, 0, 0, 0);
	}
}
