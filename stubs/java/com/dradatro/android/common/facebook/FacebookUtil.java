// Stands in for the app's Facebook library (over the Facebook SDK, which can't be had here): the
// sign-up screen's way into the Facebook login, which is FacebookApp's.
package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.content.Intent;

public class FacebookUtil
{
	private static final FacebookUtil instance = new FacebookUtil();

	public static FacebookUtil getInstance()
	{
		return instance;
	}

	public void authorize(Activity activity, FacebookLoginListener listener)
	{
		FacebookApp.login(activity, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		FacebookApp.onActivityResult(null, requestCode, resultCode, data);
	}
}
