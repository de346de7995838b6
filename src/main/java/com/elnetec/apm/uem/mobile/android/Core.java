package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import com.elnetec.apm.uem.mobile.android.data.Session;

//CHECKSTYLE:OFF

class Core {

    public static final int REPORT_ACTION_BEGIN = 1;
    public static final int REPORT_ACTION_END = 2;

    private static final int UEM_UPDATE_ID = -1;

    private static final String DT_MONITOR = "dynaTraceMonitor";

    private static final int MAX_HTTP_SEND_LEN = 1650;

    private static final String TAG = "GmARum";

    private static final int SECONDS_PER_TICK = 10;
    private static final int DEFAULT_SEND_EVENT_TIMEOUT_TICKS = 54; // 54 X 10 seconds = 9 minutes

    private static Context mcCtx;

    private static EventLoopThread mtEventLoop = null;

    private static Timer mtTimer;

    private static String mUrl;

    private static int miCommMaxRetries = 3;

    private static DbEvents mDbEvt;
    private static DbParm mDbPrm;

    private static Long mtsSess;

    // TODO : Ideally the number of things kept in this vector needs to be capped, and must be cleaned on stop or start (might be on diff thread ?)
    // change everything into a map of of uem-state,data-partition ?
    private static Vector<Long> mvlDspIds;

    static Thread mtEventSender;
    static boolean mEventSenderActive = false;

    private static Long mlLastId = (long) UEM_UPDATE_ID;
    private static int miLastIdRetry = 0;

    private static long mlSessionId = -1;

    // Map between primary and all buffered data-ids
    private static Map< Long, ArrayList< Long >> mmBufEvts = new HashMap< Long, ArrayList< Long >>();

    private static Map< Integer, Stack< CustomSegment >> mmCustomSegments = new HashMap< Integer, Stack< CustomSegment >>();
    private static CommonSegment mocSegment = null;
    private static BasicSegment mobSegment = null;
    private static VerboseSegment movSegment = null;

    private static boolean mbObSend;

    private static long mSendEventTimeoutTicks = DEFAULT_SEND_EVENT_TIMEOUT_TICKS;

    static long mUemUpdateInterval = 120;// 2 hours

    private static AtomicLong mnextTagId = new AtomicLong(0);

    static AtomicBoolean mForceUemUpdate = new AtomicBoolean(false);
    static AtomicBoolean mForceSendEvent = new AtomicBoolean(false);
    static AtomicBoolean mUemActive = new AtomicBoolean(false);

    private static AtomicBoolean mUemUpdatePending = new AtomicBoolean(false);
    private static AtomicInteger mUemUpdateRetryCount = new AtomicInteger(3);

    static CalloutTable mCalloutTable = new CalloutTable(DEFAULT_SEND_EVENT_TIMEOUT_TICKS);

    /**
     * generate a unique ID that can be used to reference an action. NO support for multi-process
     * 
     * @return TagID , unique for this session
     */
    static long getNextTagId() {
        return mnextTagId.incrementAndGet();
    }

    private static int loadPreferences(SharedPreferences sharedPreferences) {
        /*
         * Result:
         * values that are both valid and differ from the existing are stored in the appropriate global variables.
         * values that are both valid and the same are just ignored.
         * values that are invalid are ignored but are logged.
         */
        // Diagnostic messages:

        // "0" turns diagnostic mode off, "1" turns it on
        String sCPWR_DiagMode = sharedPreferences.getString("CPWR_DiagMode", "");
        if (sCPWR_DiagMode.length() > 0) {
            // Only the first character is checked, so "1abc" turns diagnostics on. Any other first
            // character leaves the setting unchanged and logs an error.
            if (sCPWR_DiagMode.substring(0, 1).equalsIgnoreCase("0")) {
                Global.DEBUG = false;
            } else if (sCPWR_DiagMode.substring(0, 1).equalsIgnoreCase("1")) {
                Global.DEBUG = true;
            } else {
                zlogE(TAG, "A09" + "CPWR_DiagMode:" + sCPWR_DiagMode + " invalid");
            }
            if (Global.DEBUG) {
                zlogD(TAG, "A10" + "CPWR_DiagMode:" + sCPWR_DiagMode + " Global.DEBUG:" + Global.DEBUG);
            }
        }

        // UseHttpPost
        boolean bCPWR_UseHttpPost = sharedPreferences.getBoolean("CPWR_UseHttpPost", false);
        if (bCPWR_UseHttpPost) {
            Global.bGPOST = true;
            if (Global.DEBUG) {
                zlogD(TAG, "A11" + "CPWR_UseHttpPost:" + bCPWR_UseHttpPost);
            }
        }

        // CommMaxRetries
        String sCPWR_CommMaxRetries = sharedPreferences.getString("CPWR_CommMaxRetries", "");
        if (sCPWR_CommMaxRetries.length() > 0) {
            try {
                int iCPWR_CommMaxRetries = Integer.parseInt(sCPWR_CommMaxRetries.trim());
                // Zero or negative values are ignored and the default of 3 is kept. Non-numeric
                // text is logged and also ignored.
                if (iCPWR_CommMaxRetries > 0) {
                    miCommMaxRetries = iCPWR_CommMaxRetries;
                }
                if (Global.DEBUG) {
                    zlogD(TAG, "A15" + "CPWR_CommMaxRetries:" + miCommMaxRetries);
                }
            } catch (NumberFormatException e) {
                zlogE(TAG, "A16" + "CPWR_CommMaxRetries:" + sCPWR_CommMaxRetries);
                zlogE(TAG, "A17" + "Results NumberFormatException:", e);
            }
        }

        // CommTimeout
        String sCPWR_CommTimeout = sharedPreferences.getString("CPWR_CommTimeout", "");
        if (sCPWR_CommTimeout.length() > 0) {
            try {
                int iCPWR_CommTimeout = Integer.parseInt(sCPWR_CommTimeout.trim());
                if (iCPWR_CommTimeout > 0) {
                    Global.iCommTimeout = iCPWR_CommTimeout;
                }
                if (Global.DEBUG) {
                    zlogD(TAG, "A23" + "CPWR_CommTimeout:" + Global.iCommTimeout);
                }
            } catch (NumberFormatException e) {
                zlogE(TAG, "A24" + "CPWR_CommTimeout:" + sCPWR_CommTimeout);
                zlogE(TAG, "A25" + "Results NumberFormatException:", e);
            }
        }

        return 0;
    }

