// Stand-in for the AndroidPit licence checker (not served by Maven Central; its licence server can't
// be had): every check is refused.
package de.androidpit.licensing;

import android.content.Context;

import com.android.vending.licensing.ServerManagedPolicy;

public class AndroidPitLicenseChecker {

	public AndroidPitLicenseChecker(Context context, String packageName, String publicKey, ServerManagedPolicy policy, String lvlPublicKey) {
	}

	public void checkAccess(IAndroidPitLicenseCheckerCallback callback) {
		callback.dontAllow();
	}
}
