package com.dradatro.android.common.viewmodel;

import android.view.View;

import com.dradatro.android.common.Ids;

import gueei.binding.Command;

class Registration3GenderCommand extends Command
{
	final Registration3ViewModel	viewModel;
	
	Registration3GenderCommand(Registration3ViewModel viewModel)
	{
		super();
		
		this.viewModel = viewModel;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		// true means male. Any view other than Ids.genderMale sets the value to false.
		if (view.getId() == Ids.genderMale)
		{
			this.viewModel.gender.set(true);
		}
		else
		{
			this.viewModel.gender.set(false);
		}
	}
	
}
