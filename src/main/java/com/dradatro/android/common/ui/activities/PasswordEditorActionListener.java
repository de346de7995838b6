package com.dradatro.android.common.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * "Done" on the keyboard in the password field goes on as the Next button does.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener
{
	final Register1Activity activity;

	PasswordEditorActionListener(Register1Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			activity.viewModel.next.Invoke(view);
			return true;
		}
		return false;
	}
}