    static void fetchsend() {

        if (Global.DEBUG) {
            zlogD(TAG, "A70" + "fetchsend begin");
        }

        DbEvents dbEvents = new DbEvents(mcCtx);
        dbEvents.open();

        Cursor cursorALL;
        cursorALL = dbEvents.fetchEvents();

        int iIdxId = cursorALL.getColumnIndexOrThrow("Id");
        int iIdxSess = cursorALL.getColumnIndexOrThrow("Sess");
        int iIdxObcv = cursorALL.getColumnIndexOrThrow("Obcv");
        int iIdxOa = cursorALL.getColumnIndexOrThrow("Oa");

        // Reset the srvr comm err flag
        Global.bGCommIoErr = false;

        boolean bNext = false;
        long lId = -1;
        long lId2;
        // sSess is used to tell if there was a 'session change' betwen the last row item and the current one TODO: this can be removed
        long lSess = -1;
        String sObcv;
        String sOa;
        String sObcv2;
        String sOa2;

        if (cursorALL != null) {

            if (cursorALL.moveToFirst()) {
                do {
                    lId = cursorALL.getLong(iIdxId);

                    sObcv = cursorALL.getString(iIdxObcv);
                    sOa = cursorALL.getString(iIdxOa);

                    // TODO Fix Url Encoding Later
                    String sObcvOaUrl;
                    if (Global.bGPOST) {
                        sObcvOaUrl = sObcv + sOa;
                    } else {
                        sObcvOaUrl = URLEncoder.encode(sObcv + sOa);
                    }

                    // mvlDspIds marks row ids already in flight. The whole batching step runs
                    // under its lock so that parseResults, on the event loop thread, cannot remove
                    // ids while this loop is adding them.
                    synchronized (mvlDspIds) {
                        if (!mvlDspIds.contains(lId)) {
                            // it is possible for sObcvOaUrl to be buffered;
                            mvlDspIds.add(lId);

                            if (Global.DEBUG) {
                                zlogD(TAG, "A71" + "Processed id:" + lId);
                            }

                            // Move onto next primary Id and try to piggyback data for lId,lSess
                            // For multiple Ids, multiple responses go to same handler

                            if (cursorALL.moveToNext()) {
                                bNext = true;

                                ArrayList < Long > alBfIds = new ArrayList< Long >();
                                Long lPrmId = new Long(lId);

                                // From this forward matched id's get treated specially;

                                do { // Oa Btchd:Loop through buffered items for this id

                                    // TODO : loop through rows. Add Id;s, phone info, to send
                                    // Does incrmted idx buf items always have same data?

                                    lId2 = cursorALL.getLong(iIdxId);
                                    // lSess is only read from rows examined in this inner loop.
                                    // With no following row it keeps its previous value, -1 on the
                                    // first pass.
                                    lSess = cursorALL.getLong(iIdxSess);
                                    sObcv2 = cursorALL.getString(iIdxObcv);
                                    sOa2 = cursorALL.getString(iIdxOa);

                                    if (Global.DEBUG) {
                                        zlogD(TAG, "A72" + "Oa BlkTest ... id:" + lId + " id2:"
                                                + lId2);
                                    }
                                    boolean bMtchd = false;
                                    if (sObcv.equals(sObcv2)) {
                                        bMtchd = true;
                                    }
                                    if (!bMtchd) {
                                        // A row matches when its Obcv equals the primary's or is a
                                        // shorter prefix of it. For example, primary "abc" accepts
                                        // "abc" and "ab" but not "abcd".
                                        if (sObcv2.length() <= sObcv.length()
                                                && sObcv.startsWith(sObcv2)) {
                                            bMtchd = true;
                                        }
                                    }

                                    String sOa2Url;
                                    if (Global.bGPOST) {
                                        sOa2Url = sOa2;
                                    } else {
                                        sOa2Url = URLEncoder.encode(sOa2);
                                    }
                                    // The combined payload is capped at MAX_HTTP_SEND_LEN
                                    // characters, after URL encoding in GET mode. Example: 1600
                                    // characters already queued plus 60 more gives 1660 > 1650, so
                                    // the row is not batched and is left for a later request.
                                    if ((sObcvOaUrl.length() + sOa2Url.length()) > MAX_HTTP_SEND_LEN) {
                                        bMtchd = false;
                                    }

                                    if (bMtchd) {
                                        if (!mvlDspIds.contains(lId2)) {
                                            if (Global.DEBUG) {
                                                zlogD(TAG, "A73" + "Oa BlkHit");
                                            }

                                            // data-race we cant put both in one sync period
                                            mvlDspIds.add(lId2);
                                            alBfIds.add(lId2);

                                            // For now using simple OA Batching
                                            // Still get multiple OAs for multiple ids, but at least the primary Id matches two or more
                                            sOa = sOa + sOa2;

                                            sObcvOaUrl = sObcvOaUrl + sOa2Url;

                                        } else {
                                            if (Global.DEBUG) {
                                                zlogD(TAG, "A74" + "Oa BlkMissAlreadyDispatched");
                                            }
                                        }
                                    } else {
                                        if (Global.DEBUG) {
                                            zlogD(TAG, "A75" + "Oa BlkMiss "
                                                    + "sObcv.equals(sObcv2):"
                                                    + sObcv.equals(sObcv2)
                                                    + " sObcv.startsWith(sObcv2):"
                                                    + sObcv.startsWith(sObcv2)
                                                    + " (sObcv.length()+sOa.length() < MAX_HTTP_SEND_LEN):"
                                                    + ((sObcv.length() + sOa.length()) < MAX_HTTP_SEND_LEN));
                                        }
                                        bNext = false;

                                        // Since the above cursor was incremented due to the while false, decrement it so that we
                                        // don't miss pritory id
                                        // we miss it if it happens to be categorized with sObcv of last primary id that has items in
                                        // buffer
                                        cursorALL.moveToPrevious();
                                    }
                                } while (bNext && cursorALL.moveToNext());

                                // buffer info about other ids, so at the end we can handle them
                                if (alBfIds.size() > 0) {
                                    synchronized (mmBufEvts) {
                                        // Save info about other Ids mapped to this one
                                        mmBufEvts.put(lPrmId, alBfIds);
                                    }
                                }

                            }

                            ResponseHandler< String > rsponseHandler = Http
                                    .getResponseHandlerInstance(mtEventLoop.getEventHandler(), lId);

                            if (Global.DEBUG) {
                                zlogD(TAG, "A76" + "Sending data id: " + lId);
                            }

                            Map< String, String > entityParmsInfo = new HashMap< String, String >();
                            entityParmsInfo.put("info", sObcvOaUrl);

                            if (lSess != mlSessionId) {
                                mlSessionId = lSess;
                            }

                            String urlSfx = "";
                            if (Global.DEBUG) {
                                zlogD(TAG, "A77" + " urlSfx: sObcv+sOa:" + sObcv + sOa);
                            }
                            Http http = new Http(rsponseHandler, mtEventLoop.getEventHandler());
                            if (Global.bGPOST) {
                                urlSfx = DT_MONITOR;
                                http.performPost("text/plain", mUrl + "/" + urlSfx, null, null,
                                        null, entityParmsInfo, "");
                            } else {
                                urlSfx = DT_MONITOR + "?info=";
                                http.performGet(mUrl + "/" + urlSfx, null, null, entityParmsInfo,
                                        "");
                            }

                        } else {
                            if (Global.DEBUG) {
                                zlogD(TAG, "A78" + "skip mvlDspIds.contains:" + lId);
                            }
                        }
                    }

                    // When the cursor is exhausted it is reopened. Rows that arrived meanwhile are
                    // processed, and rows already in mvlDspIds are skipped by the contains check.
                    bNext = cursorALL.moveToNext();
                    if (!bNext) {
                        // need to handle new rows that might have occurred
                        // close current cursor
                        cursorALL.close();

                        // get new cursor
                        cursorALL = dbEvents.fetchEvents();
                        // check if new rows exist, exit is none
                        if (cursorALL != null) {
                            if (cursorALL.getCount() > 0) {
                                bNext = cursorALL.moveToFirst();
                                if (Global.DEBUG) {
                                    zlogD(TAG, "A79" + "New events to process");
                                }
                            }
                        }
                    }

                    // Exit on these comm related conditions
                    if (Global.bGCommIoErr) {
                        bNext = false;
                        zlogE(TAG, "A80" + "Comm error, exiting");
                    }
                    if (!mUemActive.get()) {
                        bNext = false;
                        zlogE(TAG, "A81" + "UEM not active, exiting");
                    }
                    if (!isNetworkAvailable()) {
                        bNext = false;
                        zlogE(TAG, "A82" + "Unexpected loss of network, exiting");
                    }
                } while (bNext);
            }
        }

        cursorALL.close();
        dbEvents.close();

        if (Global.DEBUG) {
            zlogD(TAG, "A83" + "fetchsend end");
        }
    }

