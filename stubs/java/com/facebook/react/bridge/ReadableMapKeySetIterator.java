// Stands in for React Native's Java bridge: walks the keys of a bridge map.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator
{
	boolean hasNextKey();

	String nextKey();
}
