package com.dradatro.android.common.ui.activities.base;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.tracking.TrackingReporter;
import com.dradatro.android.common.ui.layout.Dialogs;

/**
 * Base of the common screens: a progress dialog for the calls the user waits for, the screen's
 * tracking reporter, and a "Done" action in the action bar for the screens that set it up.
 */
public class DradatroBaseFragmentActivity extends FragmentActivity
{
	private final TrackingReporter trackingReporter = new TrackingReporter();
	private Dialog progressDialog;
	private boolean doneActionShown = false;

	public TrackingReporter getTrackingReporter()
	{
		return trackingReporter;
	}

	/**
	 * Shows a "please wait" dialog that the user can't cancel; dismissProgressDialog closes it.
	 */
	public void showProgressDialog()
	{
		if (progressDialog == null)
		{
			progressDialog = Dialogs.getProgressDialog(this, Strings.please_wait, false);
		}
		Dialogs.showDialog(this, progressDialog);
	}

	public void dismissProgressDialog()
	{
		Dialogs.dismissDialog(this, progressDialog);
	}

	/**
	 * Puts a "Done" action into the action bar; tapping it calls onDoneClick.
	 */
	protected void setupActionBar()
	{
		doneActionShown = true;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (doneActionShown)
		{
			menu.add(Menu.NONE, Ids.action_done, Menu.NONE, Strings.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == Ids.action_done)
		{
			onDoneClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The user is done with the screen: it closes.
	 */
	public void onDoneClick()
	{
		finish();
	}
}