    static void forceUemStateUpdate() {
        if (Global.DEBUG) {
            zlogD(TAG, "A85" + "forceUemStateUpdate begin");
        }

        // Only one status request may be outstanding. The flag is cleared in parseResults when the
        // response for UEM_UPDATE_ID arrives.
        if (mUemUpdatePending.compareAndSet(false, true) == false) {
            zlogD(TAG, "A85"
                    + "forceUemStateUpdate: there's an update pending, we do not force another one");
            return;
        }

        if (Global.DEBUG) {
            zlogD(TAG, "A86" + "Requesting UEM activation state update");
        }

        // use polling to determine activation
        ResponseHandler< String > rsponseHandler = Http.getResponseHandlerInstance(
                mtEventLoop.getEventHandler(), UEM_UPDATE_ID);

        if (Global.DEBUG) {
            zlogD(TAG, "A87" + "Sending " + DT_MONITOR);
        }

        Map< String, String > entityParmsInfo = new HashMap< String, String >();
        // "{o:c|b:<application_id>}"
        String status = "status";
        String urlSfx = DT_MONITOR + "?status=";
        String statusValue = "{o:c|b:" + mocSegment.getApplicationId() + "}";
        entityParmsInfo.put(status, statusValue);

        Http http = new Http(rsponseHandler, mtEventLoop.getEventHandler());

        http.performGet(mUrl + "/" + urlSfx, null, null, entityParmsInfo, "");

    }

    // Start a New Session
    private static int startNewSession() {
        // Update the below context to match SessStart event
        if (Global.DEBUG) {
            zlogD(TAG, "A93" + "NewSessionId");
        }

        mtsSess = System.currentTimeMillis();
        synchronized (mmCustomSegments) {
            mmCustomSegments.clear();
        }

        synchronized (mDbPrm) {
            mDbPrm.open();

            long sessionId = mDbPrm.incrParmSessionId();

            mDbPrm.close();

            mocSegment.setSesstionId(sessionId);
        }
        mocSegment.update(true);
        mobSegment.update();
        movSegment.update(mtsSess, mocSegment.getNetworkConnectionType());

        mbObSend = true;

        flushEvents();

        return 0;
    }

    /**
     * Start a new session of the core and, if asked, of the lifecycle layer
     */
    static int startNewSession(boolean lcSession) {
        int res = startNewSession();
        SessionWatchdog.getInstance().setSessionId(getSessionId());
        if (lcSession) {
            Session.startNewSession();
        }
        return res;
    }

    /**
     * Sequence-number mode: lifecycle actions carry sequence numbers, not tag ids
     */
    static boolean isPremium() {
        return false;
    }

    static boolean shouldCollectLcData() {
        return isUemActive();
    }

    /**
     * An action of the lifecycle layer was entered: a send is due while it stays open
     */
    static int addEvent(String name, int flag, String value, long parentTagId, CustomSegment segment) {
        if (REPORT_ACTION_BEGIN == flag) {
            mCalloutTable.addActionEvent(segment.getName());
        }
        return 0;
    }

    /**
     * Store a finalized segment of the lifecycle layer
     */
    static void saveSegment(CustomSegment segment) {
        persistEventCmn(segment.toString());
        mCalloutTable.addOtherEvent();
    }

    static File getCacheLocation() {
        return mcCtx.getCacheDir();
    }

    /**
     * Crash data goes to the collector while its status answer keeps capture on
     */
    static boolean shouldSendCrashData() {
        return isUemActive();
    }

