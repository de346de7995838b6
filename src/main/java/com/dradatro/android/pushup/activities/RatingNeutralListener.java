package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DradatroAlertDialog;
import com.dradatro.android.common.util.AppRatingHelper;
import com.dradatro.android.pushup.data.LocalUserStore;

/**
 * "Remind me later" of the rating dialog: the dialog comes back after more sessions.
 */
class RatingNeutralListener implements DradatroAlertDialog.NeutralButtonClickListener {

	private final SocialSharingActivity activity;

	RatingNeutralListener(SocialSharingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClicked(DradatroAlertDialog dialog) {
		dialog.dismiss();
		AppRatingHelper.postponeRating(LocalUserStore.getInstance(activity).getSessionCount());
		activity.finishToMain();
	}
}
