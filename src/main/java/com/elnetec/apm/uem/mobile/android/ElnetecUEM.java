package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.location.Location;

import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * This class exposes the ElnetecUEM API on Android.
 * <p>
 * To tell ElnetecUEM what to monitor, see {@link #enterAction}, {@link #leaveAction},
 * {@link #reportEvent}, and {@link #reportValue}. Each of these calls takes a name that
 * identifies the data, so such names should be meaningful.
 */
@SuppressWarnings("deprecation")
public class ElnetecUEM {

    /** OK, No error occurred, perform subsequent actions normally. */
    public static final int CPWR_Ok = 0;

    /** No matching interval was found. */
    public static final int CPWR_IntervalNotFound = -4;

    /** An invalid parameter has been passed to the function. */
    public static final int CPWR_InvalidParameter = -5;

    /** A value was outside the allowed range. */
    public static final int CPWR_InvalidRange = -2;

    /**
     * ElnetecUEM was not yet initialized with a successful call to {@link #startup}.
     */
    public static final int CPWR_NotInitialized = -1;

    /** An attempt was made to {@link #startup}() again. */
    public static final int CPWR_AlreadyInitialized = -3;

    /** Data collection is off. */
    public static final int CPWR_UemOff = 1;

    /** Data collection is on. */
    public static final int CPWR_UemOn = 2;

    /** ElnetecUEM is pending */
    public static final int CPWR_UemStatePending = 3;

    /** Stop events are still pending */
    public static final int CPWR_StopEventsPending = -9902;

    /**
     * Name of the request tag header
     **/
    private static final String HEADER_DYNATRACE = "X-dynaTrace";

    /**
     * Time to try to flush events in ms
     */
    private static final int DESTROY_FLUSH_MS = 5000;

    /**
     * Has ElnetecUEM been started up successfully
     */
    private static AtomicBoolean mCpwrInitialized = new AtomicBoolean(false);

    /**
     * Lock guarding startup and shutdown
     */
    private static Boolean mOperationPending = false;

    /**
     * Get the state of ElnetecUEM data acquisition
     */
    public static boolean isUemActive() {
        boolean result = Core.isUemActive();
        return result;
    }

    /**
     * Start up ElnetecUEM Mobile. This is required to start monitoring and collecting data. If
     * you call this function multiple times, make sure to call {@link #shutdown} in between,
     * otherwise startup will return CPWR_AlreadyInitialized.
     * 
     * @param context
     *            - The parent context, and offers access to other Android specific resources
     * @param applicationId
     *            - The identifier of your application
     * @param url
     *            - The url pointing to your data collection server
     * @param secure
     *            - Specifies whether the connection is a secure connection.
     * @param trustStore
     *            - The key store holding the trusted certificates
     * @see #shutdown
     */
    public static int startup(Context context, String applicationId, String url, boolean secure, KeyStore trustStore) {
        // Set only after Core.startup returns CPWR_Ok, so a failed startup can be tried again.
        int res = CPWR_AlreadyInitialized;
        synchronized (mOperationPending) {
            if (mCpwrInitialized.get()) {
                res = CPWR_AlreadyInitialized;
            } else {
                res = Core.startup(context, applicationId, url, secure, trustStore);
                if (res == CPWR_Ok) {
                    mCpwrInitialized.set(true);
                }
            }
        }
        return res;
    }

    /**
     * Shut down ElnetecUEM Mobile, allowing a total of 5 seconds to upload the remaining data.
     * 
     * @see #startup
     * @return CPWR_NotInitialized if {@link #startup} was not called previously, else the result
     *         of the shutdown.
     */
    public static int shutdown() {
        int res = shutdown(DESTROY_FLUSH_MS);
        return res;
    }

    /**
     * Shut down ElnetecUEM Mobile, allowing the specified time to upload the remaining data.
     * 
     * @see #startup
     * @return CPWR_NotInitialized if {@link #startup} was not called previously, else the result
     *         of the shutdown.
     */
    public static int shutdown(long aTimeout) {
        int res = CPWR_NotInitialized;
        synchronized (mOperationPending) {
            // Only shutdown once.
            if (!mCpwrInitialized.compareAndSet(true, false)) {
                res = CPWR_NotInitialized;
            } else {
                res = Core.shutdown(aTimeout);
            }
        }
        return res;
    }

    /**
     * Pause ElnetecUEM Mobile: stops the timer loop and flushes the pending data.
     * 
     * @return CPWR_Ok, or CPWR_NotInitialized if {@link #startup} was not called previously.
     */
    public static int pause() {
        // do/while(false) lets each check leave through break and reach the single return.
        int res = CPWR_Ok;
        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            // stop timer loop
            Core.stopTimerLoop();

            // flush what's left
            Core.flushEvents();
        } while (false);

        return res;
    }

    /**
     * Resume ElnetecUEM Mobile: restarts the timer loop.
     * 
     * @return CPWR_Ok, or CPWR_NotInitialized if {@link #startup} was not called previously.
     */
    public static int resume() {
        int res = CPWR_Ok;
        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            // start timer loop
            Core.startTimerLoop();
        } while (false);

        return res;
    }

    /**
     * Get the data collection state.
     * 
     * @return CPWR_NotInitialized if {@link #startup} was not called previously, else the
     *         current state.
     */
    public static int getUemState() {
        if (!mCpwrInitialized.get()) {
            return CPWR_NotInitialized;
        }
        return Core.getUemState();
    }

    /**
     * Get the capture status that crash reporting checks: the data collection state.
     * 
     * @return CPWR_NotInitialized, CPWR_UemOff, CPWR_UemOn or CPWR_UemStatePending
     */
    public static int uemCaptureStatus() {
        return getUemState();
    }

    /**
     * Get the application identifier used to identify your mobile application
     * 
     */
    public static String getApplicationId() {
        String id = Core.getApplicationId();
        return id;
    }

    /**
     * Get ElnetecUEM debugging status. DEBUG status will be true if debug log is on
     * 
     */
    public static boolean getDebugging() {
        return Global.DEBUG;
    }

    /**
     * Get the last known location of the device.
     * 
     * @return A {@link Location} object describing the location of the device.
     */
    public static Location getGpsLocation() {
        return Core.getGpsLocation();
    }

    /**
     * Set the location of the device.
     * 
     * @return The result of this operation.
     */
    public static int setGpsLocation(Location deviceLocation) {
        return Core.setGpsLocation(deviceLocation);
    }

    /**
     * Get the name of the header used for tagging a web request. If you build your own
     * HttpRequest you need to call this to get the tag name that must be used.
     * 
     * @return The header name, "X-dynaTrace".
     */
    public static String getRequestTagHeaderName() {
        return HEADER_DYNATRACE;
    }

    /**
     * Get the value used for tagging a web request. If you build your own HttpRequest you need
     * to tag it with this value.
     * 
     * @return The header value, or an empty string if data collection is not active.
     */
    public static String getRequestTag() {
        String rtag = "";
        // Core's own state is checked here, not mCpwrInitialized, so an empty tag also comes back
        // before startup.
        if (!Core.isUemActive()) {
            rtag = "";
        } else {
            long actionId = Core.getParentTagId(); // parent
            Long visitorId = Core.getVisitorId();
            Long sessionId = Core.getSessionId();
            String appId = getApplicationId();
            int seqNo = 0; // sequence number is always 0

            // Tag layout "MT0;visitor;session;appId;actionId;0", e.g. "MT0;12;3;myApp;7;0".
            rtag = "MT0;" + String.valueOf(visitorId) + ";" + String.valueOf(sessionId) + ";"
                    + appId + ";" + String.valueOf(actionId) + ";" + String.valueOf(seqNo);
        }
        return rtag;
    }

    /**
     * Tag a web request. This call adds a request header to the web request, so you must call it
     * before you send the actual request.
     * 
     * @param connection
     *            A HttpUrlConnection object, being used to create a Uri request.
     * @return CPWR_Ok if the tag was added, CPWR_NotInitialized or CPWR_UemOff otherwise.
     */
    public static int requestEvent(HttpURLConnection connection) {
        int res = CPWR_Ok;

        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            if (!Core.isUemActive()) {
                res = CPWR_UemOff;
                break;
            }

            connection.addRequestProperty(getRequestTagHeaderName(), getRequestTag());
        } while (false);

        return res;
    }

    /**
     * Tag a web request. This call adds a header field to the web request, so you must call it
     * prior to sending the actual request.
     * 
     * @param httpget
     *            A HttpGet object, being used to create a Uri request.
     * @return CPWR_Ok if the tag was added, CPWR_NotInitialized or CPWR_UemOff otherwise.
     */
    public static int requestEvent(HttpGet httpget) {
        int res = CPWR_Ok;

        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            if (!Core.isUemActive()) {
                res = CPWR_UemOff;
                break;
            }

            httpget.addHeader(getRequestTagHeaderName(), getRequestTag());

        } while (false);

        return res;
    }

    /**
     * Tag all web requests made by a DefaultHttpClient. This call registers an
     * {@link HttpRequestInterceptor} on the DefaultHttpClient; after registration all requests
     * made with it will be tagged.
     * 
     * @param httpclient
     *            A DefaultHttpClient object to register our {@link HttpRequestInterceptor} to.
     * @return CPWR_Ok if successful, CPWR_NotInitialized or CPWR_UemOff otherwise.
     */
    public static int registerRequestInterceptor(DefaultHttpClient httpclient) {
        int res = CPWR_Ok;

        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            if (!Core.isUemActive()) {
                res = CPWR_UemOff;
                break;
            }

            // The interceptor builds the tag on each request, so it follows the current action; it
            // still adds the header once data collection stops, but with an empty value.
            httpclient.addRequestInterceptor(new HttpRequestInterceptor() {

                @Override
                public void process(HttpRequest httprequest, HttpContext httpcontext) {
                    httprequest.addHeader(getRequestTagHeaderName(), getRequestTag());
                }
            });
        } while (false);

        return res;
    }

    /**
     * Report a named event at the current time.
     * 
     * @param eventName
     *            - The name of the event.
     * @return CPWR_NotInitialized, CPWR_UemOff, or the result of adding the event.
     */
    public static int reportEvent(String eventName) {
        if (!mCpwrInitialized.get()) {
            return CPWR_NotInitialized;
        }

        if (!Core.isUemActive()) {
            return CPWR_UemOff;
        }

        // -1 is passed because a named event has no value of its own.
        int res = Core.addEvent(eventName, CustomSegment.REPORT_NAMED_EVENT, -1);

        return res;
    }

    /**
     * Start an action at the current time.
     * 
     * @param actionName
     *            - The name of the action.
     * @return CPWR_NotInitialized, CPWR_UemOff, or the result of adding the event.
     * @see #leaveAction
     */
    public static int enterAction(String actionName) {
        int res = CPWR_Ok;

        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            if (!Core.isUemActive()) {
                res = CPWR_UemOff;
                break;
            }

            // 1 marks entering an action and 2 in leaveAction marks leaving it; both share the
            // REPORT_ACTION type.
            res = Core.addEvent(actionName, CustomSegment.REPORT_ACTION, 1);
        } while (false);

        return res;
    }

    /**
     * Leave the named action at the current time.
     * 
     * @param actionName
     *            - The name of the action.
     * @return CPWR_NotInitialized, CPWR_UemOff, or the result of adding the event.
     * @see #enterAction
     */
    public static int leaveAction(String actionName) {
        int res = CPWR_Ok;

        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            if (!Core.isUemActive()) {
                res = CPWR_UemOff;
                break;
            }

            res = Core.addEvent(actionName, CustomSegment.REPORT_ACTION, 2);
        } while (false);

        return res;
    }

    /**
     * Report a value.
     * 
     * @param actionName
     *            - The name of the value.
     * @param value
     *            - The value, between 0 and 2147483.
     * @return CPWR_NotInitialized, CPWR_UemOff, CPWR_InvalidRange, or the result of adding the
     *         event.
     */
    public static int reportValue(String actionName, int value) {
        int res = CPWR_Ok;

        do {
            if (!mCpwrInitialized.get()) {
                res = CPWR_NotInitialized;
                break;
            }

            if (!Core.isUemActive()) {
                res = CPWR_UemOff;
                break;
            }

            // Both bounds are included; 2147483 is accepted and 2147484 gives CPWR_InvalidRange.
            if (value < 0 || value > 2147483) {
                res = CPWR_InvalidRange;
                break;
            }

            res = Core.addEvent(actionName, CustomSegment.REPORT_CUSTOM_EVENT, value);
        } while (false);

        return res;
    }

    /**
     * Flush all currently collected events to the collection server.
     */
    public static void flushEvents() {
        Core.flushEvents();
    }
}
