/*
 * Keeps one process-wide FIFO queue of plain-text and web-view messages and shows them one after
 * another in a single non-cancelable dialog. Callers enqueue with the put methods, then call
 * showMessages with an Activity, which removes the head message, builds the dialog for it and
 * shows it on the UI thread. Each OK click runs the same listener, which pops the next message
 * into the existing dialog. When the queue is empty, the click dismisses the dialog and reset
 * clears the state, so a later showMessages builds a new dialog.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.ui.layout.DradatroAlertDialog;

import java.util.LinkedList;
import java.util.List;

public class MessageWhiteBoard {

	private static MessageWhiteBoard instance;
	private List<AbstractMessage> messages;
	private DradatroAlertDialog dialog;

	public static MessageWhiteBoard getInstance() {
		if (instance == null) {
			instance = new MessageWhiteBoard();
		}

		return instance;
	}

	private MessageWhiteBoard() {
		this.messages = new LinkedList<AbstractMessage>();
	}

	/**
	 * Only the message body is required; a null title becomes an empty string in AbstractMessage.
	 */
	public void putMessage(final String title, final String message) {
		if (message != null && !message.equals("")) {
			this.messages.add(new PlainTextMessage(title, message));
		}
	}
	
	/**
	 * Both title and message must be non-empty or nothing is queued; the action and image fields
	 * are optional.
	 */
	public void putMessage(final Context activity, final String title, final String message,
			final String actionName, final String actionUrl, final Drawable image) {
		if (!StringUtil.isNullOrEmpty(title) && !StringUtil.isNullOrEmpty(message)) {
			final PlainTextMessage m =
					new PlainTextMessage(title, message, actionName, actionUrl, image);
			this.messages.add(m);
		}
	}

	public void putHtmlMessage(final String title, final String url) {
		if (!StringUtil.isNullOrEmpty(url)) {
			this.messages.add(new HtmlMessage(title, url));
		}
	}

	public void showMessages(final Activity activity) {
		if (!this.messages.isEmpty()) {
			// A new dialog is built only when none exists or the existing one is not showing.
			// Messages queued while it is showing are reached through the OK-click chain instead.
			// If the wrapped dialog is null, the call only logs.
			if (this.dialog == null || (this.dialog.getDialog() != null && !this.dialog.getDialog().isShowing())) {
				final DradatroAlertDialog.PositiveButtonClickListener listener = new DradatroAlertDialog.PositiveButtonClickListener() {
					@Override
					public void onClicked(DradatroAlertDialog tDialog) {
						if (messages.isEmpty()) {
							Dialogs.dismissDialog(activity, tDialog.getDialog());
							reset();
						} else {
							final AbstractMessage msg = messages.remove(0);
							
							if (msg instanceof PlainTextMessage) {
								final PlainTextMessage message = (PlainTextMessage) msg;
								
								DradatroAlertDialog.NeutralButtonClickListener actionListener = null;

								// The neutral button appears only when both action name and URL
								// are non-empty; pressing it opens the URL with an ACTION_VIEW
								// intent.
								if (!StringUtil.isNullOrEmpty(message.actionName)
										&& !StringUtil.isNullOrEmpty(message.actionUrl)) {
									final String actionUrl = message.actionUrl;
									actionListener = new DradatroAlertDialog.NeutralButtonClickListener() {
										@Override
										public void onClicked(DradatroAlertDialog dialog) {
											Intent i = new Intent(Intent.ACTION_VIEW,
													Uri.parse(actionUrl));
											activity.startActivity(i);
										}
									};
								}
								
								// Passing this listener again keeps the chain going, so the next
								// OK click shows the following message.
								tDialog.pushDialog(msg.title, message.body,
										activity.getString(R.string.ok), null, message.actionName,
										0, this, null, actionListener);
								
								if (message.image != null) {
									tDialog.setDialogImage(message.image);
								}
							} else {
								// Any message that is not plain text is treated as HtmlMessage,
								// the only other subclass here.
								final HtmlMessage htmlMessage = (HtmlMessage) msg;
								tDialog.pushWebViewDialog(htmlMessage.title, htmlMessage.url,
										activity.getString(R.string.ok), null, null, this, null, null);
							}
						}
					}
				};

				// The head is removed before the dialog is shown, so the listener starts with the
				// second message; with three queued messages, the third OK click dismisses the
				// dialog.
				final AbstractMessage message = this.messages.remove(0);

				if (message instanceof PlainTextMessage) {
					this.dialog = new DradatroAlertDialog(activity);
					final PlainTextMessage msg = (PlainTextMessage) message;
					this.dialog.createDialog(msg.title, msg.body, activity.getString(R.string.ok),
							null, 0, listener, null);
					this.dialog.setCancelable(false);
					this.dialog.setBackPossible(false);

					if (msg.image != null) {
						this.dialog.setDialogImage(msg.image);
					}

					// Showing is posted to the UI thread, so showMessages may be called from a
					// background thread; the dialog field is read when the Runnable runs.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Dialogs.showDialog(activity, MessageWhiteBoard.this.dialog.getDialog());
						}
					});
				} else {
					this.dialog = new DradatroAlertDialog(activity);
					final HtmlMessage htmlMessage = (HtmlMessage) message;
					this.dialog.createWebViewDialog(htmlMessage.title, htmlMessage.url,
							activity.getString(R.string.ok), null, null, listener, null, null);
					this.dialog.setCancelable(false);
					this.dialog.setBackPossible(false);

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Dialogs.showDialog(activity, MessageWhiteBoard.this.dialog.getDialog());
						}
					});
				}
			} else {
                Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "MessageWhiteBoard::showMessages, dialog already created");
			}
		}
	}
	
	/**
	 * Clearing the dialog reference lets the guard in showMessages build a fresh dialog next time.
	 */
	private void reset() {
		this.dialog = null;
		if (this.messages != null) {
			this.messages.clear();
		}
	}

	private abstract class AbstractMessage {
		String title;

		public AbstractMessage(final String title) {
			this.title = title == null ? "" : title;
		}
	}

	private class PlainTextMessage extends AbstractMessage {
		public String body;
		public String actionName;
		public String actionUrl;
		public Drawable image;

		public PlainTextMessage(final String title, final String message) {
			super(title);
			this.body = (message == null ? "" : message);
		}
		
		public PlainTextMessage(final String title, final String message,
				final String actionName, final String actionUrl, final Drawable image) {
			this(title, message);
			this.actionName = actionName;
			this.actionUrl = actionUrl;
			this.image = image;
		}
	}
	
	private class HtmlMessage extends AbstractMessage {
		public String url;

		public HtmlMessage(final String title, final String url) {
			super(title);
			this.url = url;
		}
	}
}
