// Stands in for the New Relic agent's Gson instrumentation: parses with the given Gson, unmeasured.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

public class GsonInstrumentation
{
	public static <T> T fromJson(Gson gson, String json, Class<T> classOfT)
	{
		return gson.fromJson(json, classOfT);
	}
}
