// Stands in for React Native's Java bridge: the bridge array, here a plain Java list.
// Numbers are kept as doubles, as JavaScript has no other kind.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray
{
	private final List<Object> values = new ArrayList<Object>();

	static ReadableType typeOf(Object value)
	{
		if (value == null)
		{
			return ReadableType.Null;
		}
		if (value instanceof Boolean)
		{
			return ReadableType.Boolean;
		}
		if (value instanceof Double)
		{
			return ReadableType.Number;
		}
		if (value instanceof String)
		{
			return ReadableType.String;
		}
		return value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
	}

	public int size()
	{
		return values.size();
	}

	public ReadableType getType(int index)
	{
		return typeOf(values.get(index));
	}

	public boolean getBoolean(int index)
	{
		return (Boolean) values.get(index);
	}

	public int getInt(int index)
	{
		return ((Double) values.get(index)).intValue();
	}

	public String getString(int index)
	{
		return (String) values.get(index);
	}

	public ReadableMap getMap(int index)
	{
		return (ReadableMap) values.get(index);
	}

	public void pushString(String value)
	{
		values.add(value);
	}

	public void pushMap(WritableMap map)
	{
		values.add(map);
	}

	@Override
	public String toString()
	{
		return values.toString();
	}
}
