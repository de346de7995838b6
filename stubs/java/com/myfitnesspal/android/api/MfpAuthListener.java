// Stands in for the MyFitnessPal Android SDK (not on Maven Central): told of an authorization that
// succeeded.
package com.myfitnesspal.android.api;

import android.os.Bundle;

public interface MfpAuthListener
{
	public void onComplete(Bundle values);
}
