// Stands in for React Native's Java bridge: an array that a native method hands to JavaScript.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray
{
	void pushString(String value);

	void pushMap(WritableMap map);
}
