package com.dradatro.android.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the app's tasks off the main thread, one after the other.
 */
public class BackgroundTasks {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BackgroundTasks");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
