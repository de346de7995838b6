/*
 * Base class for services that receive events from EventManager and handle them on their own
 * background thread. onCreate creates the dispatcher, lets the subclass register its handlers,
 * starts the dispatcher and then takes a partial wake lock. Each registered event arrives at
 * handleEventInternally and is queued on the dispatcher, which calls the subclass method
 * registered for that event class. onDestroy undoes these steps, and onBind hands out one local
 * binder.
 */
package com.dradatro.android.pushup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.logging.Logger;

public abstract class RTService extends Service {

	/**
	 * Name of the dispatcher thread, set by the subclass constructor.
	 */
	private String threadName;
	/**
	 * Partial wake lock that keeps the CPU running between onCreate and onDestroy.
	 */
	private PowerManager.WakeLock wakeLock;
	private BackgroundEventHandler eventDispatcher;

    /**
     * Created with the service, so every bind gets the same binder.
     */
    private IBinder binder = new LocalBinder<RTService>(this);

    public RTService(String threadName) {
		this.threadName = threadName;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("fitnessApps", "Service OnBind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        Logger.debug("fitnessApps", "Service OnCreate");

		// The dispatcher must exist before registerEvents, because registerEventHandler calls it;
		// it starts only once every handler is registered.
		eventDispatcher = new BackgroundEventHandler(this, threadName);

        registerEvents();

        eventDispatcher.start();

		// Wake lock failures are only logged. The early returns skip the success log, but the
		// service keeps running without a lock.
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (pm == null) {
				Logger.info("fitnessApps",
						"TrackRecordingService: Power manager not found!");
				return;
			}
			// An existing lock is reused instead of creating a new one.
			if (wakeLock == null) {
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						getClass().getName());
				if (wakeLock == null) {
					Logger.info("fitnessApps",
							"TrackRecordingService: Could not create wake lock (null).");
					return;
				}
			}
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
				// isHeld is checked again so that a failed acquire gets logged.
				if (!wakeLock.isHeld()) {
					Logger.info("fitnessApps",
							"TrackRecordingService: Could not acquire wake lock.");
				}
			}
		} catch (RuntimeException e) {
			Logger.info("fitnessApps",
					"TrackRecordingService: Caught unexpected exception: "
							+ e.getMessage(), e);
		}
		Logger.info("fitnessApps",
				"TrackRecordingService: successfully started");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Handlers are unregistered before the dispatcher stops, so EventManager stops delivering
		// events first.
		unregisterEvents();

		eventDispatcher.stop();
		// The lock is released only if it is held, and the field is then cleared.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	// Diese Methode wird mit dem Event als Argument gecallt und delegiert es an
	// eventDispatcher weiter.
	@SuppressWarnings("unused")
	private void handleEventInternally(Event event) {
		eventDispatcher.addNewMessage(event);
	}
	
	/**
	 * Call only from registerEvents, after onCreate has created the dispatcher. EventManager finds
	 * the observer method by the name "handleEventInternally", so that string must match the
	 * private method above. The dispatcher then calls eventMethodName on this service for each
	 * event of eventClass.
	 */
	protected final <T extends Event> void registerEventHandler(Class<T> eventClass, String eventMethodName) {
		EventManager.getInstance().registerObserver(this, "handleEventInternally", eventClass, EventManager.EventMethodCallType.SUPERCLASS_GENERIC);
		eventDispatcher.registerInternalDispatcher(eventClass, eventMethodName, null);
	}

	/**
	 * Undoes registerEventHandler for the same class and method name.
	 */
	protected final <T extends Event> void unregisterEventHandler(Class<T> eventClass, String eventMethodName) {
		EventManager.getInstance().unregisterObserver(this, eventClass);
		eventDispatcher.unregisterInternalDispatcher(eventClass, eventMethodName);
	}
	
	/**
	 * Subclass hooks: registerEvents is called from onCreate and unregisterEvents from onDestroy.
	 */
	protected abstract void registerEvents();
	protected abstract void unregisterEvents();
}