    /**
     * Post the crash event with its segments and the zipped stack trace, if there is one, to the
     * collector as a form
     * 
     * @return the HTTP status of the collector's answer
     */
    static int sendCrashData(String zipPath, Map< String, String > params) {
        Map< String, String > entityParmsInfo = new HashMap< String, String >(params);
        if (zipPath != null) {
            try {
                entityParmsInfo.put("zip", Base64.encodeToString(Files.readAllBytes(new File(zipPath).toPath()), Base64.NO_WRAP));
            } catch (IOException e) {
                zlogE(TAG, "AC9" + "Crash data not readable, sent without it: " + zipPath, e);
            }
        }

        // Http answers a failed request with status 500
        final AtomicInteger status = new AtomicInteger();
        ResponseHandler< String > rsponseHandler = new ResponseHandler< String >() {
            @Override
            public final String handleResponse(HttpResponse response) {
                status.set(response.getStatusLine().getStatusCode());
                return null;
            }
        };

        Http http = new Http(rsponseHandler, mtEventLoop.getEventHandler());
        http.performPost(mUrl + "/" + DT_MONITOR, null, null, null, entityParmsInfo, "");
        return status.get();
    }

    /**
     * The common, basic and verbose segments, as the first event of a session carries them
     */
    static String getOcvbString() {
        return mocSegment.toString() + mobSegment.toString() + movSegment.toString();
    }

    /**
     * Before the process ends: send what is stored and shut down
     */
    static void flushDataAndShutdown() {
        flushEvents();
        ElnetecUEM.shutdown();
    }

    /**
     * Clean up events older than the send event timeout and wake the sender if needed
     */
    public static void flushEvents() {

        long currentTimeSecond = System.currentTimeMillis() / 1000;
        // Example: with the default 54 ticks, events stored more than 54 × 10 = 540 seconds before
        // now are deleted.
        long purgeBefore = currentTimeSecond - (mSendEventTimeoutTicks * SECONDS_PER_TICK);

        int eventCount;
        synchronized (mDbEvt) {
            mDbEvt.open();
            eventCount = mDbEvt.cleanupEventsDate(purgeBefore);
            mDbEvt.close();
        }

        mCalloutTable.purge();

        // notify the thread to interact with the server if there are some events
        if (eventCount != 0) {
            synchronized (mtEventSender) {
                mForceSendEvent.set(true);
                mtEventSender.notify();
            }
        }
    }

    private static void parmUpdt() {
        // Load and update the globals from the db

        synchronized (mDbPrm) {

            mDbPrm.open();

            Boolean isUemActiveStored = mDbPrm.fetchParmUemBlocked();
            if (isUemActiveStored == null) {
                // Config not present in Db, create it
                mUemActive.set(false);
                mForceUemUpdate.set(true);

                mDbPrm.createParm(false, DEFAULT_SEND_EVENT_TIMEOUT_TICKS); // 54 X 10 seconds = 9 minutes
            } else {
                mUemActive.set(isUemActiveStored);
            }

            Long timeout = mDbPrm.fetchParmSendEventTimeout();
            if (null == timeout) {
                mSendEventTimeoutTicks = DEFAULT_SEND_EVENT_TIMEOUT_TICKS;
                mDbPrm.updateParmSendEventTimeout(mSendEventTimeoutTicks);
            } else {
                mSendEventTimeoutTicks = timeout;
            }

            mDbPrm.close();
        }
    }

    private static boolean parseResponseSignal(String resultString) {
        boolean forceUemUpdate = false;
        long activationSignal = UEM_UPDATE_ID;
        long timeout = -1;

        // Any response not starting with the expected prefix counts as invalid and returns false.
        // For a status request, this uses up one retry.
        if (!resultString.startsWith("dynaTrace.c4")) {

            // We do not recognize the format of this string; It is treated as erroneous signal
            if (Global.DEBUG) {
                zlogD(TAG, "A99got invalid  response; ignoring it: " + resultString);
            }

            return false;
        }

        // start parameter parsing
        int openBracketIndex = resultString.indexOf('(');
        int parameterIdx = openBracketIndex + 1;

        // The text between the first '(' and the next ')' becomes the parameter list. If no ')'
        // follows, the whole response string is split instead.
        if (openBracketIndex > 0) {
            // if there is an open bracket with no instances of closing bracket, we check how many characters were parsed beyond the
            // opening bracket and if such characters exist, they are treated as the parameter string that needs parsing,
            // otherwise it is treated as error signal
            int closingBracketIndex = resultString.indexOf(')', parameterIdx);
            if (closingBracketIndex > parameterIdx) {
                resultString = resultString.substring(parameterIdx, closingBracketIndex);
            }
        }

        // the opening bracket does not exist, this is error signal
        if (openBracketIndex > 0 && resultString.length() != 0) {

            // Separate the PttnTstId from timer intrvl
            String[] cParts = resultString.split(",");

            if (Global.DEBUG) {
                zlogD(TAG, "AA0" + "Results parsed [].length:" + cParts.length + " "
                        + Arrays.toString(cParts));
            }

            // version parsing
            if (cParts.length > 0 && cParts[0].length() > 0) {
                try {
                    activationSignal = Long.valueOf(cParts[0].trim());
                    if (Global.DEBUG) {
                        zlogD(TAG, "AA1" + "got Version info " + activationSignal);
                    }
                } catch (NumberFormatException e) {
                    // Invalid attempt to parse what should be Version
                    zlogE(TAG, "AA2" + "Results NumberFormatException:", e);
                }

                // The first field is a format version. Any value other than 1, including an
                // unparsable one that stays at -1, rejects the whole response.
                if (activationSignal != 1) {
                    // We may get a different version number of string at some point in the future. We don't understand it yet, ignore
                    if (Global.DEBUG) {
                        zlogD(TAG, "AA3" + "got response with version number "
                                + activationSignal + " but we need 1");
                    }

                    return false;
                }
            }

            // UEM activation state parsing
            if (cParts.length > 1 && cParts[1].length() > 0) {
                activationSignal = UEM_UPDATE_ID;
                try {
                    activationSignal = Long.valueOf(cParts[1].trim());
                    if (Global.DEBUG) {
                        zlogD(TAG, "AA1" + "Results new UEM activation state value:"
                                + activationSignal);
                    }
                } catch (NumberFormatException e) {
                    zlogE(TAG, "AA2" + "Results NumberFormatException:", e);
                }

                // Only 0 or 1 is accepted as a UEM state. When one is, the method returns true
                // whatever the state, meaning "state received", not "UEM on".
                if (activationSignal == 0 || activationSignal == 1) {
                    forceUemUpdate = (activationSignal == 1);
                    updateUemState(forceUemUpdate);

                    if (Global.DEBUG) {
                        zlogD(TAG, "AA3" + "UEM turned "
                                + (mUemActive.get() ? "on, start" : "off, stop")
                                + " processing events");
                    }
                    // a valid UEM state was received
                    forceUemUpdate = true;
                } else {
                    zlogE(TAG, "AA4" + "Results of UEM activation state value out of range:"
                            + activationSignal);
                }
            }

            // callout frequency parsing
            if (cParts.length > 2 && cParts[2].length() > 0) {
                try {
                    // round up calculations to nearest "tick"
                    timeout = ((Long.valueOf(cParts[2].trim()) + SECONDS_PER_TICK - 1) / SECONDS_PER_TICK);
                    if (Global.DEBUG) {
                        zlogD(TAG, "AA5" + "Results new send event timeout: " + timeout
                                + " timer ticks");
                    }
                } catch (NumberFormatException e) {
                    zlogE(TAG, "AA6" + "Results NumberFormatException: ", e);
                }

                // A timeout that is missing, unparsable, or rounds to 0 or less leaves the current
                // timeout unchanged.
                if (timeout > 0) {
                    // store the retrieved callout frequency in the DB
                    synchronized (mDbPrm) {
                        mDbPrm.open();
                        mDbPrm.updateParmSendEventTimeout(timeout);
                        mDbPrm.close();
                    }

                    // and change the current settings (callout frequency and time related events purging time)
                    mSendEventTimeoutTicks = timeout;
                    mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);

                    if (Global.DEBUG) {
                        zlogD(TAG, "AA7" + "Send event timeout set to: " + timeout + " minutes");
                    }
                } else {
                    zlogE(TAG, "AA8" + "Results of send event timeout out of range:" + timeout);
                }
            }

        } else {
            // this is error signal
            if (Global.DEBUG) {
                zlogD(TAG, "A99got invalid  response; ignoring it: " + resultString);
            }
        }

