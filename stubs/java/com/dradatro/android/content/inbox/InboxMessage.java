// Stands in for the push service's notification inbox (which can't be had here): one message.
package com.dradatro.android.content.inbox;

import org.json.JSONObject;

public class InboxMessage
{
	public String id;
	public String sid;
	public String title;
	public String body;
	public int expirationTime;
	public long receivedAt;
	public JSONObject rootParams;
}
