// Stands in for the New Relic agent's AsyncTask instrumentation: runs the task as given, unmeasured.
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class AsyncTaskInstrumentation
{
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(AsyncTask<Params, Progress, Result> task, Executor executor, Params... params)
	{
		return task.executeOnExecutor(executor, params);
	}
}
