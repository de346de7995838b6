// Stand-in for the AndroidPit licence checker's error codes (not served by Maven Central).
package de.androidpit.licensing;

public enum AndroidPitLicenseCheckCode {
	INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS, INVALID_PUBLIC_KEY, MISSING_PERMISSION
}
