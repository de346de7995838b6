// Stand-in for the AndroidPit licence checker's callback (not served by Maven Central).
package de.androidpit.licensing;

public interface IAndroidPitLicenseCheckerCallback {

	public void allow();

	public void dontAllow();

	public void applicationError(AndroidPitLicenseCheckCode errorCode);
}
