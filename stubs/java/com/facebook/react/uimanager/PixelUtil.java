// Stands in for React Native's pixel conversion: device pixels to density-independent ones.
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil
{
	public static float toDIPFromPixel(float value)
	{
		return value / Resources.getSystem().getDisplayMetrics().density;
	}
}
