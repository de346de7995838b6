package com.dradatro.android.content.rna;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * A job service whose job runs off the main thread: runJob answers RESULT_SUCCESS, or
 * RESULT_RETRY to have the scheduler run it again later.
 */
public abstract class SmartSimpleJobService extends JobService {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RETRY = 2;

    public abstract int runJob();

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                jobFinished(params, runJob() == RESULT_RETRY);
            }
        }, getClass().getSimpleName()).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
