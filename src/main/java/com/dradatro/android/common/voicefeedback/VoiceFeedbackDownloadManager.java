/*
 * Downloads a zipped voice pack for one language into the voices folder on the SD card and then
 * unzips it, with one horizontal progress dialog for both stages. Results go to the
 * NetworkListener passed to the constructor. downloadLanguage builds the remote URL and local path
 * and starts the DownloadManager. LanguageDownloadProgressListener gets its callbacks: on success
 * it retitles the dialog and hands the file to Unzip, and on any end it clears the dialog and
 * manager on the UI thread. The manager field is static, so a new download starts only once the
 * previous one has been cleared, across all instances.
 */
package com.dradatro.android.common.voicefeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.Unzip;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.net.DownloadManager;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.File;

public class VoiceFeedbackDownloadManager {

    private static final String TAG = "vfbDownloadMgr";

    /**
     * A non-null value means a download or unzip is still running, and downloadLanguage ignores
     * new requests until clearProgressBarsAndDownloadManager sets it back to null.
     */
    private static DownloadManager downloadManager = null;
    private ProgressDialog progressDialog;
    private Activity activity;
    private LanguageDownloadProgressListener progressListener;

    /**
     * user manually canceled the download
     */
    public static final int STATUS_CANCEL = 1;
    /**
     * success: finished downloading and unzipping the file
     */
    public static final int STATUS_FINISHED = 2;
    /**
     * error happened while downloading or unzipping
     */
    public static final int STATUS_ERROR = 3;

    /**
     * Names the host of the voice packs in place of the one below, as for the app's services.
     */
    public static final String ASSETS_URL_PROPERTY = "dradatro.assets.url";

    /**
     * Gets STATUS_FINISHED, STATUS_CANCEL, STATUS_ERROR, or a download error code passed on
     * unchanged.
     */
    private NetworkListener listener;

