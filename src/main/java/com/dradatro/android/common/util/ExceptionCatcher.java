/*
 * Records uncaught exceptions. When a thread dies, uncaughtException stamps the time and, in
 * developer builds, prints the trace into a string, logs it and hands it to writeToFile.
 * writeToFile saves it under localPath, named after that stamp. The exception is then always
 * passed to the handler that was the default when this catcher was built.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.debug.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class ExceptionCatcher implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;
    private String localPath;
    private long timeStamp;

    /*
     * if any of the parameters is null, the respective functionality
     * will not be used.
     */
    public ExceptionCatcher(final String localPath) {
        this.localPath = localPath;
        // Captured at construction, so a default handler installed later is not the one delegated
        // to.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread t, Throwable e) {
    	// Only developer builds log and save the trace; every build then delegates to the
    	// default handler.
    	this.timeStamp = System.currentTimeMillis();
    	if (ApplicationStatus.getInstance().getProjectConfiguration().isDeveloperVersion()) {
	        final Writer result = new StringWriter();
	        final PrintWriter printWriter = new PrintWriter(result);
	        e.printStackTrace(printWriter);
	        final String stacktrace = result.toString();
	        printWriter.close();
	        Log.e("dradatro", stacktrace);
	        // save stack trace to a file
	        String filename = this.timeStamp + ".stacktrace";
	        // A null or empty path skips the file, but the trace is still logged.
	        if (localPath != null && !localPath.equals("")) {
	            writeToFile(stacktrace, filename);
	        }
    	}
    	defaultUEH.uncaughtException(t, e);
    }

    private void writeToFile(final String stacktrace, final String filename) {
        try {
            final File dir = new File(localPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is the millisecond stamp, e.g. "/logs" and 1234 give
            // "/logs/1234.stacktrace".
            final File file = new File(localPath + "/" + filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            final BufferedWriter bos = new BufferedWriter(new FileWriter(localPath + "/" + filename));
            // The header is the crash time in the device locale, then a blank line, then the
            // trace.
            final String d = (new Date(this.timeStamp)).toLocaleString();
            bos.write(d + "\r\n\r\n");
            bos.write(stacktrace);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            // Write failures are only printed, so uncaughtException still reaches the default
            // handler afterwards.
            e.printStackTrace();
        }
    }
}
