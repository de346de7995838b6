// Stands in for React Native's Java bridge: the answer of a native method to a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise
{
	void resolve(Object value);

	void reject(String code, String message);

	void reject(Throwable throwable);
}
