// Stands in for React Native's Java bridge: the base of a native module that JavaScript calls by its
// name; the host calls initialize when the module is registered and onCatalystInstanceDestroy at the end.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule
{
	private final ReactApplicationContext reactApplicationContext;

	public ReactContextBaseJavaModule(ReactApplicationContext reactContext)
	{
		reactApplicationContext = reactContext;
	}

	public abstract String getName();

	public void initialize()
	{
	}

	public void onCatalystInstanceDestroy()
	{
	}

	public Map<String, Object> getConstants()
	{
		return null;
	}

	protected final ReactApplicationContext getReactApplicationContext()
	{
		return reactApplicationContext;
	}
}
