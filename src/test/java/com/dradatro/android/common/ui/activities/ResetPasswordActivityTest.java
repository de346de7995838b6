/*
 * Checks the reset-password screen against the base class's services. A registered email sends a
 * POST to the reset endpoint and shows a success dialog. An empty email and an unknown one each
 * show their own error dialog. The answer helper waits for the dialog that follows a given one and
 * returns its message.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends ServiceStandInTestBase {

	@Test
	public void registeredEmailReachesTheServiceAndShowsTheSuccessMessage() throws Exception {
		// The user must exist on the services' side for the reset to succeed.
		services.addUser("al@example.com", "secret1", -1, null);
		ResetPasswordActivity activity = Robolectric.setupActivity(ResetPasswordActivity.class);
		((TextView) activity.findViewById(R.id.reset_password_email)).setText("al@example.com");
		activity.findViewById(R.id.reset_password_send).performClick();

		assertEquals(activity.getString(R.string.resetPasswordSent), answer(null));
		assertTrue(services.getRequests().contains("POST /auth/resetPassword"));
	}

	@Test
	public void emptyOrUnknownEmailShowsItsMessage() throws Exception {
		ResetPasswordActivity activity = Robolectric.setupActivity(ResetPasswordActivity.class);
		activity.findViewById(R.id.reset_password_send).performClick();
		// The invalid-email dialog is kept so that answer can wait past it for the dialog the
		// second click brings.
		Dialog invalid = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.invalidEmail), answer(null));

		((TextView) activity.findViewById(R.id.reset_password_email)).setText("nobody@example.com");
		activity.findViewById(R.id.reset_password_send).performClick();
		assertEquals(activity.getString(R.string.resetPasswordFailed), answer(invalid));
	}

	// the message of the dialog that follows the given one, once the service has answered
	private static String answer(Dialog before) throws InterruptedException {
		// Polls every 10 ms for up to ten seconds, idling the main looper so that posted results
		// run. It stops once the latest dialog differs from before and has the alert body view.
		// After a timeout, the isShowing assert decides the outcome.
		long end = System.currentTimeMillis() + 10000;
		Dialog dialog = ShadowDialog.getLatestDialog();
		while ((dialog == before || dialog.findViewById(R.id.popup_default_alert_body) == null) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
		}
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.popup_default_alert_body)).getText().toString();
	}
}
