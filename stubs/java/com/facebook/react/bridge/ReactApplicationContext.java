// Stands in for React Native's Java bridge: the application-wide context handed to native modules.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext
{
	public ReactApplicationContext(Context context)
	{
		super(context.getApplicationContext());
	}
}
