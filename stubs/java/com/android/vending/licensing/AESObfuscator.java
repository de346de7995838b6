// Stand-in for the Android licensing library's AESObfuscator (not served by Maven Central): it only
// keeps what it is given; the licence check that would use it always refuses here.
package com.android.vending.licensing;

public class AESObfuscator {

	private final byte[] salt;
	private final String applicationId;
	private final String deviceId;

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		this.salt = salt;
		this.applicationId = applicationId;
		this.deviceId = deviceId;
	}
}
