/*
 * When the male button becomes checked, runs the registration's gender command with that button as
 * its argument; losing the check runs nothing.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking "male" sets the gender of the registration.
 */
class MaleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final Register3Activity activity;

	MaleCheckedListener(Register3Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked)
		{
			activity.viewModel.genderCommand.Invoke(button);
		}
	}
}
