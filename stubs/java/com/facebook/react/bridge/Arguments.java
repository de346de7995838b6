// Stands in for React Native's Java bridge: makes the bridge maps and arrays.
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments
{
	public static WritableMap createMap()
	{
		return new WritableNativeMap();
	}

	public static WritableArray createArray()
	{
		return new WritableNativeArray();
	}

	/**
	 * The strings, numbers, booleans and bundles of a bundle, as a bridge map.
	 */
	public static WritableMap fromBundle(Bundle bundle)
	{
		WritableMap map = createMap();
		for (String key : bundle.keySet())
		{
			Object value = bundle.get(key);
			if (value instanceof String)
			{
				map.putString(key, (String) value);
			}
			else if (value instanceof Number)
			{
				map.putDouble(key, ((Number) value).doubleValue());
			}
			else if (value instanceof Boolean)
			{
				map.putBoolean(key, (Boolean) value);
			}
			else if (value instanceof Bundle)
			{
				map.putMap(key, fromBundle((Bundle) value));
			}
		}
		return map;
	}
}
