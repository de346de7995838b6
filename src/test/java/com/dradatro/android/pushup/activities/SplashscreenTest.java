package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest extends ServiceStandInTestBase {

	@Test
	public void savedUserIsLoggedInAgain() throws Exception {
		long userId = services.addUser("saved@example.com", "secret1", -1, null);
		// The splashscreen reads these stored credentials from the shared settings, so they are
		// set before the activity is built.
		User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.email.set("saved@example.com");
		user.password.set("secret1");
		user.loginType.set(User.LOGIN_TYPE_DRADATRO);

		Robolectric.buildActivity(Splashscreen.class).setup();

		// The loop waits up to ten seconds of wall time, idling the main looper on each pass so
		// that results posted from background threads get delivered.
		long end = System.currentTimeMillis() + 10000;
		while (user.id.get() != userId && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(services.getRequests().contains("POST /auth/login"));
		assertEquals(Long.valueOf(userId), user.id.get());
	}

	@Test
	public void liteServiceThatCannotBeBoundStillLeavesTheSplashscreen() throws Exception {
		// first start of the pro edition beside a lite edition of the same signer
		PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.set(1);
		// Both the app's own package and the installed lite package get the same one-signature
		// array, which gives the same-signer case the comment above describes.
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		Signature[] signer = new Signature[] { new Signature("0102") };
		packages.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = signer;
		PackageInfo lite = new PackageInfo();
		lite.packageName = "com.dradatro.android.pushup.lite";
		lite.signatures = signer;
		packages.installPackage(lite);
		ComponentName service = new ComponentName(lite.packageName, "com.dradatro.android.pushup.service.impl.DatabaseShareService");
		packages.addServiceIfNotPresent(service);
		// Any bind to the lite package's share service now fails, so the splashscreen has to move
		// on without it.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(service);

		Splashscreen splashscreen = Robolectric.buildActivity(Splashscreen.class).setup().get();

		// Moves the main looper's clock two seconds ahead, running the delayed posts that fall due
		// within that span before polling starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		long end = System.currentTimeMillis() + 10000;
		while (!splashscreen.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splashscreen.isFinishing());
	}

	@Test
	public void failedStartupDataLeavesTheLocalSettings() throws Exception {
		PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
		appSettings.adRequestInterval.set(30);
		// Port 0 takes any free port. The socket accepts connections but never writes a reply, and
		// the ten-second timeout makes accept throw rather than hang if the request never comes.
		ServerSocket unanswered = new ServerSocket(0);
		unanswered.setSoTimeout(10000);
		String servicesUrl = System.getProperty(ServiceStandIn.PROPERTY);
		System.setProperty(ServiceStandIn.PROPERTY, "http://127.0.0.1:" + unanswered.getLocalPort() + "/services");
		try {
			Robolectric.buildActivity(Splashscreen.class).setup();
			// the startup request comes, after any of the Application's, and is closed unanswered
			String request = "";
			// Only the request line of each connection is read, and the connection is then closed
			// unanswered; earlier requests are dropped until the startup settings request arrives.
			while (!request.startsWith("GET /services/settings/app")) {
				Socket connection = unanswered.accept();
				request = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
				connection.close();
			}
		} finally {
			unanswered.close();
			System.setProperty(ServiceStandIn.PROPERTY, servicesUrl);
		}
		// Gives the failed request time to report back, then idles so its callback runs before the
		// check.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The 30 set before startup must survive the failed fetch.
		assertEquals(Integer.valueOf(30), appSettings.adRequestInterval.get());
	}
}
