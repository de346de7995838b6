/*
 * Checks that pressing back twice on a shown alert dialog calls its cancel listener once per press
 * and leaves the header view in place.
 */
package com.dradatro.android.common.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.common.R;

@RunWith(RobolectricTestRunner.class)
public class DradatroAlertDialogTest {

	@Test
	public void backOnTheFirstViewCancelsEachTimeAndKeepsTheViewWhenTheListenerLeavesTheDialogOpen() {
		DradatroAlertDialog alert = new DradatroAlertDialog(Robolectric.setupActivity(Activity.class));
		alert.createDialog("Title", "Body", "OK", null, 0, null, null);
		// A one-element array, because the anonymous listener can only capture final locals yet
		// must count its calls.
		final int[] cancels = new int[1];
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancels[0]++;
			}
		});
		alert.show();

		// Each press is a down and an up event, and it is sent twice so that a second cancel is
		// counted.
		for (int i = 0; i < 2; i++) {
			alert.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			alert.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}

		assertEquals(2, cancels[0]);
		assertNotNull(alert.getDialog().findViewById(R.id.popup_default_header));
	}
}
