/*
 * Tests the partner account screen's MyFitnessPal connect button against the test services of the
 * base class. logIn first sends a login request through the network client and waits until the id
 * the services assigned has reached the user view model. The screen then connects or shows an
 * error, depending on whether a device account of the MFPImpl type exists. Each click works
 * asynchronously, so the tests poll with SettingsActivityTest.await before checking labels and
 * flags.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.Button;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.myfitnesspal.android.api.MFPImpl;

@RunWith(RobolectricTestRunner.class)
public class PartnerSettingsActivityTest extends ServiceStandInTestBase {

	@Test
	public void connectMarksTheUserConnectedAndDisconnectUnmarksHim() throws Exception {
		final User user = logIn("ben@example.org");
		// An account of this type in the shadow AccountManager is what lets the connect succeed;
		// the second test adds none.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ben@example.org", MFPImpl.ACCOUNT_TYPE));
		PartnerSettingsActivity activity = Robolectric.setupActivity(PartnerSettingsActivity.class);
		final Button button = (Button) activity.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
		assertEquals(activity.getString(R.string.connect), button.getText().toString());

		button.performClick();
		// The wait also requires the button to be enabled again before its label is compared.
		SettingsActivityTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return user.isMyFitnessPalConnected.get() && button.isEnabled();
			}
		});
		assertEquals(activity.getString(R.string.disconnect), button.getText().toString());

		button.performClick();
		SettingsActivityTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return !user.isMyFitnessPalConnected.get() && button.isEnabled();
			}
		});
		assertEquals(activity.getString(R.string.connect), button.getText().toString());
	}

	@Test
	public void withoutMyFitnessPalOnTheDeviceTheUserStaysUnconnected() throws Exception {
		User user = logIn("carl@example.org");
		// No account of the MFPImpl type is added here, so connecting ends in the error toast.
		PartnerSettingsActivity activity = Robolectric.setupActivity(PartnerSettingsActivity.class);
		activity.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect).performClick();
		SettingsActivityTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends at the first toast of any kind, and its text is compared
				// afterwards.
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(activity.getString(R.string.settings_partner_accounts_mfp_error_cannot_connect), ShadowToast.getTextOfLatestToast());
		assertFalse(user.isMyFitnessPalConnected.get());
	}

	// logs the user in at the services, as the login screen does
	private static User logIn(String email) throws Exception {
		// addUser returns the id the services give the new user, and the two trailing arguments
		// are passed as they stand.
		final long userId = services.addUser(email, "secret1", -1, null);
		final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.email.set(email);
		user.loginType.set(User.LOGIN_TYPE_DRADATRO);
		// The login goes straight through the network client with no screen involved, and the wait
		// below ends once the returned id is in the user view model.
		NetworkClient.loginDradatro(RequestBuilder.createLoginRequest(email, "secret1"));
		SettingsActivityTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// await returns without failing when its time runs out, so a login that never
				// arrives shows up only in the caller's later assertions.
				return user.id.get() == userId;
			}
		});
		return user;
	}
}