        return forceUemUpdate;
    }

    protected static void parseResults(String resStr, long lId, boolean bHttpPutOk) {

        if (Global.DEBUG) {
            zlogD(TAG, "A98" + "Results: " + resStr + " lId: " + lId + " bHttpPutOk: " + bHttpPutOk);
        }

        String resultString = resStr.trim();

        // Determine what the server says about UEM activation.
        boolean forceUemUpdate = false;
        if (bHttpPutOk) {
            forceUemUpdate = parseResponseSignal(resultString);
        }

        // did we use req id as identifier
        if (lId == UEM_UPDATE_ID) {
            // this update is done
            mUemUpdatePending.set(false);

            // if processing of response was successful and the server said that an UEM state is available (not invalid), we use that
            // info
            if (bHttpPutOk && forceUemUpdate) {
                // reset retry counter, nfo about UEM state is valid and available
                mUemUpdateRetryCount.set(miCommMaxRetries);
            } else {
                // at this point either communication attempt failed or response was erroneous
                // we should retry the attempt, but if we exceeded the retry count we will disable UEM

                if (mUemUpdateRetryCount.decrementAndGet() <= 0) {
                    // we reached the retry limit, turn off UEM
                    updateUemState(false);

                    // reset retry counter, after all retries failed
                    mUemUpdateRetryCount.set(miCommMaxRetries);
                } else {
                    // schedule new update request
                    mForceUemUpdate.set(true);
                }
            }

            if (Global.DEBUG) {
                zlogD(TAG, "AB1" + "UEM state update results HttpPutOk:" + bHttpPutOk
                        + " uemStateUpdated:" + forceUemUpdate + " UEM state:" + mUemActive.get()
                        + " mForceUemUpdate:" + mForceUemUpdate.get() + " SendPgifRetry:"
                        + mUemUpdateRetryCount);
            }

        } else {

            if (bHttpPutOk) {
                removeEventData(lId);
            } else {
                zlogD(TAG, "AB2" + "resultsString: " + resultString + " Id:" + lId
                        + " failed, retry on next cycle");
                // Keep track of the retries if happening on the same Id
                synchronized (mlLastId) {
                    if (mlLastId == lId) {
                        miLastIdRetry--;
                        if (miLastIdRetry <= 0) {
                            zlogE(TAG, "AB3" + " Id:" + lId + " retry limit, delete session");
                            synchronized (mDbEvt) {
                                mDbEvt.open();
                                mDbEvt.cleanupEventsId(lId);
                                mDbEvt.close();
                            }
                        } else {
                            zlogD(TAG, "AB4" + " Id:" + lId + " retries left:" + miLastIdRetry);
                        }
                    } else {
                        mlLastId = lId;
                        miLastIdRetry = miCommMaxRetries;
                    }
                }
            }

            // Check if any buffered rows were included
            Long lId2 = new Long(lId);
            // Check also for buffered items
            // Cant put this in a single sync block, both need to be in sync because of the timer thread
            // making the request
            synchronized (mvlDspIds) {
                ArrayList< Long > alBufIds = null;
                alBufIds = mmBufEvts.get(lId2);

                if (alBufIds != null) {
                    if (Global.DEBUG) {
                        zlogD(TAG, "AB5" + "process buffered rows:" + alBufIds);
                    }
                    // flush the buffer items
                    for (int i = 0; i < alBufIds.size(); i++) {
                        Long id2 = alBufIds.get(i);

                        if (bHttpPutOk) {
                            removeEventData(id2);
                        } else {
                            zlogD(TAG, "AB6" + "resultsString: " + resultString + " id2: " + id2
                                    + " failed, retry on next cycle");
                        }
                        // data-race, but order of resources should reduce contention
                        mvlDspIds.remove(id2);

                    }
                    mmBufEvts.remove(lId2);
                } else {
                    if (Global.DEBUG) {
                        zlogD(TAG, "AB7" + "no buffered rows");
                    }
                }

                // remove after buffered items are removed
                mvlDspIds.remove(lId);
            }

        }

    }

    private static void updateUemState(boolean uemEnabledState) {
        if (Global.DEBUG) {
            zlogD(TAG, "AB8" + "updateUemState processing; new state =" + uemEnabledState);
        }

        synchronized (mDbPrm) {
            mDbPrm.open();
            mDbPrm.updateParmUemActive(uemEnabledState);
            mDbPrm.close();
        }

        mUemActive.set(uemEnabledState);
    }

    private static long persistEventData(String cmn, String evt) {
        if (Global.DEBUG) {
            zlogD(TAG, "AB9" + "persistEventData");
        }

        long rowId;

        synchronized (mDbEvt) {
            // Each event row is tagged with the current session id, which startNewSession
            // increments in the parameter table.
            mDbEvt.open();
            rowId = mDbEvt.createEvents(cmn, evt, mocSegment.getSessionId());
            mDbEvt.close();
        }

        return rowId;
    }

    private static boolean removeEventData(long rowId) {

        if (Global.DEBUG) {
            zlogD(TAG, "AC0" + "removeEventData: " + rowId);
        }

        boolean bResp = true;

        synchronized (mDbEvt) {
            mDbEvt.open();
            // Delete the row with specified id
            bResp = mDbEvt.deleteEvents(rowId);
            mDbEvt.close();
        }

        if (bResp == false) {
            zlogE(TAG, "AC1" + "removeEventData failed Id:" + rowId);
        }
        return bResp;
    }

    static Long getRunningTime() {
        return System.currentTimeMillis() - mtsSess;
    }

    private static void persistEventCmn(String sEvt) {

        mocSegment.update(false);
        movSegment.update(mtsSess, mocSegment.getNetworkConnectionType());

        // The basic segment is written once per session, with the first event after
        // startNewSession sets mbObSend. Later events carry only the common and verbose segments.
        if (mbObSend) {
            persistEventData(mocSegment.toString() + mobSegment.toString() + movSegment.toString(),
                    sEvt);

            mbObSend = false;
        } else {
            persistEventData(mocSegment.toString() + movSegment.toString(), sEvt);
        }
    }

    /**
     * Check network availability before any sending event
     * 
     * @return true if a usable wifi or non-roaming mobile network is available
     */
    static boolean isNetworkAvailable() {
        boolean bRetval = false;
        ConnectivityManager connManager = (ConnectivityManager) mcCtx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfoArray = connManager.getAllNetworkInfo();

        for (final NetworkInfo netInfo : netInfoArray) {
            // Wi-Fi counts if it is connected or available. Mobile counts only when it is also not
            // roaming.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netInfo.isConnected() || netInfo.isAvailable()) {
                    bRetval = true;
                    break;
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if ((netInfo.isConnected() || netInfo.isAvailable()) && !netInfo.isRoaming()) {
                    bRetval = true;
                    break;
                }
            }
        }
        return bRetval;
    }

    public static void zlogD(String label, String envelope) {
        // The thread id is inserted after the first three characters of the message, which are the
        // message code, so every message must be at least 3 characters long.
        String sTId = String.format(".%02d ", Thread.currentThread().getId());
        Log.d(label, envelope.substring(0, 3) + sTId + envelope.substring(3));

    }

    public static void zlogE(String label, String envelope, Exception e) {
        String sTId = String.format(".%02d ", Thread.currentThread().getId());
        Log.e(label, envelope.substring(0, 3) + sTId + envelope.substring(3), e);
    }

    private static void zlogE(String label, String s) {
        String sTId = String.format(".%02d ", Thread.currentThread().getId());
        Log.e(label, s.substring(0, 3) + sTId + s.substring(3));
    }

    public static void startTimerLoop() {

        if (null == mtTimer) {
            mtTimer = new Timer();

            // The task runs first immediately and then every SECONDS_PER_TICK × 1000 = 10000 ms.
            // The callout table counts time in these ticks.
            mtTimer.schedule(new TimerTask() {

                private long uemLastUpdate = 0;

                @Override
                public final void run() {
                    // UEM update is forced when the time specified by mUemUpdateInterval is elapsed
                    if ((getRunningTime() - uemLastUpdate) / (1000 * 60) > mUemUpdateInterval) {
                        mForceUemUpdate.set(true);
                    }

                    if (mUemActive.get() || mForceUemUpdate.get()) {

                        // Consult the timed callout table for events that need to send a
                        // callout to the server because we timed out while waiting for the action's
                        // exit method to be called or because we time out waiting for
                        // events to be sent to server.
                        // The purpose of this is to insure that an event or action doesn't
                        // timeout and get deleted on the server before the action exit gets
                        // called
                        // or while the events are just waiting to fill the buffer to a level
                        // sufficient to send it to the server.
                        boolean isItTimeToSend = mCalloutTable.isItTimeToSend();
                        // This overwrites any send request set since the last tick with the
                        // callout table's answer. A request from flushEvents that the sender has
                        // not yet claimed can therefore be cleared here.
                        mForceSendEvent.set(isItTimeToSend);
                        if (mForceSendEvent.get() || mForceUemUpdate.get()) {
                            if (Global.DEBUG) {
                                zlogD(TAG, "AC3" + "notify event sender thread");
                            }
                            synchronized (mtEventSender) {
                                mtEventSender.notify();
                            }

                            // reset the time when UEM was updated to postpone the next update
                            uemLastUpdate = getRunningTime();
                        }

                    } else if (Global.DEBUG) {
                        zlogD(TAG, "AC2" + "TaskTimer: uem is not active return");
                    }
                }
            }, 0, SECONDS_PER_TICK * 1000);

        }
    }

    public static void stopTimerLoop() {
        if (null != mtTimer) {
            mtTimer.cancel();
            mtTimer.purge();
        }
        // mtTimer is set to null so that startTimerLoop can create a new Timer, since a cancelled
        // Timer cannot schedule tasks again.
        mtTimer = null;
        mCalloutTable.purge();
    }

    /**
     * addEvent is an API call to add a custom event to the beacon. A customer will call this to add additional monitoring events to be
     * sent to the server.
     * 
     * @param name the name of custom event
     * @param eventType the event type: 4 named event, 5 action, 6 custom value
     * @param flag an integer that can store an extra information.
     * For example in case of action events, flag indicates if it is an enter or exit.
     * @return Error code , 0 if no error
     */
    public static int addEvent(String name, int eventType, int flag) {
        if (Global.DEBUG) {
            zlogD(TAG, "AF0" + "addInterval name=" + name + " type=" + eventType
                    + " flagOrCustomValue=" + flag);
        }
        int retVal = 0;

        String nameStub = new String("null");
        if (name != null && name.length() != 0) {
            nameStub = name;
        }

        // Names are cut to their first 100 characters. The same shortened name is what an action
        // end is matched against.
        if (nameStub.length() > 100) {
            nameStub = nameStub.substring(0, 100);
        }

        CustomSegment customSegment = null;
        if (eventType == 4) {
            // named event

            customSegment = CustomSegment.createNamedEvent(nameStub, getRunningTime(),
                    getParentTagId());
            mCalloutTable.addOtherEvent();

        } else if (eventType == 5) {
            // action

            int threadId = android.os.Process.myTid();

            if (REPORT_ACTION_BEGIN == flag) {
                // begin action

                long tagId = getNextTagId();
                customSegment = CustomSegment.createActionEvent(nameStub, getRunningTime(), tagId,
                        getParentTagId());

                synchronized (mmCustomSegments) {
                    Stack< CustomSegment > eventStack = mmCustomSegments.get(threadId);
                    if (null == eventStack) {
                        eventStack = new Stack< CustomSegment >();
                        mmCustomSegments.put(threadId, eventStack);
                    }
                    eventStack.push(customSegment);
                }
                mCalloutTable.addActionEvent(nameStub);

            } else {
                // end action
                synchronized (mmCustomSegments) {

                    Stack< CustomSegment > eventStack = mmCustomSegments.get(threadId);
                    // An end is accepted only for the innermost open action on this thread. An
                    // unmatched or out-of-order end returns -5 and leaves the stack unchanged.
                    if (null == eventStack || eventStack.isEmpty()
                            || !eventStack.peek().getName().equals(Segment.filter(nameStub))) {

                        if (null == eventStack || eventStack.isEmpty()) {
                            zlogE(TAG, "AF2"
                                    + "leaveAction called for \""
                                    + nameStub
                                    + "\" but there was no enterAction call for it");
                        } else {
                            zlogE(TAG, "AF3" + "leaveAction called for \"" + nameStub + "\" but \""
                                    + eventStack.peek().getName() + "\" expected");
                        }

                        return -5;
                    } else {
                        // the innermost open action of this thread is the one being left
                        customSegment = eventStack.pop();
                    }
                }
                customSegment.updateEndTime(getRunningTime());

            }
        } else if (eventType == 6) {
            // custom value

            customSegment = CustomSegment.createCustomValue(nameStub, getRunningTime(), flag,
                    getParentTagId());
            mCalloutTable.addOtherEvent();

        } else {
            zlogD(TAG, "AF4" + " addEvent invalid type:" + eventType);
        }

        // Only finalized segments are stored. An action begin is pushed onto the stack but is
        // stored only when its end is reported.
        if (customSegment != null && customSegment.isFinalized()) {
            String customEventSegment = customSegment.toString();
            persistEventCmn(customEventSegment);

            if (eventType == 5 && flag == REPORT_ACTION_END) {
                mCalloutTable.removeActionSendEvent(nameStub);
            }

        }

        return retVal;
    }

    /**
     * Check if UEM is blocked or not
     * 
     * @return true if UEM is active
     */
    public static boolean isUemActive() {
        return mUemActive.get();
    }

    /**
     * @param context the Android app context
     * @param applicationId App ID to associate with data collected by this agent
     * @param urlIn Collector URL
     * @param bGHttpsAnyCert insecure https communication with unknown certificate
     * @param ks Keystore containing certificate for https encryption
     * @return 0 is success, otherwise an error code
     */
    public static int startup(Context context, String applicationId, String urlIn,
            boolean bGHttpsAnyCert, KeyStore ks) {

        if (Global.DEBUG) {

            String version = "ElnetecUEM version " + Version.getVersion() + "." + Version.getBuildNumber();
            zlogD(TAG, "A00" + version);
        }

        if (applicationId == null || applicationId.length() == 0) {
            zlogD(TAG, "A01" + "application id is invalid");
            return -5;
        }

        if (urlIn == null || urlIn.length() == 0) {
            zlogD(TAG, "A02" + "server name is invalid");
            return -5;
        }

        Global.bGHttps = urlIn.startsWith("https");

        if (Global.DEBUG) {
            zlogD(TAG,
                    "A00" + "using " + (Global.bGHttps ? "https" : "http") + " communication");
        }

        Global.bGHttpsAnyCert = bGHttpsAnyCert;
        Global.mKeyStore = ks;

        mUrl = urlIn;

        mtsSess = System.currentTimeMillis();

        mcCtx = context;

        mDbPrm = new DbParm(mcCtx);
        mDbEvt = new DbEvents(mcCtx);
        mvlDspIds = new Vector< Long >();

        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mcCtx);
        if (null != defaultSharedPreferences) {

            if (Global.DEBUG) {
                zlogD(TAG, "A03" + "DefaultSharedPreferences processing");
            }

            loadPreferences(defaultSharedPreferences);
        }

        // parmUpdt must run before the segments are created, and before changeSendEventTimeout,
        // which uses the stored timeout it loads.
        parmUpdt();

        // mocSegment is still null here, so getVisitorId reads the stored visitor id, creating and
        // storing one if it is 0.
        mocSegment = new CommonSegment(mcCtx, getVisitorId());
        mobSegment = new BasicSegment(mcCtx, Long.toString(getVisitorId()));
        movSegment = new VerboseSegment(mcCtx);

        // the application id supplied through the API is used as AppId, limited to 400 characters
        if (null != applicationId) {
            // The application id is cut to its first 400 characters.
            if (applicationId.length() > 400) {
                mocSegment.setApplicationId(applicationId.substring(0, 400));
            } else {
                mocSegment.setApplicationId(applicationId);
            }
        }
        
        mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);

        mForceUemUpdate.set(true);
        mUemUpdatePending.set(false);
        mUemUpdateRetryCount.set(miCommMaxRetries);

        mtEventLoop = new EventLoopThread(mcCtx);
        mtEventLoop.start();

        // new thread
        mtEventSender = new Thread() {
            @Override
            public final void run() {

                mEventSenderActive = true;

                try {
                    boolean keepRunning;
                    do {
                        if (Global.DEBUG) {
                            zlogD(TAG, "A05" + "event sender thread is sleeping");
                        }

                        synchronized (this) {
                            // The thread only does work after a notify, so every request (send,
                            // UEM update, shutdown) must set its flag before calling notify while
                            // holding the thread's monitor, as flushEvents, the timer task and
                            // shutdown do. A shutdown that came while the thread was busy
                            // finds it not waiting, so it is not waited for.
                            if (mEventSenderActive) {
                                this.wait();
                            }
                            // mEventSenderActive is read after waking so that shutdown, which
                            // clears it before notifying, gets one last pass through fetchsend and
                            // then the loop exits.
                            keepRunning = mEventSenderActive;
                        }

                        if (Global.DEBUG) {
                            zlogD(TAG, "A05" + "event sender thread is active");
                        }

                        if (isNetworkAvailable()) {
                            // send events has priority, check this before checking request for UEM update
                            if (mForceSendEvent.compareAndSet(true, false)) {
                                fetchsend();
                            }
                            if (mForceUemUpdate.get()) {
                                forceUemStateUpdate();
                            }

                            // reset the request for update of UEM state, after the processing is complete
                            mForceUemUpdate.set(false);
                        } else {
                            if (Global.DEBUG) {
                                zlogD(TAG, "A02" + "network not active or not available");
                            }
                        }
                    } while (keepRunning);
                } catch (InterruptedException e) {
                    if (Global.DEBUG) {
                        zlogD(TAG, "A02" + "event sender thread was interrupted");
                    }
                }

                if (Global.DEBUG) {
                    zlogD(TAG, "A02" + "event sender thread is stopping");
                }
            }
        };

        mtEventSender.start();
        // The sender thread must be started before startNewSession, because flushEvents
        // synchronizes on and notifies mtEventSender; a notify sent before the thread reaches
        // wait() is lost, and the next wake-up then comes from the timer loop.
        startNewSession();
        startTimerLoop();

        return 0;
    }


    /**
     * Shuts down the agent' processing, this operation provides limited time for the agent to send the pending events.
     * The specified time-out value provides the upper limit for the event sender thread to finish.
     *
     * @param timeout time in milliseconds allotted for sending the pending events
     * @return 0 is success, -9902 if the event sender thread did not finish in time
     */
    // The function is declared as "synchronized" so for each application only one instance can execute it at a time.
    public static synchronized int shutdown(long timeout) {
        if (Global.DEBUG) {
            zlogD(TAG, "A64" + "GMApiStop alloted time:" + timeout + "ms");
        }
        long timeStart = System.currentTimeMillis();

        int retVal = 0;

        stopTimerLoop();

        // make sure the event sender thread is not waiting on wait()
        // the thread will exit when finished sending data
        synchronized (mtEventSender) {
            mForceSendEvent.set(true);
            mEventSenderActive = false;
            mtEventSender.notify();
        }
        // if limited timeout, user want to close quickly, e.g app exits
        if (!mUemUpdatePending.get() && timeout >= 100) {
            if (mtEventSender != null && mtEventSender.isAlive()) {
                try {
                    mtEventSender.join(timeout);
                    if (Global.DEBUG) {
                        zlogD(TAG, "A66" + "hasMessages:"
                                + mtEventLoop.getEventHandler().hasMessages(0));
                    }
                } catch (InterruptedException e) {
                    zlogE(TAG, "A67" + "Thread to send final events Interrupted" + ", alloted time:"
                            + timeout + "ms", e);
                }

                if (mtEventSender.isAlive()) {
                    zlogE(TAG, "A68" + "Thread to send final events didn't "
                            + "complete in alloted time:" + timeout + "ms");
                    // -9902 tells the caller that the sender thread was still running when the
                    // allotted time ran out.
                    retVal = -9902; // TODO: Need json objects for the public api error codes -
                    // move this out to a pub interface class
                }
            }
        } else {
            if (Global.DEBUG) {
                zlogD(TAG, "A66" + "UEM state update pending or limited time, "
                        + "skip events flush");
            }
        }

        mtEventLoop.shutdown();

        if (Global.DEBUG) {
            zlogD(TAG, "A69" + "GMApiStop processing took:"
                    + (System.currentTimeMillis() - timeStart) + "ms");
        }

        return retVal;
    }

    /**
     * Get UEM state
     *
     * @return 1 if UEM is disabled; 2 if UEM is enabled; 3 if UEM is being in updated state
     */
    public static int getUemState() {
        // 3 means a status update is requested or in flight, and it takes precedence over the
        // stored active flag.
        return (mForceUemUpdate.get() || mUemUpdatePending.get())? 3: isUemActive()? 2: 1;
    }
    
    /**
     * Get the application id that is currently registered and used
     * 
     * @return application id
     */
    public static String getApplicationId() {
        return mocSegment.getApplicationId();
    }

    public static Location getGpsLocation() {
        return mocSegment.getGpsLocation();
    }

    /**
     * @param location the coordinate received by GPS on the device
     * @return 0 is success, otherwise an error code
     */
    public static int setGpsLocation(Location location) {
        if (Global.DEBUG) {
            zlogD(TAG, "A08" + "GMApiSetGpsCoord Lat:" + location.getLatitude() + " Lon:"
                    + location.getLongitude());
        }

        mocSegment.setGpsLocation(location);
        return 0;
    }

    public static long getParentTagId() {
        long parentTagId = 0;

        int threadId = android.os.Process.myTid();

        synchronized (mmCustomSegments) {
            Stack< CustomSegment > eventStack = mmCustomSegments.get(threadId);

            if (null == eventStack || eventStack.isEmpty()) {
                parentTagId = 0;
            } else {
                // The parent of a new event is the innermost open action on this thread, or 0 when
                // there is none.
                parentTagId = eventStack.peek().getTagId();
            }
        }
        return parentTagId;
    }

    /**
     * Get the current session id
     * @return session identifier
     */
    public static long getSessionId() {
        return mocSegment.getSessionId();
    }

    /**
     * Get the visitor id, generating and storing a random one if none is stored yet
     * @return visitor identifier
     */
    public static long getVisitorId() {
        long visitorId;
        if (null != mocSegment) {
            visitorId = mocSegment.getVisitorId();
        } else {
            synchronized (mDbPrm) {
                mDbPrm.open();
                visitorId = mDbPrm.fetchParmVisitorId();
                if (0 == visitorId) {
                    double multiplier = 65536.0;
                    visitorId = 0;
                    for (int i = 0; i < 3; ++i) {
                        // Three random 16-bit values are added in at shifts of 0, 8 and 16 bits,
                        // so they overlap. The result lies between 0 and about 2^32. A result of 0
                        // is stored as is and is regenerated on the next call.
                        visitorId += (Double.valueOf(Math.random() * multiplier).longValue()) << (i * 8);
                    }
                    mDbPrm.updateParmVisitorId(visitorId);
                }
                mDbPrm.close();
            }
        }
        return visitorId;
    }

    public static void updateNetworkSignalStrength(int signalStrength, String tech) {
        if (null != mocSegment) {
            mocSegment.updateNetworkSignalStrength(signalStrength, tech);
        }
    }
};
//CHECKSTYLE:ON
