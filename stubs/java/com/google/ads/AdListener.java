// Stands in for the old AdMob SDK's com.google.ads.AdListener (no served package): the callbacks of
// an ad's life.
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
