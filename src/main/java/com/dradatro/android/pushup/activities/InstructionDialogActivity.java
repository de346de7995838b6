/*
 * Plays a bundled instruction video in a title-less dialog and lets the user opt out of the
 * follow-up usage dialog with a checkbox. The push-up type arrives as an intent extra and is
 * passed on unchanged when Continue is pressed. Continue either opens the usage dialog or shows
 * the type's message, depending on the stored preference, and then closes this dialog. Start and
 * stop are reported to the app's tracking reporter.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.activities.MainActivity.PushUpType;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SharedPreferencesStore;
import com.dradatro.android.pushup.util.FitnessTextUtil;

public class InstructionDialogActivity extends Activity {
	
	private PushUpType type;
	private VideoView videoView;
	/**
	 * Flipped on every click rather than read from the view, so it matches the box only while both
	 * start in the same state.
	 */
	private boolean checkboxChecked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_instructions);
		this.videoView = (VideoView) findViewById(R.id.dialog_instructions_video);
		
		Bundle b = this.getIntent().getExtras();
		// With no extras the type falls back to RECORD; if extras exist but lack the key, the type
		// stays null and is forwarded as null.
		if (b != null) {
			this.type = (PushUpType) b.getSerializable("pushUpType");
		} else {
			this.type = PushUpType.RECORD;
		}
		
		// Starts checked, so continuing without touching the checkbox keeps the usage dialog on.
		this.checkboxChecked = true;
		
		MediaController mc = new MediaController(this);
        mc.setAnchorView(this.videoView);

        // Addresses the raw resource named instruction inside this app's own package.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/raw/instruction");
		
		this.videoView.setMediaController(mc);
		this.videoView.setZOrderMediaOverlay(true);
		// Places the video surface above the dialog window so the playing video is not hidden
		// behind it.
		this.videoView.setZOrderOnTop(true);
		this.videoView.setVideoURI(video);
        this.videoView.start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		((ActivityLifecycleListener) ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter()).activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		((ActivityLifecycleListener) ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter()).activityStopped(this);
	}

	// handle the checkbox
	public void onDialogCheckboxClick(View view) {
		this.checkboxChecked = !this.checkboxChecked;
	}
	
	public void onDialogContinueClick(View v){
		// An unchecked box turns the usage dialog off before the check below, so it is skipped
		// from now on.
		if (!this.checkboxChecked) {
			SharedPreferencesStore.getInstance(this.getApplicationContext()).setShowUsageDialog(false);
		}
		
		// Reads the stored flag rather than the checkbox, so a flag cleared earlier also leads
		// straight to the message.
		if (SharedPreferencesStore.getInstance(this.getApplicationContext()).isShowUsageDialog()) {
			Intent intent = new Intent(this.getApplicationContext(), UsageDialogActivity.class);
			intent.putExtra("pushUpType", this.type);
			startActivity(intent);
		} else {
	        FitnessTextUtil.showMessage(this, this.type);
		}
		// Runs after either branch, so this dialog is always removed once Continue is handled.
		this.finish();
    }
}
