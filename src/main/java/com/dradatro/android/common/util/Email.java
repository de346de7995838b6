/*
 * Builds and sends a share intent. EmailBuilder fills an ACTION_SEND intent with subject, text and
 * recipients. buildEmail sets the type to text/html and hands the intent and chooser title to a
 * new Email, and sendEmail opens the system chooser. shareByMail chains these steps with a fixed
 * chooser title.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.R;

public class Email {
	private Intent intent;
	private String intentChooser;
	private Activity activity;
		
	/**
	 * Leaves intent null, so an Email not filled by buildEmail does nothing in sendEmail.
	 */
	protected Email(Activity activity) {
		this.activity = activity;
		this.intent = null;
	}
	
	public static void shareByMail(Activity activity, String subject, String message) {
		EmailBuilder emailBuilder = new EmailBuilder(activity);
		
		emailBuilder.setIntentChooserText(activity.getString(R.string.uploadsession_share_mail));
		emailBuilder.setMessage(message);
		emailBuilder.setSubject(subject);
		
		Email email = emailBuilder.buildEmail();
				
		email.sendEmail();
	}
	
	public void sendEmail() {
		
		if (this.intent != null)
            activity.startActivity(Intent.createChooser(this.intent, this.intentChooser));
    }

	public static class EmailBuilder {
		private Intent intent;
		private String intentChooser;
		private Activity activity;
		
		public EmailBuilder(Activity activity) {
			this.intent = new Intent(Intent.ACTION_SEND);
			this.activity = activity;
		}
		
		public EmailBuilder setSubject(String subject) {
			this.intent.putExtra(Intent.EXTRA_SUBJECT, subject);	
			
			return this;
		}
		
		public EmailBuilder setMessage(String message) {
			this.intent.putExtra(Intent.EXTRA_TEXT, message);
			
			return this;
		}
		
		public EmailBuilder setIntentChooserText(String text) {
			this.intentChooser = text;
			
			return this;
		}
		
		public EmailBuilder setRecipient(String[] emailTo) {
			this.intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailTo);
			
			return this;
		}
		
		public Email buildEmail() {
			Email em = new Email(this.activity);
			this.intent.setType("text/html");
			// The builder's own intent object is handed over, so setters called on the builder
			// afterwards also change the built Email.
			em.intent = this.intent;		
		
			em.intentChooser = this.intentChooser;
			
			return em;
		}
	}
}
