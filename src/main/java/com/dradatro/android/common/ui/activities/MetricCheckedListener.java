/*
 * When the kg button becomes checked, switches the registration's view model to metric units with
 * setMetric(true); losing the check changes nothing.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking "kg" makes the registration metric.
 */
class MetricCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final Register4Activity activity;

	MetricCheckedListener(Register4Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked)
		{
			activity.viewModel.setMetric(true);
		}
	}
}
