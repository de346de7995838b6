/*
 * Shows a title-less dialog telling how push-ups are counted: the training text for TRAINING and
 * the record text for any other type. The close button ends it.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity.PushUpType;
import com.dradatro.android.pushup.pro.R;

/**
 * Tells how the push-ups of a workout type are counted; opened by the instruction dialog.
 */
public class UsageDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_usage);

		// A missing extra gives null, which is not TRAINING, so the record text is shown.
		PushUpType type = (PushUpType) getIntent().getSerializableExtra("pushUpType");
		((TextView) findViewById(R.id.dialog_usage_txt_message)).setText(type == PushUpType.TRAINING ? R.string.usage_training : R.string.usage_record);
	}

	public void onCloseClick(View view) {
		finish();
	}
}
