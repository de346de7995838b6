/*
 * Builds DradatroDialog instances whose content is inflated from the default popup layouts: a
 * header, optional body text and image, or a WebView, plus up to three buttons. A create call
 * validates its input and stores an anonymous DradatroDialog that inflates its view only when
 * asked for a root view. The push methods inflate further views onto that same dialog, so they and
 * the delegating methods need a prior create call that passed its checks. Button clicks are routed
 * by view id to the given listeners, which receive this wrapper so they can dismiss, push or pop.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.util.StringUtil;

/**
 * Wraps a DradatroDialog whose views are built from the default popup layouts. getDialog stays
 * null until a create call passes its checks.
 */
public class DradatroAlertDialog {
	
	/**
	 * The most recently inflated content view; setDialogImage works on it alone.
	 */
	private View currentView;
	/**
	 * Stays null until a create call passes its checks, and is replaced by every later one.
	 */
	private DradatroDialog customDialog;
	private Activity activity;

	public DradatroAlertDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Same as the full overload with no neutral button text or listener.
	 */
	public void createDialog(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final int img, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener) {
		createDialog(headerText, body, positiveButtonText, negativeButtonText, null, img, positiveButtonListener, negativeButtonListener, null);
	}
	
	/**
	 * Example: a header with only a neutral button text is accepted, but an empty header, or all
	 * three button texts empty, returns without building, so getDialog keeps its previous value.
	 */
	public void createDialog(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final int img, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener, NeutralButtonClickListener neutralButtonListener) {
		if (StringUtil.isNullOrEmpty(headerText) ||
			(StringUtil.isNullOrEmpty(positiveButtonText) && StringUtil.isNullOrEmpty(negativeButtonText) && StringUtil.isNullOrEmpty(neutralButtonText))) {
			// we need at least a header and at least one button
			return;
		}
		customDialog =  new DradatroDialog(activity) {
			// The view is inflated lazily when DradatroDialog asks for its root view, not at
			// creation time.
			protected View addRootViewAndSetTouchEvents() {
				currentView = getInflatedAlertDialogView(headerText, body, positiveButtonText, negativeButtonText, neutralButtonText, img, positiveButtonListener, negativeButtonListener, neutralButtonListener);
				
				return currentView;
			}
		};
	}
	
	/**
	 * Only the header and URL are required here; all button texts may be empty, which hides every
	 * button.
	 */
	public void createWebViewDialog(final String headerText, final String webViewUrl, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener, NeutralButtonClickListener neutralButtonListener) {
		if (StringUtil.isNullOrEmpty(headerText) || StringUtil.isNullOrEmpty(webViewUrl)) {
			// we need at least a header and a url
			return;
		}
		customDialog =  new DradatroDialog(activity) {
			protected View addRootViewAndSetTouchEvents() {
				currentView = getInflatedWebView(headerText, webViewUrl, positiveButtonText, negativeButtonText, neutralButtonText, positiveButtonListener, negativeButtonListener, neutralButtonListener);
				
				return currentView;
			}
		};
	}
	
	/**
	 * A button id absent from the inflated layout is skipped. Empty text hides the button with
	 * GONE so it takes no space; otherwise it gets the text and the shared listener.
	 */
	private void prepareDialogButton(View view, int buttonId, String text, View.OnClickListener listener) {
		View buttonView = view.findViewById(buttonId);
		if (buttonView != null) {
			if (StringUtil.isNullOrEmpty(text)) {
				buttonView.setVisibility(View.GONE);
			} else {
				((Button)buttonView).setText(text);
				buttonView.setOnClickListener(listener);
			}
		}
	}
	
