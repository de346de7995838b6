package com.dradatro.android.webservice;

/**
 * Builds the request object of one web service call and parses its JSON answer.
 */
public interface WebserviceHelper<Request, Response>
{
	public Request getRequest(Object... args);

	public Response getResponse(String json);
}
