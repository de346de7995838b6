// Stand-in for the Android licensing library's AESObfuscator (not served by Maven Central): it does
// nothing; the licence check that would use it always refuses here.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