	private void prepareDialogButtons(View view, String positiveButtonText, String negativeButtonText, String neutralButtonText, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener, final NeutralButtonClickListener neutralButtonListener) {
		// One listener serves all three buttons and picks the callback by the clicked view's id; a
		// null callback means the click does nothing and the dialog stays open.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.popup_default_positive) {
					if (positiveButtonListener != null) {
						positiveButtonListener.onClicked(DradatroAlertDialog.this);
					}
				} else if (v.getId() == R.id.popup_default_negative) {
					if (negativeButtonListener != null) {
						negativeButtonListener.onClicked(DradatroAlertDialog.this);
					}
				} else if (v.getId() == R.id.popup_default_neutral) {
					if (neutralButtonListener != null) {
						neutralButtonListener.onClicked(DradatroAlertDialog.this);
					}
				}
			}
		};
		
		prepareDialogButton(view, R.id.popup_default_positive, positiveButtonText, clickListener);
		prepareDialogButton(view, R.id.popup_default_negative, negativeButtonText, clickListener);
		prepareDialogButton(view, R.id.popup_default_neutral, neutralButtonText, clickListener);
	}
	
	private View getInflatedAlertDialogView(String headerText, String body, String positiveButtonText, String negativeButtonText, String neutralButtonText, int img, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener, NeutralButtonClickListener neutralButtonListener) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_default_alert, null);
		
		((TextView)view.findViewById(R.id.popup_default_header)).setText(headerText);
		((TextView)view.findViewById(R.id.popup_default_alert_body)).setText(body);
		// img is a drawable resource id, with 0 meaning no image; the image view is then removed
		// from the layout with GONE.
		if (img != 0) {
			((ImageView)view.findViewById(R.id.popup_default_alert_image)).setImageResource(img);
	    } else {
			((ImageView)view.findViewById(R.id.popup_default_alert_image)).setVisibility(View.GONE);
	    }
		
		prepareDialogButtons(view, positiveButtonText, negativeButtonText, neutralButtonText, positiveButtonListener, negativeButtonListener, neutralButtonListener);
		
		return view;
	}
	
	private View getInflatedWebView(String headerText, String webViewUrl, String positiveButtonText, String negativeButtonText, String neutralButtonText, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener, NeutralButtonClickListener neutralButtonListener) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_default_webview, null);
		
		((TextView)view.findViewById(R.id.popup_default_header)).setText(headerText);
		prepareDialogButtons(view, positiveButtonText, negativeButtonText, neutralButtonText, positiveButtonListener, negativeButtonListener, neutralButtonListener);
		
		WebView webView = (WebView)view.findViewById(R.id.popup_default_webview_webview);
		// Overview mode with a wide viewport makes the page load zoomed out to fit its width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(webViewUrl);
		
		return view;
	}
	
	public void pushDialog(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final int img, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener, NeutralButtonClickListener neutralButtonListener) {
		// the result of this check is unused; the view is pushed in every case
		if (headerText != null && !headerText.equals("") && 
			(positiveButtonText == null || positiveButtonText.equals("")) && 
			negativeButtonText != null) {
			negativeButtonText.equals("");
		}
		
		// Unlike createDialog, nothing here is validated: the view is inflated and pushed onto the
		// dialog from the earlier create call, and currentView now points at it.
		currentView = getInflatedAlertDialogView(headerText, body, positiveButtonText, negativeButtonText, neutralButtonText, img, positiveButtonListener, negativeButtonListener, neutralButtonListener);
		customDialog.pushView(currentView);
	}
	
	public void pushWebViewDialog(String headerText, String webViewUrl, String positiveButtonText, String negativeButtonText, String neutralButtonText, PositiveButtonClickListener positiveButtonListener, NegativeButtonClickListener negativeButtonListener, NeutralButtonClickListener neutralButtonListener) {
		// Returns without pushing when the header or URL is empty, leaving currentView and the
		// shown view unchanged.
		if (StringUtil.isNullOrEmpty(headerText) ||
			StringUtil.isNullOrEmpty(webViewUrl)) {
			return;
		}
		
		currentView = getInflatedWebView(headerText, webViewUrl, positiveButtonText, negativeButtonText, neutralButtonText, positiveButtonListener, negativeButtonListener, neutralButtonListener);
		customDialog.pushView(currentView);
	}
	
	public void popDialog() {
		// This and the delegating methods below forward to the stored dialog, so each needs a
		// successful create call first.
		customDialog.popView();
	}
	
	public void dismiss() {
		customDialog.dismiss();
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		customDialog.setOnCancelListener(onCancelListener);
	}
	
	public void show() {
		customDialog.show();
	}
	
	public void setCancelable(boolean cancelable) {
		customDialog.setCancelable(cancelable);
	}
	
	public void setBackPossible(boolean backPossible) {
		customDialog.setBackPossible(backPossible);
	}
	
	public Dialog getDialog() {
		// Null if no create call has passed its checks; Dialogs passes that null on to its
		// callers.
		return customDialog;
	}
	
	public void setDialogImage(Drawable drawable) {
		// Does nothing when no view has been inflated yet or the current layout has no image view.
		// Otherwise it also makes the image visible, undoing the GONE set when img was 0.
		if (currentView != null) {
			View view = currentView.findViewById(R.id.popup_default_alert_image);
			if (view != null) {
				((ImageView)view).setImageDrawable(drawable);
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public interface PositiveButtonClickListener {
		/**
		 * Each callback receives the wrapper, not the Android dialog, so it can dismiss, push or
		 * pop through it.
		 */
		void onClicked(DradatroAlertDialog dialog);
	}
	
	public interface NegativeButtonClickListener {
		void onClicked(DradatroAlertDialog dialog);
	}
	
	public interface NeutralButtonClickListener {
		void onClicked(DradatroAlertDialog dialog);
	}
}
