// Stands in for React Native's Java bridge: an array that JavaScript hands to a native method.
package com.facebook.react.bridge;

public interface ReadableArray
{
	int size();

	ReadableType getType(int index);

	boolean getBoolean(int index);

	int getInt(int index);

	String getString(int index);

	ReadableMap getMap(int index);
}
