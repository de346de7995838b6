/*
 * Shows a dialog with the registration error title, the email-in-use message and an OK button when
 * run. It reads only the activity, not the callback it keeps.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.Dialogs;

class Registration1SuccessRunnable implements Runnable
{
	final Registration1NextCallback		outer;
	
	private final DradatroBaseFragmentActivity	activity;
	
	/**
	 * Holds the callback and activity. Only the activity is used in run.
	 */
	Registration1SuccessRunnable(final Registration1NextCallback outer, final DradatroBaseFragmentActivity activity)
	{
		super();
		
		this.outer = outer;
		
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		Dialogs.showDialog(
				this.activity,
				Dialogs.createDialog(this.activity, Strings.registrationErrorTitle, Strings.emailInUse,
						Strings.ok));
	}

}
