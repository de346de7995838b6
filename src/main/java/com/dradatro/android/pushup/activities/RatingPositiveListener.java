package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.layout.DradatroAlertDialog;
import com.dradatro.android.common.util.AppRatingHelper;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.util.FitnessTextUtil;

/**
 * "Rate now" of the rating dialog: the app is marked as rated, its store page opens, and the
 * sharing screen goes on to the main screen.
 */
class RatingPositiveListener implements DradatroAlertDialog.PositiveButtonClickListener {

	private final SocialSharingActivity activity;

	RatingPositiveListener(SocialSharingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClicked(DradatroAlertDialog dialog) {
		dialog.dismiss();
		AppRatingHelper.saveAppRated(LocalUserStore.getInstance(activity).getSessionCount());
		FitnessTextUtil.openUrl(activity, ApplicationStatus.getInstance().getAppConfiguration().getMarketUrl());
		activity.finishToMain();
	}
}
