package com.elnetec.apm.uem.mobile.android;

import android.util.Log;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.crash.CrashProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CrashReporter implements CrashListener {

	static final String LOGTAG = Global.LOG_PREFIX + CrashReporter.class.getSimpleName();

	private String packageFilter;
	
	public void setPackageFilter(String packageFilter) {
		this.packageFilter = packageFilter;
		Log.i(LOGTAG,"Set package filter to " + packageFilter);
	}

	/**
	 * 
	 * Process an unhandled exception, grouping it with some related information. Determine if the 
	 * crash builds upon the last known crash instance and optionally –
	 * compressing the exception details and send it to the server (depending on the configuration).
	 * 
	 * 
	 * @param thread
	 *            The thread the crash occurred on.
	 * @param throwable
	 *            The uncaught exception.
	 */
	@Override
	public void notifyCrash(Thread thread, Throwable throwable, long crashEventTime) {
		// Status 1 and -1 suppress reporting; every other capture status goes on to report the
		// crash.
		int status = ElnetecUEM.uemCaptureStatus();
		if (status != 1 && status != -1) {
			reportCrash(thread, throwable, crashEventTime);
		} else {
			Log.i(LOGTAG, "Not reporting uncaught exception due to UEM state=" + status);
		}
	}
	
	/**
	 * Synchronized so crashes arriving together on several threads are matched, sent and stored
	 * one at a time before shutdown.
	 */
	private synchronized void reportCrash(Thread thread, Throwable throwable, long timestamp) {
		
		CrashProcessor processor = new CrashProcessor(thread, throwable);
		// The source line is taken for the package filter, so a null or changed filter changes
		// which stored instances count as the same crash.
		CrashInstance latest = new CrashInstance(this, processor.getReason(), processor.getSourceLine(packageFilter), timestamp, Core.getSessionId());
		
		// find out if related to an existing unhandled exception
		boolean newCrash = latest.isNewCrash();
		
		Log.d(LOGTAG, "isNewCrash = " + newCrash);
		Log.d(LOGTAG, "Reason = " + processor.getReason());
		Log.d(LOGTAG, "Default source line = " + processor.getSourceLine());
		Log.d(LOGTAG, "Source line for package = " + processor.getSourceLine(packageFilter));

		// check if server can accept crash data
		boolean shouldSendCrashData = newCrash && Core.shouldSendCrashData();

		// limit the crash event data to 10 stack levels unless the crash data is sent
		StringBuilder crashData = processor.getStackTrace(shouldSendCrashData ? 0 : 10);
		
		String crashStackPath = null;
		if (shouldSendCrashData) { // arrange the data to be sent
			crashStackPath = zipCrashData(crashData);
			// Once zipped, the event only carries the reason; the stack travels in the zip file.
			crashData = new StringBuilder(processor.getReason());
		}
		
		CrashSegment crashSegment = getCrashEvent(processor.getExClassName(), crashData, latest);

		if (shouldSendCrashData) { // try to send the data
			// The crash instance is stored only on HTTP 200, so a failed send leaves the next
			// matching crash counted as new and sent again.
			int respStatus = sendCrashData(crashStackPath, crashSegment);
			if (HttpURLConnection.HTTP_OK == respStatus) {
				latest.storeCrashInstance();
			} else { // keep the first 10 stack levels to send at a later time
				// The event is rebuilt from a 10-level trace because the one built above holds
				// only the reason.
				crashData = processor.getStackTrace(10);
				crashSegment = getCrashSegment(processor.getExClassName(), crashData, latest, crashSegment.getParentTagId());
				Core.saveSegment(crashSegment);
			}
		} else { // send data at a later time
			Core.saveSegment(crashSegment);
		}
		
		// close all open Lifecycle Actions and Sessions to ensure crash data is not lost
		LcContext.getInstance().forceCloseActiveActions("unhandled exception");
		if (!Core.isPremium()) {
			SessionWatchdog.getInstance().endThisSession();
		}
	
		// Must stay last: everything above queues data that this flush writes out.
		Core.flushDataAndShutdown();
	}
	
	private CrashSegment getCrashEvent(String exName, StringBuilder crashData, CrashInstance latest) {
		long tagId = 0;
		UemAction currentAction = LcContext.getInstance().getCurrentAction();
		if (currentAction != null) {
			// A finalized action gets no child and its tag is not used; the segment keeps tag 0.
			if (currentAction.isFinalized()) { // do not add to closed LC Action
				Log.d(LOGTAG, currentAction.getName() + " lifecycle action is already closed");
				currentAction = null;
			} else {
				tagId = currentAction.getTagId();
			}
		}
		CrashSegment segment = getCrashSegment(exName, crashData, latest, tagId);
		if (currentAction != null) { // add this crash segment to the current LC Action
			currentAction.addChildEvent(segment);
		}
		
		return segment;
	}
	
	private CrashSegment getCrashSegment(String exName, StringBuilder crashData, CrashInstance latest, long tagId) {
		CrashSegment segment = new CrashSegment(exName, crashData.toString(), tagId);

		// event time stamp to the crash segment
		String eventTime = latest.getProperty(CrashInstance.EVENT_TIME);
		// The first occurrence stores its own timestamp as event time; a repeat crash keeps the
		// event time copied from its stored instance.
		if (eventTime == null) { // initialize to time of the latest crash instance
			eventTime = latest.getProperty(CrashInstance.TIMESTAMP);
			latest.setProperty(CrashInstance.EVENT_TIME, eventTime);
		}
		segment.setCrashEventTime(eventTime);

		// add session ID of the latest crash instance
		segment.setCrashSessionID(latest.getProperty(CrashInstance.SESSION_ID));
		segment.setExtraData(Core.getOcvbString());
		
		return segment;
	}
	
	private int sendCrashData(String crashStackPath, CustomSegment crashSegment) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oa", crashSegment.toString());
		map.put("ocvb", crashSegment.getExtraData());
		return Core.sendCrashData(crashStackPath, map);
	}
	
	
	private String zipCrashData(StringBuilder crashData) {
		String crashStackPath = null;
		if (crashData != null) {
			// The "!:-:!" separators in the trace become newlines so the zipped log reads one
			// frame per line.
			String crashStack = crashData.toString().replaceAll("!:-:!", "\n");
			File target = Core.getCacheLocation();
			// With no cache location the path becomes relative, a "crash.zip" under the file
			// separator.
			String targetPath = target != null ? target.getAbsolutePath() : "";
			crashStackPath = targetPath + File.separator + "crash.zip";
			ZipOutputStream zos = null;
			try {
				zos = new ZipOutputStream(new FileOutputStream(crashStackPath));
				ZipEntry entry = new ZipEntry("crash.log");
				zos.putNextEntry(entry);
				byte[] bytes = crashStack.getBytes();
				zos.write(bytes, 0, bytes.length);
				zos.closeEntry();
				zos.close();

				Log.d(LOGTAG, "Zipped " + crashStack.length() + " bytes to " + crashStackPath);
			} catch (IOException e) { // cannot zip file
				Log.d(LOGTAG, "Failed to create stacktrace zip file ", e);
				// A null path on failure leaves the data to be sent without a zip attachment.
				crashStackPath = null;
			}
		}
		return crashStackPath;
	}

}
