// Stands in for React Native's Java bridge: the kind of a value in a bridge map or array.
package com.facebook.react.bridge;

public enum ReadableType
{
	Null, Boolean, Number, String, Map, Array
}
