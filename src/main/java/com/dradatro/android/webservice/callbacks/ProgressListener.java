package com.dradatro.android.webservice.callbacks;

/**
 * A NetworkListener that is also told how far a long running job (download, copy, unzip, upload)
 * has come.
 */
public interface ProgressListener extends NetworkListener
{
	public void updateProgress(int percent);

	public void updateProgress(int current, int top);

	public void updateStatusText(int type, String message);
}
