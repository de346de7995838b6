// Stands in for the launcher badge of unread inbox messages (no launcher here): logs it.
package com.dradatro.android.content.inbox;

import android.content.Context;
import android.util.Log;

public class InboxBadgeHelper
{
	public static void setUnread(Context context, boolean unread)
	{
		Log.d("InboxBadgeHelper", "unread messages: " + unread);
	}
}
