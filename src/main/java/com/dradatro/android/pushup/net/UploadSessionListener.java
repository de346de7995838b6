/*
 * Tracks the results of a session upload by callback id and tells the subclass once both the
 * session and all photos are done. Subclasses supply the context, the internal session id and the
 * reactions to each step. The two flags persist across calls and are never reset, so every
 * onSuccess after both are set calls onUploadComplete again.
 */
package com.dradatro.android.pushup.net;

import android.content.ContentValues;
import android.content.Context;

import at.dradatro.server.comm.resources.data.assets.GeotaggedPhotoBean;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionUploadResponse;

import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.webservice.callbacks.ProgressListener;

public abstract class UploadSessionListener implements ProgressListener {
	
	private boolean sessionUploaded = false;
	private boolean photosUploaded = false;
	
	public void onSuccess(int id, Object response) {

		switch (id) {
		
		// Marks the local photo row whose timestamp matches the uploaded photo as uploaded.
		case -2: // photo uploaded
			if (response != null && (response instanceof GeotaggedPhotoBean)) {
				ContentValues values = new ContentValues();
	
				values.put("isUploaded", 1);
				getContext().getContentResolver().update(DradatroContentProvider.CONTENT_URI_GEOTAGGED_PHOTO_TABLE,
						values, "timestamp=" + ((GeotaggedPhotoBean) response).getTimestamp(), null);
			}
			break;
		case -3: // all photos processed
			photosUploaded = true;
			break;
		case -1: // run session posted
			// A null session response reports -1 as the server id and returns early, which skips
			// the completion check.
			if (response == null) {
				onServerSessionIdReceived(-1);
				return;
			}
			
			// Only the v2 response type is handled; any other object is just logged as a success.
			if (response instanceof RunSessionUploadResponse) {
	
				RunSessionUploadResponse runSession = (RunSessionUploadResponse)response;
				onServerSessionIdReceived(runSession.getRunSessionId());
				// The local session is linked to its server id and flagged online before
				// post-processing.
				SQLiteDatabaseStore.getInstance(getContext()).setSessionOnline(getInternalId(), runSession.getRunSessionId(), true);
				sessionUploaded = true;
				postProcessUpload(runSession);
			}
			Log.d("dradatro Push Up", "uploadSessionListener::upload successfull!");
			break;
		default:
			break;
		}
		if (photosUploaded && sessionUploaded) {
			onUploadComplete();
		}
	};
	
	/**
	 * Errors are ignored here and leave both flags unchanged.
	 */
	public void onError(int id, Exception exception, String errorMsg) {
	}
	
	@Override
	public void updateProgress(int increment, int maximum) {
		//do nothing, subclass may wish to react to it
	}
	@Override
	public void updateProgress(int percent) {
		//do nothing, subclass may wish to react to it
	}
	@Override
	public void updateStatusText(int id, String text) {
		//do nothing, subclass may wish to react to it
	}
	
	protected abstract Context getContext();
	protected abstract long getInternalId();
	protected abstract void onServerSessionIdReceived(int serverId);
	protected abstract void onUploadComplete();
	protected abstract void postProcessUpload(RunSessionUploadResponse response);
}
