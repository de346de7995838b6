/*
 * Answers the rating dialog's "No, thanks": it closes the dialog, turns rating off with the local
 * user's session count, and returns to the main screen.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DradatroAlertDialog;
import com.dradatro.android.common.util.AppRatingHelper;
import com.dradatro.android.pushup.data.LocalUserStore;

/**
 * "No, thanks" of the rating dialog: the dialog is not shown again.
 */
class RatingNegativeListener implements DradatroAlertDialog.NegativeButtonClickListener {

	private final SocialSharingActivity activity;

	RatingNegativeListener(SocialSharingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClicked(DradatroAlertDialog dialog) {
		// The dialog is closed first, before its activity finishes.
		dialog.dismiss();
		AppRatingHelper.disableRating(LocalUserStore.getInstance(activity).getSessionCount());
		activity.finishToMain();
	}
}