    public VoiceFeedbackDownloadManager(Activity activity, NetworkListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Runs when the cancelable progress dialog is cancelled, for example by the back button, and
     * asks the user to confirm. Yes reports STATUS_CANCEL, stops the download and any running
     * unzip, and clears state. No shows the progress dialog again, because cancelling has already
     * dismissed it.
     */
    private DialogInterface.OnCancelListener cancelDownloadListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // we want to be sure that the user really wants to abort the language download
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setMessage(activity.getResources().getString(R.string.settings_voice_feedback_cancel_dialog));

            adb.setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the transfer has already ended and cleared the manager, this reports
                    // nothing and stops nothing.
                    if (downloadManager != null) {
                        // cancel downloading and clean progress bars and downloadmanager
                        listener.onError(STATUS_CANCEL, new Exception("user canceled download of language"), "user canceled download of language");
                        downloadManager.stopDownload();
                        Unzip.cancelUnziping();
                        clearProgressBarsAndDownloadManager();
                        dialog.dismiss();
                    }
                }
            });

            adb.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // hide the dialog
                    dialog.dismiss();
                    // show the downloadprogress again
                    progressDialog.show();
                }
            });

            adb.create().show();
        }

    };

    /**
     * Download voice language. The user can terminate the download by pressing 'back' button.
     * 
     * @param languageShortName
     *            Short name of the language
     * @param lastSavedVersion
     *            Version of the language to download
     * @param languageType
     *            Type of the language (male, female)
     */
    public void downloadLanguage(String languageShortName, String lastSavedVersion, String languageType) {
        // Uses the "android" URL segment and no subfolder, so the pack is saved straight in the
        // voices folder.
        downloadLanguage(languageShortName, lastSavedVersion, languageType, "android", null);
    }

    /**
     * Download voice language. The user can terminate the download by pressing 'back' button.
     * 
     * @param languageShortName
     *            Short name of the language
     * @param lastSavedVersion
     *            Version of the language to download
     * @param languageType
     *            Type of the language (male, female)
     * @param urlAppendixParam
     *            Path segment of the download url, defaults to android
     * @param subfolderName
     *            Name of the subfolder under the voices directory
     */
    public void downloadLanguage(String languageShortName, String lastSavedVersion, String languageType, String urlAppendixParam, String subfolderName) {
        // if no valid input has been gathered, do nothing
        if (languageShortName == null || languageShortName.length() < 1 || lastSavedVersion == null || lastSavedVersion.length() < 1) {
            // The listener is not called here, and languageType is not checked.
            return;
        }

        String urlAppendix = urlAppendixParam;
        if (urlAppendix == null || urlAppendix.isEmpty()) {
            urlAppendix = "android";
        }

        // If there is no connected or connecting network, or the SD card cannot be written, the
        // method returns without telling the listener or the user.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // check connectivity state of phone
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting() && FileUtil.isSDCardWriteable()) {
            // A call made while another download is still running is also ignored without notice.
            if (downloadManager == null) {
                Log.i(TAG, "showDialog");
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle(activity.getString(R.string.downloading));
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(cancelDownloadListener);
                progressDialog.show();

                progressListener = new LanguageDownloadProgressListener(languageShortName);
                downloadManager = new DownloadManager(activity.getApplicationContext(), progressListener);

                // The base comes from the ASSETS_URL_PROPERTY system property if it is set. With
                // short name "de", type "male", version "3" and the default segment, the URL is
                // <base>/voices/android/demale/demale3.zip.
                String remoteUrl = System.getProperty(ASSETS_URL_PROPERTY, "http://mobileassets.example") + "/voices/" + urlAppendix + File.separator + languageShortName + languageType + File.separator + languageShortName + languageType + lastSavedVersion + ".zip";
                String localUrl = FileUtil.getSdCardDradatroDefaultDirectory() + File.separator + "voices";
                if (subfolderName != null && !subfolderName.isEmpty()) {
                    localUrl = localUrl + File.separator + subfolderName;
                }
                // The local name leaves out the type, so the example above is saved as "de3.zip".
                String filename = languageShortName + lastSavedVersion + ".zip";

                downloadManager.execute(remoteUrl, localUrl, filename);
            }
        }
    }

    /**
     * The dialog changes and the reset of the static manager are posted to the UI thread, so this
     * can be called from callback threads. Once it has run, downloadLanguage can start a new
     * download.
     */
    private void clearProgressBarsAndDownloadManager() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                progressDialog.setProgress(0);
                downloadManager = null;
            }
        });
    }

    /**
     * Keeps the language short name, because Unzip needs it after the download finishes.
     */
    private class LanguageDownloadProgressListener implements com.dradatro.android.webservice.callbacks.ProgressListener {

        private String languageShort;

        public LanguageDownloadProgressListener(String languageShort) {
            this.languageShort = languageShort;
        }

        @Override
        public void onSuccess(int status, Object response) {
            // Resets the bar for the unpacking stage. The download response is cast to String and
            // given to Unzip as the file to unpack.
            progressDialog.setProgress(0);
            progressDialog.setTitle(activity.getString(R.string.unpacking));

            Unzip.unzipFile((String) response, languageShort, new ProgressListener() {

                @Override
                public void updateStatusText(int type, String message) {

                }

                @Override
                public void updateProgress(final int percent) {
                    // Unzip progress is applied to the dialog on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.setProgress(percent);
                        }
                    });
                }

                @Override
                public void updateProgress(int current, int top) {

                }

                @Override
                public void onSuccess(int status, Object response) {
                    // The clear is only posted, so it may run after the listener below has been
                    // called. The listener gets a null response.
                    clearProgressBarsAndDownloadManager();

                    listener.onSuccess(STATUS_FINISHED, null);
                }

                @Override
                public void onError(int status, Exception e, String message) {
                    Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "error while unzipping");

                    // Unzip's own status and exception are dropped, and the listener gets
                    // STATUS_ERROR with a generic exception.
                    listener.onError(STATUS_ERROR, new Exception("error while unzipping"), "error while unzipping");
                    clearProgressBarsAndDownloadManager();
                }

            }, true);
        }

        @Override
        public void onError(int status, Exception e, String message) {
            Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "error while downloading");

            // Codes -1, -2 and -3 are passed on with their exception and message. Any other
            // status, for example 5, becomes STATUS_ERROR (3) with a generic exception.
            switch (status) {
                case -3:
                case -2:
                case -1:
                    // forward these error codes unchanged
                    listener.onError(status, e, message);
                    break;

                default:
                    // give generic error
                    listener.onError(STATUS_ERROR, new Exception("error while downloading"), "error while downloading");
                    break;
            }

            // The dialog is cleared in every case, so the user can start another download.
            clearProgressBarsAndDownloadManager();
        }

        @Override
        public void updateProgress(int percent) {
            // The percent fits the dialog's maximum of 100 set in downloadLanguage.
            progressDialog.setProgress(percent);
        }

        @Override
        public void updateProgress(int current, int top) {
        }

        @Override
        public void updateStatusText(int type, String message) {

        }

    }

}
