package com.dradatro.android.common.tracking;

/**
 * A user action to track: what was done, in which category.
 */
public class TrackingEvent
{
	private final String action;
	private final String category;

	public TrackingEvent(String action, String category)
	{
		this.action = action;
		this.category = category;
	}

	public String getAction()
	{
		return action;
	}

	public String getCategory()
	{
		return category;
	}
}
