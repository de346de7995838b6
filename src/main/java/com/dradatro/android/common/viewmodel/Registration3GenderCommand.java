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
		// true means female, as Register3Activity reads it. Any other view sets the value to false.
		if (view.getId() == Ids.register_female)
		{
			this.viewModel.gender.set(true);
		}
		else
		{
			this.viewModel.gender.set(false);
		}
	}
	
}
