/*
 * When the lb button becomes checked, switches the registration's view model to imperial units
 * with setMetric(false); losing the check changes nothing.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking "lb" makes the registration imperial.
 */
class ImperialCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final Register4Activity activity;

	ImperialCheckedListener(Register4Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked)
		{
			activity.viewModel.setMetric(false);
		}
	}
}
