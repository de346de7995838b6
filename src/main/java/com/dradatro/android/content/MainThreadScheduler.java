package com.dradatro.android.content;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The rx scheduler that runs its work on the app's main thread.
 */
public class MainThreadScheduler {

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
