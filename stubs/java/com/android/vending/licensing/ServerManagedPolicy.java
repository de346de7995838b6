// Stand-in for the Android licensing library's ServerManagedPolicy (not served by Maven Central): it
// does nothing; the licence check that would use it always refuses here.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
