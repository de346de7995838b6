package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A fragment activity whose title bar is a layout of its own (getTitlebarLayout) in place of the
 * window's title; the layout that setContentView sets goes below it.
 */
public abstract class CustomTitleBarActivity extends FragmentActivity {

	private ViewGroup content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(getTitlebarLayout(), root, true);
		content = new FrameLayout(this);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
	}

	/**
	 * The layout of the title bar.
	 */
	protected abstract int getTitlebarLayout();

	@Override
	public void setContentView(int layoutResID) {
		content.removeAllViews();
		getLayoutInflater().inflate(layoutResID, content, true);
	}
}
