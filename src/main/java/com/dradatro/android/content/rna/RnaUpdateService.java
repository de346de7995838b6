/*
 * Runs as a job that checks for a newer React Native content bundle, downloads it, checks its MD5,
 * unzips it with up to two attempts and compares the extracted bundle's SHA1 against its meta
 * file. Progress and outcome go out as local broadcasts that carry a BundleState. The fields
 * failure and exception are shared across steps: the download, unzip and fetch steps set them, and
 * reportDownloadFailure and the error path of runJob read them to build analytics messages. A
 * fixed resource JSON from BundleManager replaces the server query. On success, a BundleReadyTask
 * is posted to the main looper.
 */
package com.dradatro.android.content.rna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.net.download.DownloadInterface;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressLint("LongLogTag")
public class RnaUpdateService extends SmartSimpleJobService {

    public static boolean enabled = true;

    /**
     * Set at the start of runJob and cleared only in onDestroy; while it is true, a new runJob
     * returns 2 without doing any work.
     */
    private boolean running = false;

    /**
     * The last value is kept in failure, and errorMessage turns it into the text sent to
     * analytics.
     */
    protected enum RnaError {
        InvalidURL,         // passed download URL is invalid
        DownloadFailed,     // download failed - server error
        InvalidMD5,         // md5 doesn't equal the zip file
        UnzipFailed,        // unzipping failed
        UnzipInvalidSHA,    // invalid "content.bundle.meta" file
        InvalidRNA          // invalid RNA file
    }

    /**
     * Announces RNAUpgraded with an empty extras bundle, so receivers get only the state extra.
     */
    public static void sendUpgradedBroadcast(Context context) {
        sendStateBroadcast(context, BundleState.RNAUpgraded, new Bundle());
    }

    /**
     * Sent as the "state" extra of every STATE_CHANGED broadcast.
     */
    public enum BundleState {
        FetchingBundleInfo,
        DownloadingBundle,
        Error,
        Success,
        RNAUpgraded
    }

    private static final String TAG = "RnaUpdateService";

    /**
     * Unzip attempts left. runJob counts it down in its retry loop and restores it to 2
     * afterwards, so each run gets two tries.
     */
    private int retryCount = 2;

    /**
     * reportDownloadFailure prefers this over exception when both are set.
     */
    private RnaError failure;

    private Exception exception;

