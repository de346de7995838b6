/*
 * Extracts a zip file into a folder on a background thread and reports progress, success or error
 * to a `ProgressListener`. `unzipFile` checks its arguments, works out the destination folder,
 * stores the job in static fields and starts a thread that runs `unzip`. Because all job state is
 * static, only one extraction runs at a time: `isUnzipping` is set before the thread starts and
 * cleared when `unzip` finishes. `cancelUnziping` sets a flag that the entry loop reads between
 * entries.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * This threaded utility class is able to unzip a zip file.
 */
public class Unzip {
	private static final int BUFFER_SIZE = 4096;
	private static String zipFileStr = null;
	private static String destFolder = null;
	private static volatile boolean isUnzipping = false;
	private static ProgressListener listener = null;
	private static boolean deleteZipAfterUnpacking = false;
	private static volatile boolean cancel = false;

	public static void unzipFile(String zipFile, String unzipFolder, ProgressListener listener, boolean deleteFileAfterUnzip) {
		
		// A call made while another extraction is running is dropped without telling its listener.
		if (isUnzipping)
			return;
		
		if (zipFile == null || listener == null) {
			return;
		}

		// With no folder name, the destination is the zip path minus its extension, e.g.
		// `maps/area.zip` extracts into `maps/area/`; a path without `.zip` makes `lastIndexOf`
		// return -1 and `substring` throw.
		if (unzipFolder == null || unzipFolder.equals("")){
			try {
			//make foldername with same name as zip file but without .zip
			destFolder = zipFile.substring(0, zipFile.lastIndexOf(".zip"))+File.separator;
			} catch (IndexOutOfBoundsException e) {
				//the file passed in is not a zip file
				listener.onError(0, e, "file not a zip file");
				return;
			}
		} else {
			// With a folder name, the destination is a sibling of the zip file, e.g. `data/a.zip`
			// with `out` extracts into `data/out/`; the zip path must contain a separator.
			destFolder = zipFile.substring(0, zipFile.lastIndexOf(File.separator))+File.separator+unzipFolder+File.separator;
		}
		FileUtil.mkDir(destFolder);

		zipFileStr = zipFile;
		isUnzipping = true;
		Unzip.listener = listener;
		Unzip.deleteZipAfterUnpacking = deleteFileAfterUnzip;
		cancel = false;

		Thread unzipThread = new Thread() {
			@Override
			public void run() {
				unzip();
			}
		};
		unzipThread.start();
	}

	private static void unzip() {
		ZipInputStream zInputStream = null;
		try  {
			// The zip is opened once only to count its entries for the progress percentage, then
			// streamed again with `ZipInputStream` for extraction.
			ZipFile zipFile = new ZipFile(zipFileStr);
			int numFiles = zipFile.size();
			zipFile.close();
			int finishedFiles = 0;

			FileInputStream fin = new FileInputStream(zipFileStr);
			zInputStream = new ZipInputStream(
					fin);
			ZipEntry zEntry = null;
			while ((zEntry = zInputStream.getNextEntry()) != null && cancel == false){
				// Rejects entries whose names resolve outside the destination; the `IOException`
				// it throws ends the loop and reaches the catch below as an error.
				checkEntryInsideDestFolder(zEntry.getName());
				if (zEntry.isDirectory()) {
					createDir(zEntry.getName());

				} else {
					// For a file entry this creates its parent folders before the output stream is
					// opened.
					createDir(zEntry.getName());
					FileOutputStream fout = new FileOutputStream(destFolder+zEntry.getName());
					try {
						byte[] buffer = new byte[BUFFER_SIZE];
						int count = 0;
						while ((count = zInputStream.read(buffer)) != -1)
						{
							fout.write(buffer, 0, count);
							fout.flush();
						}

						zInputStream.closeEntry();
					} finally {
						fout.close();
					}
					finishedFiles++;
					// `numFiles` counts directory entries too, but only file entries are counted
					// here, so 3 files and 1 folder report 25, 50 and 75 before the final 100.
					listener.updateProgress((int)(((float)finishedFiles / (float)numFiles) * 100f));
				}
			}

			if (cancel == false){
				zInputStream.close();
				listener.updateProgress(100);
				listener.onSuccess(1, "successfully unzipped");
			} else {
				// After a cancel, the listener gets an error and the partly extracted folder is
				// deleted.
				listener.onError(0, new Exception("canceled"), "user canceled unziping progress");
				FileUtil.deleteDirectory(new File(destFolder), false);
			}
			
			// The zip is deleted after success or cancel, but not when an exception ended the
			// extraction.
			if (deleteZipAfterUnpacking) {
				new File(zipFileStr).delete();
			}
		}
		catch (Exception e) {
			listener.onError(0, e, "error while unzipping - exception"+e.getMessage());
		} finally {
			if (zInputStream != null) {
				try {
					zInputStream.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
			// Cleared in `finally` so that a later `unzipFile` call is accepted even after a
			// failure.
			isUnzipping = false;
		}
	}

	private static void checkEntryInsideDestFolder(String name) throws IOException {
		String base = new File(destFolder).getCanonicalPath();
		String target = new File(destFolder + name).getCanonicalPath();
		// The separator is appended so that a sibling such as `out2` does not pass as being inside
		// `out`.
		if (!target.equals(base) && !target.startsWith(base + File.separator)) {
			throw new IOException("zip entry outside of target folder: " + name);
		}
	}

	/* 
	 * Creates the folder of an entry below destFolder: the path up to the entry's last separator,
	 * which for a directory entry is the folder itself and for a file entry its parent.
	 */
	private static void createDir(String dir)
	{
		File f = new File(destFolder+dir);
		if (f.isDirectory() == false){
			FileUtil.mkDir((destFolder+dir).substring(0, (destFolder+dir).lastIndexOf(File.separator)));
		}
	}

	/**
	 * Only checked before the next entry is read, so the entry being written is finished first.
	 */
	public static void cancelUnziping() {
		cancel = true;
	}
}
