// Stands in for the New Relic agent (not on Maven Central for this use): this host sends nothing,
// so the custom events and metrics are recorded here.
package com.newrelic.agent.android;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NewRelic
{
	private static final List<String> recorded = new Vector<String>();

	public static boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes)
	{
		recorded.add(eventType + " " + eventName + " " + eventAttributes);
		return true;
	}

	public static void recordMetric(String name, String category, double value)
	{
		recorded.add(name + " " + category + " " + value);
	}

	public static List<String> getRecorded()
	{
		return recorded;
	}
}
