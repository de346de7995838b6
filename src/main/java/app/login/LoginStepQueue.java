/*
 * Runs login steps one at a time. Each step receives the queue and calls next() to advance, and
 * once the queue is empty loginReady emits true. The constructor requires the application to
 * implement LoginConfigProvider, configures it, then enqueues the single initial step.
 */
package app.login;

import android.app.Application;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues each step that is needed for the login process.
 */
public final class LoginStepQueue implements StepQueue {
	public SchedulerFactory<Boolean> loginReady = SchedulerFactory.create();

	private Queue<LoginStep> steps;

	public LoginStepQueue() {
		steps = new LinkedBlockingQueue<>();

		// Throws a RuntimeException when the application context does not implement
		// LoginConfigProvider.
		Application application = (Application) RtApplication.getInstance().getApplicationContext();
		if (!(application instanceof LoginConfigProvider)) {
			throw new RuntimeException("Application does not implement LoginConfigProvider interface");
		}
		LoginConfigProvider loginConfigProvider = (LoginConfigProvider) application;
		loginConfigProvider.configure();

		List<LoginStep> loginSteps = new ArrayList<>(1);
		loginSteps.add(LoginSteps.FIRST);
		steps.addAll(loginSteps);
	}

	@Override
	public void next() {
		// An empty queue signals readiness, and every further next() call emits true again.
		if (steps.isEmpty()) {
			loginReady.onNext(true);
		} else {
			steps.poll().run(this);
		}
	}

	@Override
	public void start() {
		next();
	}
}
