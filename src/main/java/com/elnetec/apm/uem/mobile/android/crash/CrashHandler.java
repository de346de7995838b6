package com.elnetec.apm.uem.mobile.android.crash;

/**
 * The default uncaught-exception handler that tells a {@link CrashListener} of the crash and then
 * hands the exception on to the handler that was installed before (such as a crash reporting
 * library's), so that both run.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final CrashListener listener;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler(CrashListener listener, Thread.UncaughtExceptionHandler previous) {
		this.listener = listener;
		this.previous = previous;
	}

	/**
	 * Installs the handler in front of the current default one.
	 */
	public static void install(CrashListener listener) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(listener, Thread.getDefaultUncaughtExceptionHandler()));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			listener.notifyCrash(thread, throwable, System.currentTimeMillis());
		} finally {
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		}
	}
}
