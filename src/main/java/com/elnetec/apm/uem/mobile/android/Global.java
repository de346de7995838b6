package com.elnetec.apm.uem.mobile.android;

import java.security.KeyStore;

/**
 * Settings and communication state shared by the agent's classes; Core sets them at startup from
 * its arguments and the default preferences.
 */
public final class Global {

    /** Prefix of the log tags */
    public static final String LOG_PREFIX = "ElnetecUEM.";

    /** Diagnostic logging, preference CPWR_DiagMode */
    public static boolean DEBUG = false;

    /** Send beacons by POST instead of GET, preference CPWR_UseHttpPost */
    static boolean bGPOST = false;

    /** The collector url starts with https */
    static boolean bGHttps = false;

    /** https with the system's certificates only, the trust store is not used */
    static boolean bGHttpsAnyCert = false;

    /** Set by Http when a request failed, read by Core.fetchsend */
    static volatile boolean bGCommIoErr = false;

    /** Connection and read timeout in seconds, preference CPWR_CommTimeout */
    static int iCommTimeout = 30;

    /** Certificates trusted besides the system's for https */
    static KeyStore mKeyStore = null;

    private Global() {
    }
}
