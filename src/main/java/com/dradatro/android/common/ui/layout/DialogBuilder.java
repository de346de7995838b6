/*
 * Keeps the values given to configure and passes them to a new DradatroAlertDialog on each call to
 * create, then returns that dialog's Dialog. configure has to run first, or every text and
 * listener is null. The neutral button text is the remind_me_later string only when a neutral
 * listener is set; otherwise null is passed as the neutral text.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.common.R;

/**
 * Builds a DradatroAlertDialog with a positive and a negative button, and a neutral "remind me
 * later" button when a listener is given for it.
 */
public class DialogBuilder {

	private final Activity activity;

	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DradatroAlertDialog.PositiveButtonClickListener positiveListener;
	private DradatroAlertDialog.NeutralButtonClickListener neutralListener;
	private DradatroAlertDialog.NegativeButtonClickListener negativeListener;

	public DialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public void configure(String title, String message, String positiveText, String negativeText,
			DradatroAlertDialog.PositiveButtonClickListener positiveListener,
			DradatroAlertDialog.NeutralButtonClickListener neutralListener,
			DradatroAlertDialog.NegativeButtonClickListener negativeListener) {
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.positiveListener = positiveListener;
		this.neutralListener = neutralListener;
		this.negativeListener = negativeListener;
	}

	public Dialog create() {
		DradatroAlertDialog dialog = new DradatroAlertDialog(activity);
		String neutralText = neutralListener != null ? activity.getString(R.string.remind_me_later) : null;
		// The 0 goes to createDialog unchanged. The listeners are passed in the order positive,
		// negative, neutral, which is not the order configure takes them in.
		dialog.createDialog(title, message, positiveText, negativeText, neutralText, 0, positiveListener, negativeListener, neutralListener);
		return dialog.getDialog();
	}
}
