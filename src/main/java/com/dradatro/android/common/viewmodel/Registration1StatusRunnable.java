/*
 * Shows a registration error dialog whose message depends on the status code it was built with.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.Dialogs;

class Registration1StatusRunnable implements Runnable
{
	final Registration1NextCallback		outer;
	private final int					status;

	private final DradatroBaseFragmentActivity	activity;
	
	Registration1StatusRunnable(final Registration1NextCallback outer, int status, final DradatroBaseFragmentActivity activity)
	{
		super();
		
		this.outer = outer;
		this.status = status;
		
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// 460 shows the email-in-use message, -500 the network error, and any other code the
		// generic registration failure. All three use the same title and OK button.
		switch (this.status)
		{
			case 460:
			{
				Dialogs.showDialog(this.activity,
						Dialogs.createDialog(this.activity, Strings.registrationErrorTitle, Strings.emailInUse, Strings.ok));
				
				break;
			}
			case -500:
			{
				Dialogs.showDialog(this.activity,
						Dialogs.createDialog(this.activity, Strings.registrationErrorTitle, Strings.networkError, Strings.ok));
				
				break;
			}
			default:
			{
				Dialogs.showDialog(this.activity,
						Dialogs.createDialog(this.activity, Strings.registrationErrorTitle, Strings.registrationFailed, Strings.ok));
			}
		}
	}
}
