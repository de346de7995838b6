// Stands in for the push service's notification inbox (which can't be had here): no push messages
// arrive on this host, so a fetch answers an empty inbox, on the main thread.
package com.dradatro.android.content.inbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public enum NotificationInboxRepository
{
	INSTANCE;

	public static class Result
	{
		public final List<InboxMessage> messages = new ArrayList<InboxMessage>();
		public int unreadCount;
	}

	public static void fetch(Context context, final Func1<Result, Object> callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				callback.call(new Result());
			}
		});
	}
}
