// Stand-in for the Android licensing library's ServerManagedPolicy (not served by Maven Central): it
// only keeps what it is given; the licence check that would use it always refuses here.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	private final Context context;
	private final AESObfuscator obfuscator;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
