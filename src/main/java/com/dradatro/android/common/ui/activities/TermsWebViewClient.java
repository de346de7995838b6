/*
 * Shows a progress dialog on the terms screen while a page loads: each page start shows it and
 * each page finish dismisses it.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

/**
 * Shows a progress dialog on the terms screen while the terms page loads.
 */
class TermsWebViewClient extends WebViewClient
{
	final TermsAndConditionActivity activity;

	TermsWebViewClient(TermsAndConditionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// The dialog is made once and kept in the activity's field, so a page loaded later reuses
		// it rather than making a second dialog.
		if (activity.progressDialog == null)
		{
			activity.progressDialog = (ProgressDialog) Dialogs.getProgressDialog(activity, Strings.please_wait, true);
		}
		Dialogs.showDialog(activity, activity.progressDialog);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		Dialogs.dismissDialog(activity, activity.progressDialog);
	}
}
