// Stands in for the MyFitnessPal Android SDK (not on Maven Central): told of an authorization that
// failed.
package com.myfitnesspal.android.api;

public interface MfpErrorListener
{
	public void onError(String message);
}
