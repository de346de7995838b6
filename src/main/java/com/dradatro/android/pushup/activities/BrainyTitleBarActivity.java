package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.dradatro.android.common.ui.activities.CustomTitleBarActivity;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;

/*
 * Replaces the default titlebar used in CustomTitleBarActivity with a custom titlebar.
 */
public abstract class BrainyTitleBarActivity extends CustomTitleBarActivity {

	private ImageView imgGoPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate must run before the handles are looked up, since it installs the
		// layout that holds the go pro button.
		super.onCreate(savedInstanceState);
		
		// Create UI control handles
		createUIControlHandles();
		
		// Hide the go pro button in the pro version
		if (DradatroPushUpApplicationStatus.getInstance().isPro()) {
			imgGoPro.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected int getTitlebarLayout() {
		// Layout that replaces the default title bar; it must contain the view with id
		// titlebar_img_go_pro.
		return R.layout.titlebar_brainy;
	}
	
	protected void createUIControlHandles() {
		// Subclasses that override this should call super, or imgGoPro stays null and onCreate
		// fails in the pro version.
		imgGoPro = (ImageView) findViewById(R.id.titlebar_img_go_pro);
	}
	
	/*
	 * Settings button click listener
	 */
	public void onSettingsClick(View view) {
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	/*
	 * Go pro button click listener.
	 */
	public void onGoProClick(View view) {
		DradatroUtils.openUrlNoError(this, DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl());
	}
}
