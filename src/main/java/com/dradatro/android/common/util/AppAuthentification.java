/*
 * Runs a license check through the AndroidPit checker, backed by a server-managed licensing
 * policy, and reports the outcome as one of three status codes. checkLicense stores the listener
 * and starts the check. The callback field logs each result and forwards the matching STATUS
 * constant to whichever listener was stored last.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.ServerManagedPolicy;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.debug.Log;

import de.androidpit.licensing.AndroidPitLicenseCheckCode;
import de.androidpit.licensing.AndroidPitLicenseChecker;
import de.androidpit.licensing.IAndroidPitLicenseCheckerCallback;

public class AppAuthentification {
	
	public static final int STATUS_ALLOW = 1;
	public static final int STATUS_DISALLOW = 2;
	public static final int STATUS_ERROR = 3;
	
	/**
	 * Set by checkLicense; a later call replaces it, so only the newest listener receives results.
	 */
	LicenseCheckerListener listener;
	
	AndroidPitLicenseChecker checker;
		
	public AppAuthentification(Context context) {
		String publicKey = "rO0ABXNyABRqYXZhLm1hdGguQmlnSW50ZWdlcoz8nx+pO/sdAwAGSQAIYml0Q291bnRJAAliaXRMZW5ndGhJABNmaXJzdE5vbnplcm9CeXRlTnVtSQAMbG93ZXN0U2V0Qml0SQAGc2lnbnVtWwAJbWFnbml0dWRldAACW0J4cgAQamF2YS5sYW5nLk51bWJlcoaslR0LlOCLAgAAeHD///////////////7////+AAAAAXVyAAJbQqzzF/gGCFTgAgAAeHAAAACAgPPpOPc7IgvEnmvZTTsTxjyU1adxMlaGnqKOaXKaW14mxlTFwSXznp8OBrIblwrSKTeS3UvNCl7soaUEFNKtbzyCNlRo+WDkLtK6UeNAFIusgQ6/pWN95bnEoLK6wYeD/f4/GBpff3rBjBoUDmJHa/haZRpNQk5kOZRlHngmsVd4c3EAfgAA///////////////+/////gAAAAF1cQB+AAQAAAADAQABeA==";
		String lvlPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGWIrb8+AfQJGtIKI65bMa8HsSlQFnA4njy1570LxkLgg0IVQAiiPUUlY0lTmpRpJN4kAsvLQRHQ9cr4Mn8UAk99zWdQ9+lWqA5IrEgCCYmQAP9a5gZnKVjMyGcwxDQT0RU10P62fcgIq4XWhxdRcBuTTkNH2/iofJdEU0j2HfhQIDAQAB";
		
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The device's ANDROID_ID is placed between two fixed strings, so this value differs from
		// device to device.
		String secret = "Z1y6JCaY" + androidID + "u1BEcl78";

		// The policy's AES helper is keyed by the licensing salt, the package name and the
		// device-bound string built above, so its encoded data is tied to this app on this device.
		ServerManagedPolicy serverPolicy = new ServerManagedPolicy(context, new AESObfuscator(DradatroConstants.LICENSING_SALT, context.getPackageName(), secret));

		checker = new AndroidPitLicenseChecker(context, context.getPackageName(), publicKey, serverPolicy, lvlPublicKey);
	}
		
	public void checkLicense(LicenseCheckerListener listener) {
		this.listener = listener;
		// The outcome comes back through callback, which maps allow, dontAllow and
		// applicationError to STATUS_ALLOW, STATUS_DISALLOW and STATUS_ERROR.
		checker.checkAccess(callback);
	}

	/**
	 * Callback for AndroidPit licensing. 
	 */
	IAndroidPitLicenseCheckerCallback callback = new IAndroidPitLicenseCheckerCallback() {
		
		@Override
		public void dontAllow() {
			Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "Authentification::callback, dontAllow");
			// The listener is null when checkLicense was never called, and the result is then only
			// logged.
			if (listener != null)
				listener.onCheckFinished(STATUS_DISALLOW);
		}
		
		@Override
		public void applicationError(AndroidPitLicenseCheckCode errorCode) {
			Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "Authentification::callback, applicationError, name: " + errorCode.name());
			if (listener != null)
				listener.onCheckFinished(STATUS_ERROR);
		}
		
		@Override
		public void allow() {
			Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "Authentification::callback, allow");
			if (listener != null)
				listener.onCheckFinished(STATUS_ALLOW);
		}
	};

	public interface LicenseCheckerListener {
		
		public void onCheckFinished(int status);
	}
}
