// Stands in for the Facebook SDK's access token tracker: once tracking, it receives the SDK's local
// broadcast of a changed token (extra "token", the new token's string, absent for none) and hands
// the new token on. The SDK's broadcasts go through the application's LocalBroadcastManager.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class AccessTokenReceiver
{
	public boolean tracking;
	public final LocalBroadcastManager broadcastManager;
	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String token = intent.getStringExtra("token");
			onAccessTokenChanged(token != null ? new AccessToken(token) : null);
		}
	};

	public AccessTokenReceiver()
	{
		broadcastManager = LocalBroadcastManager.getInstance(applicationContext());
	}

	protected abstract void onAccessTokenChanged(AccessToken newToken);

	// the SDK keeps the application's context from its initialization; here it is the process's application
	private static Context applicationContext()
	{
		try
		{
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
