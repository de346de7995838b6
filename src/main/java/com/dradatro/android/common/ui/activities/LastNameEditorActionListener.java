package com.dradatro.android.common.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * "Done" on the keyboard in the last name field goes on as the Next button does.
 */
class LastNameEditorActionListener implements TextView.OnEditorActionListener
{
	final Register2Activity activity;

	LastNameEditorActionListener(Register2Activity activity)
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
