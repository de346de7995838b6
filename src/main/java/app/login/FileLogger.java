/*
 * Appends log entries to a file, one '#'-delimited line each, and creates the file's parent folder
 * if it is missing. The constructor opens the file, and write formats a timestamp, tag, thread
 * label and message into one line. All entries share a single writer, Date and DateFormat.
 */
package app.login;

import android.os.Looper;

import com.dradatro.android.common.util.logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogger extends Logger.Sink {
    private final BufferedWriter writer;
    private final DateFormat dateFormat;
    private final Date date;

    public FileLogger(File file) throws IOException {
        File parent = file.getParentFile();
        // An existing regular file at the parent path blocks mkdirs, so it is rejected before any
        // folder creation is tried.
        if (parent.isFile())
            throw new IllegalArgumentException("log file parent folder is a file: " + parent.getName());
        if (!parent.exists() && !parent.mkdirs())
            throw new IllegalStateException("Could not create folder for log file " + file.getName());

        // Append mode keeps entries already in the file.
        writer = new BufferedWriter(new FileWriter(file, true));
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS", Locale.US);
        date = new Date();
    }

    /**
     * Synchronized because the shared Date, SimpleDateFormat and writer are not thread-safe and
     * each line must be written whole.
     */
    @Override
    protected final synchronized void write(int logType, String tag, String message) {
        date.setTime(System.currentTimeMillis());
        try {
            writer.write("#");
            writer.write(dateFormat.format(date));
            writer.write("#");
            writer.write(tag);
            writer.write("#");
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            // The main thread shows as MAIN; any other thread shows its own name.
            writer.write(isMainThread ? "MAIN" : Thread.currentThread().getName());
            writer.write("#");
            writer.write(message);
            writer.write("#");
            writer.write("\n");
            // Flushing after each entry puts the line in the file without waiting for the buffer
            // to fill.
            writer.flush();
        } catch (IOException ignored) {
        }
    }
}
