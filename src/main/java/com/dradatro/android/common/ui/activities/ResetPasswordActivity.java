/*
 * Shows the reset-password screen, bound to a view model of its own.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.ResetPasswordViewModel;

import gueei.binding.Binder;

public class ResetPasswordActivity extends DradatroBaseFragmentActivity
{

	private ResetPasswordViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A new model is created on every onCreate, unlike the registration steps, so this class
		// carries no entered values across recreation.
		viewModel = new ResetPasswordViewModel();
		Binder.setAndBindContentView(this, com.dradatro.android.common.Layouts.activity_reset_password, viewModel);
	}

}
