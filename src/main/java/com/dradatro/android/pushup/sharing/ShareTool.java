/*
 * Lists the three share channels, each holding the string resource id of its label, which
 * getNameId returns.
 */
package com.dradatro.android.pushup.sharing;

public enum ShareTool {
	FACEBOOK(com.facebook.android.R.string.uploadsession_share_fb),
	TWITTER(com.facebook.android.R.string.uploadsession_share_tw),
	EMAIL(com.facebook.android.R.string.uploadsession_share_mail);
	
	private int nameId;
	
	private ShareTool(int nameId) {
		this.nameId = nameId;
	}
	
	public int getNameId() {
		return nameId;
	}
}
