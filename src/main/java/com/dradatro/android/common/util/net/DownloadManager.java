/*
 * Downloads a URL on an AsyncTask background thread and writes it to a file, keeping bytes in
 * memory and appending them to disk in chunks of about 128 KB. doInBackground works out the target
 * path from its parameters and the storage state, reads the response in 1 KB blocks into a
 * ByteArrayOutputStream, and calls persist to append that buffer to the file. Progress flows
 * through publishProgress to onProgressUpdate, and success is reported in onPostExecute. Failures
 * go to the listener's onError with a STATUS code at the point where they happen. The context and
 * temporary flag must be set before execute, and stopDownload ends the read loop by changing the
 * volatile status.
 */
package com.dradatro.android.common.util.net;

import android.content.Context;
import android.os.AsyncTask;

import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager extends AsyncTask<String, Integer, Boolean> {
	private Context context = null;
	private ProgressListener listener = null;
	private HttpURLConnection httpUrlConnection = null;
	private BufferedInputStream insputStream = null;
	private ByteArrayOutputStream bAOutputStream = null;
	private int readBytes = 0;
	private String filename = null;
	private int errors = 0;
	/**
	 * Bytes held in the memory buffer since the last successful persist; the block-size choice in
	 * the read loop depends on it.
	 */
	private int downloaded = 0;
	private double fileSize = -1;
	/**
	 * Written by stopDownload, which may run on another thread, and read by the background loop on
	 * every pass.
	 */
	private volatile int status = 0;
	private boolean isTemporaryFile = false;

	public static final int STATUS_NO_CONNECTION = -1;
	public static final int STATUS_SERVER_ERROR = -2;
	public static final int STATUS_FILE_ERROR = -3;
	public static final int STATUS_NO_EXTERNAL_STORAGE = -4;

	private static final int DOWNLOADING = 0;
	private static final int COMPLETE = 1;
	private static final int CANCEL = 2;

	private static final int MAX_BUFFER_SIZE = 1024; // 1 KB
	private static final int MAX_BUFFER_SIZE_BEFORE_PERSIST = 131072; // 128 KB
	private static final int MAX_ERRORS = 3;

	public DownloadManager(Context context, ProgressListener listener) {
		this.httpUrlConnection = null;
		this.fileSize = 0;
		this.status = DownloadManager.DOWNLOADING;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		if (params != null && params.length != 0) {
			if (params.length == 1) {
				if (FileUtil.isSDCardWriteable()) {
					this.filename = FileUtil.getSdCardRootDirectory() + "/tmp" + params[0].substring(params[0].lastIndexOf("/"));
				} else if (isTemporaryFile) {
					this.filename = params[0].substring(params[0].lastIndexOf("/"));
				} else {
					if (listener != null) {
						listener.onError(STATUS_NO_EXTERNAL_STORAGE, new FileNotFoundException("could not find external storage!"),
								"could not find external storage");
					}
					return false;
				}
			} else if (params.length == 2) {
				this.filename = params[1] + params[0].substring(params[0].lastIndexOf("/"));
			} else {
				this.filename = params[1] + File.separator + params[2];
			}

			// Temporary mode keeps only the last path segment and moves the file into the app
			// cache directory; otherwise the SD card must be writable.
			if (isTemporaryFile) {
				filename = FileUtil.getAppCachedFilesDirectory(context) + filename.substring(filename.lastIndexOf("/"));
			} else if (!FileUtil.isSDCardWriteable()) {
				if (listener != null) {
					listener.onError(STATUS_NO_EXTERNAL_STORAGE, new FileNotFoundException("could not find external storage!"),
							"could not find external storage");
				}
				return false;
			} else {
				FileUtil.createDir(filename);
			}

			try {
				if (DradatroUtils.isInternetConnectionAvailable(context)) {
					this.publishProgress(0);
					int downloadedOfFile = 0;
					this.httpUrlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
					this.fileSize = this.httpUrlConnection.getContentLength();

					// getContentLength gives -1 when the length is unknown, so only an explicit
					// zero stops the download here.
					if (this.fileSize == 0) {
						if (listener != null) {
							listener.onError(STATUS_FILE_ERROR, new java.lang.Exception("FileNotFound"), "the requested file (url) is not valid!");
						}
						return false;
					}

					// Capacity is one persist chunk plus one read block, so the buffer can hold a
					// full chunk without growing.
					this.bAOutputStream = new ByteArrayOutputStream(MAX_BUFFER_SIZE_BEFORE_PERSIST + MAX_BUFFER_SIZE);
					httpUrlConnection.connect();
					this.insputStream = new BufferedInputStream(this.httpUrlConnection.getInputStream());
					// persist appends to the file, so any old file with this name is removed
					// first.
					new File(this.filename).delete();

					byte[] buffer;
					while (this.status == DownloadManager.DOWNLOADING) {
						// Reads 1 KB blocks until 130048 bytes are buffered. For example, with
						// 130500 bytes buffered, 131072 - 130500 = 572, which is not above 1024,
						// so the buffer is written to disk first.
						if ((DownloadManager.MAX_BUFFER_SIZE_BEFORE_PERSIST - this.downloaded) > MAX_BUFFER_SIZE) {
							buffer = new byte[MAX_BUFFER_SIZE];
						} else {
							if ((DownloadManager.MAX_BUFFER_SIZE_BEFORE_PERSIST - downloadedOfFile) > MAX_BUFFER_SIZE) {
								buffer = new byte[(DownloadManager.MAX_BUFFER_SIZE_BEFORE_PERSIST - downloadedOfFile)];
							} else {
								// downloaded is reset only when the write succeeds. After more
								// than three failures in a row, persist calls stopDownload and the
								// loop ends.
								if (this.persist()) {
									this.downloaded = 0;
								}
								buffer = new byte[DownloadManager.MAX_BUFFER_SIZE];
							}
						}

						// read may return fewer bytes than the buffer holds, so only readBytes are
						// copied.
						this.readBytes = this.insputStream.read(buffer);

						if (this.readBytes == -1) {
							// A single value is ignored by onProgressUpdate; the final 100 is sent
							// by onPostExecute.
							this.publishProgress(100);
							break;
						} else {
							this.bAOutputStream.write(buffer, 0, this.readBytes);
							this.bAOutputStream.flush();
							this.downloaded += this.readBytes;
							downloadedOfFile += this.readBytes;
							this.publishProgress(downloadedOfFile, (int) this.fileSize);
						}
					}

					if (this.status == DownloadManager.DOWNLOADING) {
						this.status = DownloadManager.COMPLETE;
					} else if (this.status == CANCEL) {
						File f = new File(filename);
						if (f.exists()) {
							f.delete();
						}
						if (listener != null) {
							listener.onError(0, new java.lang.Exception("canceled"), "canceled");
						}
						result = false;
						return result;
					}

					// Writes whatever is still buffered; with an empty buffer it writes zero bytes
					// and returns true.
					result = this.persist();
					if (!result && listener != null) {
						listener.onError(STATUS_FILE_ERROR, new IOException("could not write file"), "could not write file");
					}
				} else {
					if (listener != null) {
						listener.onError(STATUS_NO_CONNECTION, new java.lang.Exception("no connection"), "no connection");
					}
					result = false;
				}
			} catch (Exception e) {
				if (listener != null) {
					listener.onError(STATUS_SERVER_ERROR, e, "Exception");
				}
				result = false;
			} finally {
				// Also runs for the early returns inside the try block, so the stream and
				// connection are released on those paths too.
				if (this.insputStream != null) {
					try {
						this.insputStream.close();
					} catch (IOException e) {
						// nothing left to do
					}
				}
				if (this.httpUrlConnection != null) {
					this.httpUrlConnection.disconnect();
				}
			}

		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values != null && values.length >= 2 && values[0] != null && values[1] != null && this.listener != null) {
			// Turns bytes read and total bytes into a whole percentage, for example 51200 of
			// 102400 gives 50.
			this.listener.updateProgress((int) (values[0] / (float) values[1] * 100));
		}
	}

	/**
	 * Appends the whole buffer to the file. The buffer is reset only on success, so bytes that
	 * failed to write are retried on the next call. errors counts failures in a row.
	 */
	private boolean persist() {
		try {
			this.bAOutputStream.flush();
			FileOutputStream fos = new FileOutputStream(this.filename, true);
			try {
				fos.write(this.bAOutputStream.toByteArray());
			} finally {
				fos.close();
			}
			this.bAOutputStream.reset();
			this.errors = 0;
			return true;
		} catch (IOException e) {
			this.errors++;
			if (this.errors > DownloadManager.MAX_ERRORS) {
				this.stopDownload();
			}
			return false;
		}
	}

	public void stopDownload() {
		this.status = DownloadManager.CANCEL;
		// cancel(false) does not interrupt the thread; the loop stops when it next reads status.
		// AsyncTask then calls onCancelled instead of onPostExecute.
		super.cancel(false);
	}

	/**
	 * Requires COMPLETE, so a result from a loop that stopDownload ended never counts as success.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		// a failed download was reported to the listener where it failed
		if (result && status == COMPLETE && this.listener != null) {
			this.listener.updateProgress(100);
			this.listener.onSuccess(1, this.filename);
		}
	}

	/**
	 * Read by doInBackground, so it only takes effect if it is set before execute.
	 */
	public void setTemporaryFile(boolean isTemporaryFile) {
		this.isTemporaryFile = isTemporaryFile;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
