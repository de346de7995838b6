// Stands in for React Native's Java bridge: the bridge map, here a plain Java map in insertion order.
// Numbers are kept as doubles, as JavaScript has no other kind.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public boolean hasKey(String name)
	{
		return values.containsKey(name);
	}

	public ReadableType getType(String name)
	{
		return WritableNativeArray.typeOf(values.get(name));
	}

	public boolean getBoolean(String name)
	{
		return (Boolean) values.get(name);
	}

	public double getDouble(String name)
	{
		return (Double) values.get(name);
	}

	public int getInt(String name)
	{
		return ((Double) values.get(name)).intValue();
	}

	public String getString(String name)
	{
		// A missing key gives null here, unlike React Native's map, which throws
		// NoSuchKeyException. A missing key makes getBoolean, getDouble and getInt fail on
		// unboxing null instead.
		return (String) values.get(name);
	}

	public ReadableMap getMap(String name)
	{
		return (ReadableMap) values.get(name);
	}

	public ReadableMapKeySetIterator keySetIterator()
	{
		final Iterator<String> keys = values.keySet().iterator();
		return new ReadableMapKeySetIterator() {
			public boolean hasNextKey()
			{
				return keys.hasNext();
			}

			public String nextKey()
			{
				return keys.next();
			}
		};
	}

	public HashMap<String, Object> toHashMap()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet())
		{
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
		}
		return map;
	}

	public void putBoolean(String key, boolean value)
	{
		values.put(key, value);
	}

	public void putDouble(String key, double value)
	{
		values.put(key, value);
	}

	public void putInt(String key, int value)
	{
		values.put(key, (double) value);
	}

	public void putString(String key, String value)
	{
		values.put(key, value);
	}

	public void putMap(String key, WritableMap value)
	{
		values.put(key, value);
	}

	@Override
	public String toString()
	{
		return values.toString();
	}
}