    /**
     * Bound to the main looper so BundleReadyTask runs on the main thread.
     */
    private Handler handler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getLogger(TAG).d("onDestroy");
        running = false;
    }

    @Override
    public final int runJob() {
        if (running) {
            return 2;
        }
        running = true;

        handler = new Handler(Looper.getMainLooper());

        final BundleManager bundleManager = new BundleManager(this);

        final boolean firstBundle = !bundleManager.isBundleInstalled();
        if (!RnaUtils.isNetworkConnected(this)) {
            // With no network and no bundle installed yet, returns 0 without an Error broadcast.
            if (firstBundle) {
                return 0;
            }
            final Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "No network available");
            sendStateBroadcast(this, BundleState.Error, bundle);
            return 2;
        }

        if (firstBundle) {
            // Clears the stored name and version so a leftover version string cannot match the
            // latest version below.
            bundleManager.setBundleFileName(null);
            bundleManager.setBundleVersion(null);
        }

        // check for latest available version

        Resource<ReactNativeArchiveAttributes> latestResource;
        sendStateBroadcast(this, BundleState.FetchingBundleInfo, null);

        boolean hasFixedRna = bundleManager.fixedResourceJson() != null;

        // The fixed JSON is parsed into a fresh Resource, so no request is made and exception
        // stays untouched.
        if (hasFixedRna) {
            latestResource = new Resource<>();
            ReactNativeArchiveAttributes attributes = RnaUtils.parseAttributes(bundleManager.fixedResourceJson());
            latestResource.setAttributes(attributes);
        } else {
            latestResource = fetchLatestResource();
        }

        // success
        if (latestResource != null && latestResource.getAttributes() != null) {
            String latestVersion = latestResource.getAttributes().version;
            String installedVersion = bundleManager.getBundleVersion();
            // Equal version strings mean there is nothing to install; the Success broadcast then
            // carries isFirstBundle false.
            if (latestVersion.equals(installedVersion)) {
                String message = "no new bundle available, latest version: " + latestVersion;
                Logger.getLogger(TAG).d(message);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isFirstBundle", false);
                sendStateBroadcast(this, BundleState.Success, bundle);
                return 0;
            }

            // clear the react db store when the new version sorts before the installed one
            if (bundleManager.isBundleInstalled()) {
                RnaVersion currentVersion = RnaVersion.parse(bundleManager.getBundleVersion());
                RnaVersion newVersion = RnaVersion.parse(latestVersion);

                // Release is compared first and qualifier only on a tie. For example, the same
                // release with an earlier qualifier gives a negative result, so the React storage
                // database is cleared before the older bundle is installed.
                int comparison = newVersion.release.compareTo(currentVersion.release);
                if (comparison == 0) {
                    comparison = newVersion.qualifier.compareTo(currentVersion.qualifier);
                }
                if (comparison < 0) {
                    ReactDatabaseSupplier.getInstance(this).clearAndCloseDatabase();
                }
            }
            // On failure, download and MD5 errors are reported to analytics only, with no Error
            // broadcast.
            boolean success = downloadBundle(latestResource);
            if (!success) {
                reportDownloadFailure();
                return 0;
            }

            success = false;
            // Runs unzipBundle at most twice and stops at the first success. For example, a failed
            // attempt followed by a successful one uses both tries.
            while (!success && retryCount > 0) {
                success = unzipBundle(latestResource);
                --retryCount;
            }

            retryCount = 2;
            if (!success) {
                reportDownloadFailure();
                return 0;
            }

            // Completion is left to BundleReadyTask on the main looper, so runJob returns right
            // after posting it.
            handler.post(new BundleReadyTask(this, latestResource, latestVersion));
            return 0;
        }

        // Reached when no usable resource was found. The message prefers the localized text, then
        // the plain message, and otherwise stays Unknown Error.
        String errorMessage = "Unknown Error";
        if (exception != null) {
            if (!TextUtils.isEmpty(exception.getLocalizedMessage())) {
                errorMessage = exception.getLocalizedMessage();
            } else if (!TextUtils.isEmpty(exception.getMessage())) {
                errorMessage = exception.getMessage();
            }
        }

        final String error = "Error while retrieving latest rna info: " + errorMessage;
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", error);

        sendStateBroadcast(this, BundleState.Error, bundle);

        Logger.getLogger(TAG).d("error retrieving latest bundle info: " + errorMessage);


        // Same tracker call as reportDownloadFailure, but with a distinct event name for failed
        // info requests.
        AnalyticsManager.getInstance().tracker.track(
                "debug",
                "content_bundle_request_failed",
                errorMessage,
                null);
        return 2;
    }

    /**
     * The RnaError description wins; otherwise the exception's message is used, which can itself
     * be null.
     */
    private void reportDownloadFailure() {
        String errorMessage = "Unknown Error";
        if (failure != null) {
            errorMessage = errorMessage(failure);
        } else if (exception != null) {
            errorMessage = exception.getMessage();
        }
        AnalyticsManager.getInstance().tracker.track(
                "debug",
                "content_bundle_download_failed",
                errorMessage,
                null);
    }

    /**
     * Streams the archive into the bundle directory under RnaUtils.bundleFileName while
     * broadcasting percent progress, then compares the file's MD5 with the resource checksum. Each
     * failing path sets failure and returns false.
     */
    private boolean downloadBundle(Resource<ReactNativeArchiveAttributes> resource) {
        String fileName = RnaUtils.bundleFileName(resource);

        if (fileName == null || !RnaUtils.isValidResource(resource)) {
            failure = RnaError.InvalidURL;
            return false;
        }

        // mkdir creates only the last directory level and does nothing if it already exists.
        File bundleDir = new File(BundleManager.bundleDirectory(this));
        // ensure folder exists
        bundleDir.mkdir();

        File outputFile = new File(bundleDir, fileName);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        String localPath = outputFile.toString();
        Logger.getLogger(TAG).d("downloading bundle to: " + localPath);

        String downloadURL = resource.getAttributes().downloadUrl;

        Uri uri = Uri.parse(downloadURL);
        String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String dlUrl = uri.getQuery() == null ? uri.getPath().substring(1)
                : uri.getPath().substring(1) + "?" + uri.getQuery();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(host);

        Retrofit retrofit = builder.build();

        DownloadInterface di = retrofit.create(DownloadInterface.class);

        Response<ResponseBody> response = null;
        try {
            response = di.download(dlUrl).execute();
            // A non-2xx status is thrown into the catch so it is recorded the same way as a
            // network error.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("response is not successful: " + response.code());
            }
        } catch (Exception e) {
            exception = e;
            failure = RnaError.DownloadFailed;
            return false;
        }

        // OkHttp reports -1 when the length is unknown.
        final long contentLength = response.body().contentLength();

        InputStream input;
        OutputStream output = null;
        try {
            input = response.body().byteStream();
            // Output stream
            output = new FileOutputStream(localPath);
            byte[] data = new byte[1024];

            long total = 0;
            int count;

            Bundle bundle = new Bundle();
            bundle.putInt("downloadProgress", 0);
            sendStateBroadcast(this, BundleState.DownloadingBundle, bundle);
            // A progress broadcast goes out for every read, before the chunk is written.
            while ((count = input.read(data)) != -1) {
                total += count;
                // Uses integer math on bytes so far. For example, 512 of 2048 bytes gives 25. An
                // unknown length keeps the value at 0 until the final 100 after the loop.
                int percent = contentLength > 0 ? (int) (total * 100 / contentLength) : 0;
                bundle = new Bundle();
                bundle.putInt("downloadProgress", percent);
                sendStateBroadcast(this, BundleState.DownloadingBundle, bundle);
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();

            bundle = new Bundle();
            bundle.putInt("downloadProgress", 100);
            sendStateBroadcast(this, BundleState.DownloadingBundle, bundle);

            String fileMD5 = FileUtils.md5Of(localPath);
            Logger.getLogger(TAG).d("local bundle md5: " + fileMD5);

            Logger.getLogger(TAG).d("expected md5: " + resource.getAttributes().md5Checksum);

            // String equals is case-sensitive, so the hex case from md5Of must match the server
            // checksum exactly.
            if (!fileMD5.equals(resource.getAttributes().md5Checksum)) {
                failure = RnaError.InvalidMD5;
                return false;
            }
            return true;
        } catch (IOException e) {
            // The response body and output file are closed here so a failed read does not hold
            // them open.
            failure = RnaError.DownloadFailed;
            response.body().close();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            Logger.getLogger(TAG).e(e, "download");
            return false;
        }
    }

    /**
     * Extracts into content.android.<version>/ inside the bundle directory and verifies the
     * result. The zip is deleted only after verification passes, so a failed attempt leaves it in
     * place for the retry in runJob.
     */
    private boolean unzipBundle(Resource<ReactNativeArchiveAttributes> resource) {
        String filename = RnaUtils.bundleFileName(resource);
        String bundleDir = BundleManager.bundleDirectory(this);
        String folderName = "content.android." + resource.getAttributes().version;

        Logger.getLogger(TAG).d("unzipping data folder rna...");

        // Ensures a trailing separator. For example, content.android.1.2 becomes
        // content.android.1.2/.
        if (!folderName.endsWith(File.separator)) {
            folderName += File.separator;
        }

        if (bundleDir != null) {
            Logger.getLogger(TAG).d(bundleDir);
        }
        Logger.getLogger(TAG).d(folderName);

        try {
            InputStream inputStream = new FileInputStream(new File(bundleDir, filename));
            ZipUtils.unzip(inputStream, bundleDir, folderName);
        } catch (IOException e) {
            failure = RnaError.UnzipFailed;
            Logger.getLogger(TAG).e(e, "unzip");
            return false;
        }

        if (!verifyExtractedBundle(bundleDir, folderName)) {
            return false;
        }
        File bundle = new File(bundleDir, filename);
        bundle.delete();
        return true;
    }

    /**
     * Queries the bundles API for Android content archives in the app's major series and checks
     * only the first included resource. Returns null on any mismatch, and sets exception only on
     * an HTTP failure or a thrown error.
     */
    private Resource<ReactNativeArchiveAttributes> fetchLatestResource() {
        try {
            BundlesApi rna = BundlesApi.getInstance();

            Map<String, String> params = new HashMap<>();
            params.put("filter[react_native_archives.scope]", "content");
            params.put("filter[react_native_archives.platform]", "android");
            // For major version 3 this filter value is ~>3.0.
            params.put("filter[react_native_archives.version]", "~>" + RnaUtils.majorVersion() + ".0");


            Response response = rna.getBundlesV4(params).execute();
            if (!response.isSuccessful()) {
                exception = new IllegalStateException("response is not successful!");
                String message = exception.getMessage();
                if (message != null) {
                    Logger.getLogger(TAG).d(message);
                }
                return null;
            }

            BundlesStructure structure = (BundlesStructure) response.body();
            if (structure == null || structure.getIncluded() == null || structure.getIncluded().isEmpty()) {
                return null;
            }

            final Resource<ReactNativeArchiveAttributes> resource = (Resource) structure.getIncluded().get(0);

            // check platform + Major Version of RNA
            boolean success = resource.getAttributes().platform.equals("android")
                    & RnaUtils.majorVersionOf(resource.getAttributes().version) == RnaUtils.majorVersion();

            if (success) {
                return resource;
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                Logger.getLogger(TAG).d(message);
            }
            exception = e;
        }
        return null;
    }

    /**
     * Requires content.bundle and content.bundle.meta in the extracted folder, then compares the
     * bundle's SHA1 with the first 40 characters of the meta file, ignoring case.
     */
    private boolean verifyExtractedBundle(String bundleDir, String folderName) {
        File bundle = new File(bundleDir + File.separator + folderName, "content.bundle");
        if (!bundle.exists()) {
            failure = RnaError.InvalidRNA;
            return false;
        }
        File sha = new File(bundleDir + File.separator + folderName, "content.bundle.meta");
        if (!sha.exists()) {
            failure = RnaError.InvalidRNA;
            return false;
        }
        try {
            String calculateSHA = FileUtils.sha1Of(bundle.getPath());
            String targetSha = FileUtils.bytesToString(FileUtils.readBytes(sha));
            // A hex SHA1 digest is 40 characters, so anything after it in the meta file is
            // ignored.
            targetSha = targetSha.substring(0, 40);
            if (!calculateSHA.toUpperCase().equals(targetSha.toUpperCase())) {
                failure = RnaError.UnzipInvalidSHA;
                return false;
            }
            return true;
        } catch (IOException e) {
            failure = RnaError.UnzipInvalidSHA;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The state is added as a Serializable extra, and the given extras are merged in when not
     * null.
     */
    private static void sendStateBroadcast(Context context, BundleState state, Bundle extras) {
        Intent intent = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        intent.putExtra("state", state);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Maps each RnaError to a readable sentence for analytics; the default remains only for a
     * value without a case.
     */
    private static String errorMessage(RnaError error) {
        String errorString = "Unknown Error";
        switch(error) {
            case InvalidURL:
                errorString = "The passed download URL is invalid";
                break;
            case DownloadFailed:
                errorString = "The download from the server failed";
                break;
            case InvalidMD5:
                errorString = "The MD5 checksum doesn't match the downloaded file";
                break;
            case UnzipFailed:
                errorString = "The RNA couldn't be unzipped";
                break;
            case InvalidRNA:
                errorString = "The content.bundle file couldn't be found in the downloaded archive directory";
                break;
            case UnzipInvalidSHA:
                errorString = "The unzip succeeded  but the SHA1 did not match the expected one in content.bundle.meta";
                break;
        }
        return errorString;
    }
}
