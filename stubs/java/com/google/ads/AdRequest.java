// Stands in for the old AdMob SDK's com.google.ads.AdRequest (no served package): a request for one
// ad, and the reasons a request fails.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
