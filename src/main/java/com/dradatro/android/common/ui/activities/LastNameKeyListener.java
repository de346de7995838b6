package com.dradatro.android.common.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key of a hardware keyboard in the last name field goes on as the Next button does.
 */
class LastNameKeyListener implements View.OnKeyListener
{
	final Register2Activity activity;

	LastNameKeyListener(Register2Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// the key is used up on both edges, the command runs once when it is released
			if (event.getAction() == KeyEvent.ACTION_UP)
			{
				activity.viewModel.next.Invoke(view);
			}
			return true;
		}
		return false;
	}
}
