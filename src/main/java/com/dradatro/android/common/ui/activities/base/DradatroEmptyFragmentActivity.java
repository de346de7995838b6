package com.dradatro.android.common.ui.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.app.ActionBarWrapper;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.R;

/**
 * A screen that shows one fragment, the one its subclass creates. Its action bar and menu items
 * come as ActionBarSherlock's types over the platform's own action bar; SherlockFragmentActivity
 * itself does not run on this support library, whose FragmentActivity it reaches into.
 */
public abstract class DradatroEmptyFragmentActivity extends FragmentActivity {

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_fragment);

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.empty_fragment_container, createFragment()).commit();
		}
	}

	protected abstract Fragment createFragment();

	public ActionBar getSupportActionBar() {
		if (actionBar == null) {
			actionBar = new ActionBarWrapper(this);
		}
		return actionBar;
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItemWrapper(item)) || super.onOptionsItemSelected(item);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
