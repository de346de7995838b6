package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Creates the parent directory of the given path. If the path already exists, it is deleted instead.
     *
     * @param strDirectory
     *
     * @return - true if successful, otherwise false
     */
    public static boolean createDir(final String strDirectory) {
        // A missing path gets only its parent created, and true is returned without creating the
        // last element; an existing path is deleted, and the result of the delete is returned.
        boolean bRetVal = false;
        File fCheck = new File(strDirectory);

        if (!fCheck.exists()) {
            // The substring throws if the path contains no separator, because lastIndexOf returns
            // -1.
            if (!isSDCardWriteable() || !mkDir(strDirectory.substring(0, strDirectory.lastIndexOf(File.separator)))) {
                return bRetVal;
            }
        } else if (fCheck.exists()) {
            return fCheck.delete();
        }

        bRetVal = true;
        return bRetVal;
    }

    /**
     * Returns whether any SDCard slot is ready to be used. If this returns false functions like mkDir cannot work
     *
     * @return - true if the card is ready to use
     */
    public static boolean isSDCardWriteable() {
        String externalStorageState = Environment.getExternalStorageState();
        // Only the listed states count as unusable, so any other state, including MEDIA_MOUNTED,
        // is taken as writable.
        return externalStorageState != null && !externalStorageState.equals(Environment.MEDIA_NOFS)
                && !externalStorageState.equals(Environment.MEDIA_REMOVED)
                && !externalStorageState.equals(Environment.MEDIA_UNMOUNTED)
                && !externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)
                && !externalStorageState.equals(Environment.MEDIA_SHARED);
    }

    /**
     * Creates a new directory.
     *
     * @param strDirectory
     *
     * @return - true if successful, otherwise false
     */
    public static boolean mkDir(final String strDirectory) {
        boolean bRetVal = false;

        try {
        	File f = new File(strDirectory);
        	// mkdirs returns false when the directory already exists, so an existing directory is
        	// checked for as well.
        	bRetVal = f.mkdirs() || f.isDirectory();
        }
        catch (Exception ex) {}

        return bRetVal;
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {

        // Get the size of the file
        long length = file.length();

        // You cannot create an array using a long type.
        // It needs to be an int type.
        byte[] bytes = new byte[(int)length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so the loop keeps going until the buffer is
        // full or the stream ends with -1.
        while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
        	offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // On this path the stream is closed in the finally block below.
            throw new IOException("Could not completely read file "+file.getName());
        }

        // Return bytes; the input stream is closed in the finally block
        return bytes;
        } finally {
            is.close();
        }
    }

    /**
     * caution: uses scaleing. thus ratio should be kept.
     */
    public static int[] scaleRotateAndSaveBitmap(String sFilePath, Bitmap bitmap, int imgSrcWidth, int imgSrcHeight, int ratio) throws IOException{
    	Bitmap output2 = null;
    	// Landscape input is scaled to width by height, and portrait input to height by width, so
    	// the larger target side goes to the longer edge. A 400x300 bitmap with a target of
    	// 800x600 becomes 800x600, and a 300x400 bitmap becomes 600x800.
    	if (bitmap.getHeight() < bitmap.getWidth()) {
    		output2 = Bitmap.createScaledBitmap(bitmap, imgSrcWidth, imgSrcHeight, true);
    	}
    	else {
    		output2 = Bitmap.createScaledBitmap(bitmap, imgSrcHeight, imgSrcWidth, true);
    	}

    	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(sFilePath));
        try {
        output2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        } finally {
        bos.close();
        }
        // Returns the width, the height and the saved size in bytes; the size is cast to int.
        return new int[] {output2.getWidth(), output2.getHeight(), (int)(new File(sFilePath)).length()};
    }

    /**
     * Recursively delete a folder.
     *
     * @param folder
     *            the folder to delete
     * @param subfolders
     *            enable/disable the recursion
     */
    public static boolean deleteDirectory(final File folder, final boolean subfolders) {
        // Returns false if any of the delete calls fails.
        boolean isSuccessful = true;
        if (folder.isDirectory()) {
            for (File child : folder.listFiles()) {
                if (subfolders && child.isDirectory()) {
                    // With subfolders false, deleting a child directory only works if that
                    // directory is empty.
                    isSuccessful &= deleteDirectory(child, true);
                } else {
                    isSuccessful &= child.delete();
                }
            }
        }
        isSuccessful &= folder.delete();
        return isSuccessful;
    }


    /**
     * An inner (non-static) class, so each task needs a FileUtil instance to be created.
     */
    private final class MoveFileAsyncTask extends AsyncTask<String, Integer, Boolean> {
    	private File fromFile;
    	private boolean doDelete;
    	private final ProgressListener listener;

    	public MoveFileAsyncTask(final ProgressListener listener) {
    		this.listener = listener;
    	}

        @Override
        protected Boolean doInBackground(final String... urls) {
            // "urls" contains the following Strings:
            // - fromPath
            // - toPath (directory)
            // - delSrc (optional)
            boolean bRetVal;

            // Expects the source file, then an existing target directory, then an optional delete
            // flag ("true" or "false").
            if (urls == null || urls.length < 2) {
                if (listener != null) {
                    listener.onError(-1, new IllegalArgumentException("wrong parameters"), "coypFile, wrong parameters!");
                }
                bRetVal = false;
            } else {
            	if (urls.length > 2) {
            		try {
						// parseBoolean never throws; any text other than "true", ignoring case,
						// gives false.
						this.doDelete = Boolean.parseBoolean(urls[2]);
					} catch (final Exception e) {
						this.doDelete = false;
					}
            	}
                File fFrom = new File(urls[0]);
                File fTo = new File(urls[1]);
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                if (!fFrom.exists() || !fTo.exists()) {
                    if (listener != null) {
                        listener.onError(-1, new NullPointerException("file not available"), "files are not available");
                    }
                    bRetVal = false;
                } else if (fFrom.isDirectory() || fTo.isFile()) {
                    if (listener != null) {
                        listener.onError(-1, new IllegalArgumentException("file dir wrong"), "files / directories are wrong");
                    }
                    bRetVal = false;
                } else if (fTo.getAbsoluteFile().equals(fFrom.getAbsoluteFile().getParentFile())) {
                    if (listener != null) {
                        listener.onError(-1, new IllegalArgumentException("same file"), "source and target are the same file");
                    }
                    bRetVal = false;
                } else {
                	// The copy always lands inside the target directory under the source file's
                	// name, and an existing file there is overwritten.
                	File fToFile = new File(urls[1] + File.separator + fFrom.getName());
                    byte[] destination = new byte[4096];
                    this.fromFile = fFrom;
                    long lSize = fFrom.length();
                    int iNumRead;
                    long lToReadOverall = 0;
                    try {
                    	bis = new BufferedInputStream(new FileInputStream(fFrom));
                    	bos = new BufferedOutputStream(new FileOutputStream(fToFile));

                    	while ((iNumRead=bis.read(destination)) != -1) {
                        	lToReadOverall += iNumRead;
                        	bos.write(destination, 0, iNumRead);
                    		if (this.listener != null) {
                                // The casts to int wrap for files over 2 GB.
                                listener.updateProgress((int) lToReadOverall, (int) lSize);
                                // Percentage of bytes copied so far: 2048 of 8192 bytes gives 25.
                                // A zero-length source never enters the loop, so no division by
                                // zero is reached.
                                listener.updateProgress((int) ((float) lToReadOverall / lSize * 100.0f));
                    		}
                    	}
                    	// When read or write throws, the streams are closed in the finally block.
                    	bis.close();
                    	bos.close();
                        bRetVal = true;
                    } catch (FileNotFoundException fileNotFoundex) {
                        Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "FileUtil, copyFile::doBackground FileNotFoundex", fileNotFoundex);
                        if (listener != null) {
                            listener.onError(-1, fileNotFoundex, "fileNotFoundex");
                        }
                        bRetVal = false;
                    } catch (IOException ioex) {
                        Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "FileUtil, copyFile::doBackground IOex", ioex);
                        if (listener != null) {
                            listener.onError(-1, ioex, "IOEx");
                        }
                        bRetVal = false;
                    } finally {
                        try { if (bis != null) bis.close(); } catch (IOException e) {}
                        try { if (bos != null) bos.close(); } catch (IOException e) {}
                    }
                }
            }

            return bRetVal;
        }

        /**
         * Called after the copy has finished
         */
        @Override
        protected void onPostExecute(final Boolean iBytesDownloaded) {
            // The source is deleted only after a copy has succeeded, and never on failure; the
            // flag is then reset.
            if (!iBytesDownloaded) {
                doDelete = false;
            } else {
            	if (doDelete) {
            		fromFile.delete();
            	}
            	doDelete = false;

                if (listener != null) {
                    listener.onSuccess(-1, null);
                    listener.updateProgress(100);
                }
            }
        }
    }

    /**
     * moves the file into the destination directory
     * operations will be done on separate thread.
     *
     * @param pathFrom
     * @param pathTo
     */
    public static void moveFile(final String pathFrom, final String pathTo, final ProgressListener listener) {
    	if (pathFrom != null && !pathFrom.equals("")
    			&& pathTo != null && !pathTo.equals("")
    			&& !pathFrom.equals(pathTo)) {
    		FileUtil fileUtil = new FileUtil();
    		// The last argument is the delete flag, which turns the copy into a move.
    		fileUtil.new MoveFileAsyncTask(listener).execute(pathFrom, pathTo, Boolean.TRUE.toString());
    	}
    }

    /**
     * copies the file into the destination directory
     * operations will be done on separate thread.
     *
     * @param pathFrom
     * @param pathTo
     */
    public static void copyFile(final String pathFrom, final String pathTo, final ProgressListener listener) {
    	if (pathFrom != null && !pathFrom.equals("")
    			&& pathTo != null && !pathTo.equals("")) {
    		String aPathTo = pathTo;
    		// The two paths are compared ignoring case, and "_copy" is added to the target
    		// directory name, which must already exist or the task reports an error.
    		if (pathFrom.equalsIgnoreCase(pathTo)) {
    			aPathTo += "_copy";
    		}
    		FileUtil fileUtil = new FileUtil();
    		fileUtil.new MoveFileAsyncTask(listener).execute(pathFrom, aPathTo, Boolean.FALSE.toString());
    	}
    }

    /**
     * Explores the device searching for an existing SD card
     * @return The string directory which represents the SDCard. Null if not reachable
     */
    public static final String getSdCardRootDirectory() {
        String sdCardRootDirectory = null;

        if (isSDCardWriteable()) {
            File sdCardRoot = Environment.getExternalStorageDirectory();

            if ((sdCardRoot != null) && sdCardRoot.exists() && (sdCardRoot.canWrite())) {
                sdCardRootDirectory = sdCardRoot.getPath();
            }
        }

        return sdCardRootDirectory;
    }

    /**
     * @return dradatro directory
     */
    public static final String getSdCardDradatroDirectory(final Context context) {
        String dradatroDirectory = null;

        if (isSDCardWriteable()) {
            final String sdCardRoot = getSdCardRootDirectory();

        	if (sdCardRoot != null) {
	        	final String directoryPerApp = getFolderPerAppName(context);
	
	            dradatroDirectory = sdCardRoot + File.separator + directoryPerApp;
        	}
        }

        return dradatroDirectory;
    }

    private static final String getFolderPerAppName(final Context context) {
        final String directoryPerApp;
    	// Only this package name gets its own folder; every other app shares "dradatro".
    	if (context.getPackageName().equals("com.dradatro.android.pro2")) {
        	directoryPerApp = "dradatroPRO";
        }
        else {
        	directoryPerApp = "dradatro";
        }
		return directoryPerApp;
	}
    

    /**
     * @return dradatro directory
     */
    public static final String getSdCardDradatroDefaultDirectory() {
        String dradatroDefaultDirectory = null;

        if (isSDCardWriteable()) {
            final String sdCardRoot = getSdCardRootDirectory();

        	if (sdCardRoot != null) {
	        	// Always "dradatro", whatever the app's package name, unlike
	        	// getSdCardDradatroDirectory.
	        	final String directoryPerApp = "dradatro";
	
	        	dradatroDefaultDirectory = sdCardRoot + File.separator + directoryPerApp;
        	}
        }

        return dradatroDefaultDirectory;
    }

    public static final String getAppRootDirectory(final Context context) {
        String rootDirectory = null;
        
        if (context != null) {
             rootDirectory = context.getFilesDir().getParent();
        }

        return rootDirectory;
    }

    public static final String getAppFilesDirectory(final Context context) {
        String filesDirectory = null;
        
        if (context != null) {
            filesDirectory = context.getFilesDir().getPath();
        }

        return filesDirectory;
    }

    /**
     * @return the app's local cache directory path, null if the directory path could not be retrieved.
     */
    public static final String getAppCachedFilesDirectory(final Context context) {
        String cachedFilesDirectory = null;
        
        if (context != null) {
        	cachedFilesDirectory = context.getCacheDir().getPath();
        }
        
        return cachedFilesDirectory;
    }

    /**
     * @param context The application context
     * @return the database directory on the sd card, null if sdcard is not writable
     */
    public static final String getExternalDbDirectory(final Context context) {
    	String externalDbDirectory = null;
    	
        if (isSDCardWriteable()) {
            final String dradatroExternalDirectory = getSdCardDradatroDirectory(context);

        	if (dradatroExternalDirectory != null) {
        		externalDbDirectory = dradatroExternalDirectory + File.separator + "data";
        	}
        }
    	
    	return externalDbDirectory;
    }

    /**
     * Checks if a given directory exists
     *
     * @param dir           - directory name
     * @param checkContent  - check if content in there?
     *
     * @return - true if available, otherwise false
     */
    public static boolean checkIfDirAvailable(final String dir, final boolean checkContent) {
        boolean bRetVal = false;

        if (dir != null && dir.length() >= 1
        		&& !((dir.startsWith("/mnt/sdcard") || dir.startsWith("/sdcard")) && !isSDCardWriteable())) {
            File f = new File(dir);

            if (f.exists() && f.isDirectory()) {
                if (!checkContent) {
                    bRetVal = true;
                } else if (f.listFiles().length > 0) {
                    bRetVal = true;
                }
            }
        }

        return bRetVal;
    }

    public static boolean checkIfFileExists(final String path) {
		boolean result = false;
		if (!StringUtil.isNullOrEmpty(path)) {
			try {
				File file = new File(path);
				result = file.exists();
			} catch (Exception ex) {
			}
		}
		return result;
	}

    /**
     * renames a file given in <code>file</code> to <code>destName</code>
     *
     * @param file
     * @param destName
     * @return true, if successful, otherwise false
     */
    public static boolean renameFile(final String file, final String destName) {
    	return renameFile(new File(file), destName);
    }

    /**
     * renames a <code>file</code> to <code>destName</code>
     *
     * @param file
     * @param destName
     * @return true, if successful, otherwise false
     */
    public static boolean renameFile(final File file, final String destName) {
    	boolean retVal = false;
    	if (file != null && file.exists()
    			&& destName != null && !destName.equals("")) {
    		// The new name is resolved in the same parent directory, so destName must be a bare
    		// name and can't move the file elsewhere.
    		retVal = file.renameTo(new File(file.getParent() + File.separator + destName));
    	}
    	return retVal;
    }
}
