package com.dradatro.android.webservice.callbacks;

/**
 * Answer of an asynchronous call: onSuccess gets the status and the parsed response, onError the
 * status (an HTTP status, or a negative code when the call failed before an answer came), the
 * exception and a message.
 */
public interface NetworkListener
{
	public void onSuccess(int status, Object response);

	public void onError(int status, Exception e, String message);
}
