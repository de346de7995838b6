/*
 * Connects and then disconnects Facebook through one button on the social network settings screen.
 * With a Facebook account in the shadow AccountManager, the first click stores the token from
 * FacebookApp.getToken in the user view model and switches the label; the second click clears the
 * token and switches the label back.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkSettingsActivityTest extends ServiceStandInTestBase {

	@Test
	public void facebookIsConnectedThroughItsLoginAndDisconnectedAgain() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("dana@example.org", FacebookApp.ACCOUNT_TYPE));
		User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		SocialNetworkSettingsActivity activity = Robolectric.setupActivity(SocialNetworkSettingsActivity.class);
		Button button = (Button) activity.findViewById(R.id.settings_social_networks_btn_facebook);

		button.performClick();
		// Idling delivers the login's result before the token is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FacebookApp.getToken(), user.fbAccessToken.get());
		assertEquals(activity.getString(R.string.disconnect), button.getText().toString());

		// The disconnect takes effect at once, so no idling is needed before the checks.
		button.performClick();
		assertFalse(user.hasFacebookAccessToken());
		assertEquals(activity.getString(R.string.connect), button.getText().toString());
	}
}
