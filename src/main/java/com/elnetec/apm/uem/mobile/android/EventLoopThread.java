/*
 * Runs a looper thread that takes sending results as Handler messages and passes each to
 * Core.parseResults. The same thread listens for radio signal-strength changes and reports a
 * normalised value to Core.updateNetworkSignalStrength. run() builds the handler and listener,
 * then registers the listener under the object lock. shutdown() takes the same lock to unregister
 * and stop the looper. This keeps registration and shutdown ordered whichever comes first.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/*
 *
 * EventLoop is a receiver thread for messages from the sending eventloop.
 *
 */

class EventLoopThread extends Thread {
	private static final String TAG = "GmLT";
	Context mcCtx = null;
	private PhoneStateListener mPhoneStateListener= null;

	// EventLoopThread - init. Store context.
	public EventLoopThread(Context context) {
		mcCtx = context;
	}

	@Override
	public void run() {

		// Looper.prepare() must come before the Handler and listener are built so that both bind
		// to this thread's looper.
		Looper.prepare();
		
		mhMsg = new Handler() {		
		    @Override
		    public void handleMessage(Message msg) {
				if (Global.DEBUG) {
					Core.zlogD(TAG, "A04handleMessage msg:" +  msg.getData().toString());
				}
				// Messages without a RESPONSE key are ignored. A missing RESPONSE_SUCCESS or
				// RESPONSE_ID reads as false or 0.
				if (msg.getData().containsKey("RESPONSE")) {
					boolean bEventOK = msg.getData().getBoolean("RESPONSE_SUCCESS");
					Core.parseResults(msg.getData().getString("RESPONSE"), msg.getData().getLong("RESPONSE_ID"), bEventOK);
				}
          }
		};

	    mPhoneStateListener = new PhoneStateListener() {
	            @Override
	            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					try {
						/* Collect phone strength.*/
			            final TelephonyManager tm = (TelephonyManager) mcCtx.getSystemService(Context.TELEPHONY_SERVICE);
			            int iDbm;
			            String sSigType;
			            int iPhoneType = tm.getPhoneType();
			            if (iPhoneType == TelephonyManager.PHONE_TYPE_CDMA) {
			            	iDbm = signalStrength.getCdmaDbm();
			            	sSigType = "cdma dBM=" + iDbm;
			            }
			            else if (iPhoneType == TelephonyManager.PHONE_TYPE_GSM) {
			            	iDbm = signalStrength.getGsmSignalStrength();
			            	sSigType = "gsm signal=" + iDbm;
			            	// Apart from this value, the GSM reading stays in ASU and is converted
			            	// to dBm further down.
			            	if (iDbm == 99) { /* unknown reading: simplify to no signal.*/
			            		iDbm = -200;
			            	}
			            }
			            else if (iPhoneType == TelephonyManager.PHONE_TYPE_NONE) {
			            	/* No phone type: use the first available of gsm, cdma, evdo.*/
			            	int iCdma = signalStrength.getCdmaDbm();
			            	int iEvdo = signalStrength.getEvdoDbm();
			            	int iGsm = signalStrength.getGsmSignalStrength();
			            	Core.zlogD(TAG, "AE5NoPhone Evdo/Cdma/Gsm:" + iEvdo + "/" + iCdma + "/" + iGsm);
			            	// In this branch, 99 (GSM) and -1 (CDMA, EVDO) count as no reading.
			            	if (iGsm != 99) {
			            		iDbm = iGsm;
				            	sSigType = "gsm signal=" + iDbm;
			            	}
			            	else if (iCdma != -1) {
			            		iDbm = iCdma;
				            	sSigType = "cdma dBM=" + iCdma;
			            	}
			            	else if (iEvdo != -1) {
			            		iDbm = iEvdo;
				            	sSigType = "evdo dBM=" + iEvdo;
			            	}
			            	else {
			            		iDbm = -200; /* simplify if no signal.*/
				            	sSigType = "?";
			            		Core.zlogD(TAG, "AE5Radio signal strength unknown");
			            	}
			            }
			            else {
			            	iDbm = -200;
			            	sSigType = "?";
		            		Core.zlogD(TAG, "AE5Unknown PhoneType:" + iPhoneType);
			            }
			            
		                /* report processed strength and its description.*/
			            int iProcStrength;
			            if ( iDbm < 0 ||  iDbm > 31 ) { /* outside the 0..31 ASU range, pass through.*/
			            	iProcStrength = iDbm;
			            }
			            else {
			            	/* convert to dbm.*/
			            	iProcStrength = (2 * iDbm) - 113;
			            }
		        		// Example: GSM ASU 20 gives 2*20-113 = -73 dBm. CDMA -85 passes through
		        		// unchanged, and -200 means no usable signal.
		        		Core.updateNetworkSignalStrength(iProcStrength, sSigType);

					}
					catch (SecurityException e) {
						Core.zlogE(TAG, "A65failed to get telephonyManager.listen reset.",e);
				    }
	            }
	    };
	    
	    synchronized (this) {
	    // If shutdown() has already run, the thread returns before registering the listener or
	    // entering the loop.
	    if (mbShutdown) {
	    	return;
	    }
	    try {
            final TelephonyManager tm = (TelephonyManager) mcCtx.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	    }
	    catch (SecurityException e) {
			Core.zlogE(TAG, "AE1failed to get telephonyManager.listen set.",e);
	    }
	
		// mLooper is set under the lock together with the listener registration; a shutdown()
		// requested earlier makes run() return before registering.
		mLooper = Looper.myLooper();
	    }
		// Blocks here, handling messages and callbacks, until shutdown() calls quit on the looper.
		Looper.loop();
	}

	/**
	 * May be called from any thread. If the listener or looper does not exist yet, only the flag
	 * is set, and run() checks it later.
	 */
	public void shutdown() {
	    synchronized (this) {
	    mbShutdown = true;
	    if (mPhoneStateListener != null) {
	    try {
                final TelephonyManager tm = (TelephonyManager) mcCtx.getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	    }
			catch (SecurityException e) {
				Core.zlogE(TAG, "A65failed to get telephonyManager.listen reset.",e);
	    }
	    }
		if (mLooper != null) {
			mLooper.quit();
		}
	    }
	}

	/**
	 * Returns null until run() has created the handler.
	 */
	public Handler getEventHandler() {
		return mhMsg;
	}

	private Handler mhMsg;
	private Looper mLooper;
	private boolean mbShutdown = false;
}
