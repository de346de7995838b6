package com.dradatro.android.common.util;

import com.dradatro.android.common.ui.login.MainActivityStarter;

/**
 * Readies a new login: whatever an earlier login ended with, this one may open the main screen
 * again.
 */
public class LoginSetup
{
	public static void prepare()
	{
		MainActivityStarter.resetState();
	}
}
