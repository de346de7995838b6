// Stands in for the old AdMob SDK's com.google.ads.Ad (no served package): an ad that listeners are
// told about. Ads are an outside service, so nothing is ever shown.
package com.google.ads;

public interface Ad {
}
