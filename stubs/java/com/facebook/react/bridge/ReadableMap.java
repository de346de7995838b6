// Stands in for React Native's Java bridge: a map that JavaScript hands to a native method.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap
{
	boolean hasKey(String name);

	ReadableType getType(String name);

	boolean getBoolean(String name);

	double getDouble(String name);

	int getInt(String name);

	String getString(String name);

	ReadableMap getMap(String name);

	ReadableMapKeySetIterator keySetIterator();

	HashMap<String, Object> toHashMap();
}
