/*
 * Runs a scripted session of the app's React native modules under Robolectric. It first fills the
 * base class's services with profiles, friendships and a content bundle, and runs the jobs that
 * install the bundle. It then registers the modules as a package would and calls their bridge
 * methods by name through reflection, printing each call and each promise result, started activity
 * and toast. After every call the main looper is idled and started intent services are run, so
 * asynchronous work ends before the next step. The run finishes on the friends overview screen and
 * then destroys the modules.
 */
package com.dradatro.android.content.react;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.content.ActivityProvider;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.ContentActivity;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.modules.MockedAdModule;
import com.dradatro.android.content.react.modules.TrackingModule;
import com.dradatro.android.content.rna.BundleManager;
import com.dradatro.android.friends.FriendsActivity;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An example React host: it registers the app's native modules as a React package would and calls
 * their methods by name, as the JavaScript side does, against the service stand-in. Run it with
 * mvn -q test -Dtest=ReactHostExample (left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample extends ServiceStandInTestBase {

	/**
	 * Keyed by each module's getName in registration order, so call finds modules by their bridge
	 * names; the mocked ad module is reached as AdModule.
	 */
	private final Map<String, ReactContextBaseJavaModule> modules = new LinkedHashMap<String, ReactContextBaseJavaModule>();
	private ReactApplicationContext reactContext;
	// the screen that the React screens run in
	private ContentActivity screen;

	// the package: the modules the React host gets
	private List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
		List<ReactContextBaseJavaModule> list = new ArrayList<ReactContextBaseJavaModule>();
		// The provider reads the screen field only when asked, so it returns the activity assigned
		// later in run, or null before that.
		list.add(new ContentModule(reactContext, new ActivityProvider() {
			public Activity getActivity() {
				return screen;
			}
		}));
		list.add(new FriendsModule(reactContext, new FriendsConfiguration()));
		list.add(new TrackingModule(reactContext));
		list.add(new MockedAdModule(reactContext));
		return list;
	}

	@Test
	public void run() throws Exception {
		// the server's friendships of the signed-in user 1000
		services.social.addProfile("2000", "Anna", "Berg");
		services.social.addProfile("2001", "Ben", "Carter");
		services.social.addProfile("2002", "Clara", "Dorn");
		services.social.addProfile("2003", "Dora", "Eck");
		// The returned ids are kept for status lookups and for accepting a request later. The
		// first links user 1000 to a profile with status 4; the other two come from other profiles
		// to 1000 with status 2.
		String withAnna = services.social.addFriendship("1000", "2000", 4);
		String fromBen = services.social.addFriendship("2001", "1000", 2);
		String fromDora = services.social.addFriendship("2003", "1000", 2);
		User.getInstance().id.set(1000L);
		// the host installs the manifest's provider
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");
		// the content bundle that the assets service has
		services.bundles.publish("1.0.0", "content();", true);
		// Runs every job pending at this point to its end before the installed bundle version is
		// read.
		runScheduledJobs();
		System.out.println("   bundle installed: " + new BundleManager(RuntimeEnvironment.getApplication()).getBundleVersion());

		// The screen is built for the newsfeed screen name and assigned before the modules exist,
		// so the provider above returns it.
		screen = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("screenName", "newsfeed")).setup().get();
		reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
		AnalyticsManager.getInstance().setReactContext(reactContext);
		for (ReactContextBaseJavaModule module : createNativeModules(reactContext)) {
			modules.put(module.getName(), module);
			// Each module is initialized right after registration, before any of its methods is
			// called.
			module.initialize();
		}
		System.out.println("registered: " + modules.keySet());
		System.out.println("ContentModule constants: " + modules.get("ContentModule").getConstants());

		call("ContentModule", "trackScreenView", "newsfeed");
		call("ContentModule", "fetchNotifications");
		// The deep link must start an activity with a friends configuration extra, whose
		// highlighted user is read back from the screen's next started activity.
		call("ContentModule", "handleDeeplink", "/friends?user_id=2000");
		Intent opened = shadowOf(screen).getNextStartedActivity();
		System.out.println("   opened: " + opened.getComponent().getShortClassName() + " highlighting user "
				+ ((FriendsConfiguration) opened.getParcelableExtra("friendsConfig")).userIdToHighlight);

		call("FriendsModule", "startSync");
		call("FriendsModule", "getFriends", "1000");
		// The promise value is a map whose friendshipId is used further down to delete this
		// request again.
		Object request = call("FriendsModule", "requestFriendship", "1000", "2002");
		call("FriendsModule", "acceptFriendship", "1000", fromBen);
		call("FriendsModule", "getFriends", "1000");
		String requestId = ((WritableNativeMap) request).getString("friendshipId");
		call("FriendsModule", "deleteFriendship", "1000", requestId);
		call("FriendsModule", "getFriends", "1000");

		WritableNativeMap properties = new WritableNativeMap();
		properties.putString("screen", "friends");
		call("TrackingModule", "trackNewRelicEvent", "screen_shown", properties);
		call("TrackingModule", "trackNewRelicMetric", "friends_count", 2.0);

		WritableNativeArray adIds = new WritableNativeArray();
		adIds.pushString("feed_1");
		adIds.pushString("feed_2");
		call("AdModule", "requestNativeAds", adIds);
		// Waits up to five seconds, without idling the looper, until three calls to JavaScript are
		// recorded on the context, then prints all of them, including those from earlier steps.
		long end = System.currentTimeMillis() + 5000;
		while (reactContext.jsCalls.size() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		for (List<Object> jsCall : reactContext.jsCalls) {
			System.out.println("JS <- " + jsCall);
		}

		call("ContentModule", "showFriendManagement");
		opened = shadowOf(screen).getNextStartedActivity();
		System.out.println("   opened: " + opened.getComponent().getShortClassName());
		// The overview is built from the very intent the module started, so it gets the same
		// extras.
		FriendsActivity overview = Robolectric.buildActivity(FriendsActivity.class, opened).setup().get();
		settle(overview);
		printOverview(overview);
		// Rows are found by their shown text after switching the filter to the list that holds
		// them.
		overview.findViewById(R.id.friends_filter_requests).performClick();
		change(overview, R.id.friends_accept, rows(overview).indexOf("Dora Eck"));
		System.out.println("   stand-in: friendship " + fromDora + " status " + services.social.getStatus(fromDora));
		overview.findViewById(R.id.friends_filter_friends).performClick();
		change(overview, R.id.friends_remove, rows(overview).indexOf("Anna Berg"));
		System.out.println("   stand-in: friendship " + withAnna + " status " + services.social.getStatus(withAnna));
		printOverview(overview);

		call("ContentModule", "onUserAuthError");
		System.out.println("   opened: " + shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());

		for (ReactContextBaseJavaModule module : modules.values()) {
			module.onCatalystInstanceDestroy();
		}
	}

	// the host runs the jobs that the app scheduled as the system does: it starts each on its
	// service and waits until the service reports it finished
	private void runScheduledJobs() throws Exception {
		// Each job's service is created by class name from its JobInfo. When onStartJob returns
		// true the work goes on asynchronously, so this polls for up to ten seconds until the
		// shadow reports jobFinished.
		for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
			System.out.println("job: " + job.getService().getShortClassName());
			JobService jobService = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
			if (jobService.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null))) {
				long end = System.currentTimeMillis() + 10000;
				while (!shadowOf(jobService).getIsJobFinished() && System.currentTimeMillis() < end) {
					Thread.sleep(10);
				}
			}
			// Idling afterwards runs callbacks the job posted before its reschedule flag is
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("   finished, to run again: " + shadowOf(jobService).getIsRescheduleNeeded());
		}
	}

	// the user chooses a row of the overview and its action
	private void change(FriendsActivity overview, int action, int row) throws Exception {
		// Selects the row by clicking it, with the row as both position and id, then clicks the
		// action button and settles before reading the toast.
		ListView list = (ListView) overview.findViewById(R.id.friends_list);
		list.performItemClick(null, row, row);
		Button button = (Button) overview.findViewById(action);
		System.out.println("overview: " + button.getText() + " " + list.getItemAtPosition(row));
		button.performClick();
		settle(overview);
		System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
	}

	// the overview's friends and requests, as its filter shows them
	private void printOverview(FriendsActivity overview) {
		RadioButton friends = (RadioButton) overview.findViewById(R.id.friends_filter_friends);
		RadioButton requests = (RadioButton) overview.findViewById(R.id.friends_filter_requests);
		// Reads the requests list first and friends last, so the overview is left on the friends
		// filter.
		requests.performClick();
		List<String> requested = rows(overview);
		friends.performClick();
		System.out.println("overview: " + friends.getText() + " " + rows(overview) + ", " + requests.getText() + " " + requested);
	}

	private List<String> rows(FriendsActivity overview) {
		ListView list = (ListView) overview.findViewById(R.id.friends_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(list.getItemAtPosition(i).toString());
		}
		return rows;
	}

	// lets the overview's work end: its calls to the service, the syncs it starts and its loads
	private void settle(FriendsActivity overview) throws Exception {
		// A do-while, so that at least one idle and service run happens. It ends after ten
		// seconds, or once the loading view is hidden and refresh is enabled again.
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
		} while ((overview.findViewById(R.id.friends_loading).getVisibility() == View.VISIBLE || !overview.findViewById(R.id.friends_refresh).isEnabled())
				&& System.currentTimeMillis() < end);
	}

	// calls a module's method as the bridge does, by name; a promise is the last argument
	private Object call(String moduleName, String methodName, Object... arguments) throws Exception {
		// Only public methods carrying ReactMethod match. An unknown module name gives a null
		// module and a NullPointerException here.
		ReactContextBaseJavaModule module = modules.get(moduleName);
		for (Method method : module.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
				List<Object> args = new ArrayList<Object>(Arrays.asList(arguments));
				PrintingPromise promise = null;
				// One more declared parameter than given arguments means the method takes a
				// promise last. For example, a two-parameter method called with one argument gets
				// a PrintingPromise appended, and that promise is awaited.
				if (method.getParameterTypes().length == arguments.length + 1) {
					promise = new PrintingPromise();
					args.add(promise);
				}
				System.out.println("JS -> " + moduleName + "." + methodName + Arrays.asList(arguments));
				method.invoke(module, args.toArray());
				// Without a promise the result is null. The looper is then idled and started
				// services are run, so the call's effects are visible to the next step.
				Object value = promise != null ? promise.await() : null;
				shadowOf(Looper.getMainLooper()).idle();
				runStartedServices();
				return value;
			}
		}
		throw new IllegalArgumentException(moduleName + " has no method " + methodName);
	}

	// the host runs the services that the calls started
	private void runStartedServices() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent intent;
		// Takes started service intents until none remain, including those started by an earlier
		// one, and runs each IntentService's handleIntent on this thread.
		while ((intent = shadowOf(application).getNextStartedService()) != null) {
			System.out.println("service: " + intent.getComponent().getShortClassName());
			Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
			Robolectric.buildIntentService(service, intent).create().handleIntent();
		}
	}

	/**
	 * Holds a promise's outcome for await. The value is written before the volatile done flag, so
	 * a reader that sees done also sees the value.
	 */
	private static class PrintingPromise implements Promise {
		private volatile boolean done;
		private Object value;

		public void resolve(Object value) {
			System.out.println("   resolved: " + value);
			this.value = value;
			done = true;
		}

		/**
		 * A rejection leaves the value null, so callers see null both for rejections and for
		 * timeouts.
		 */
		public void reject(String code, String message) {
			System.out.println("   rejected: " + code + " " + message);
			done = true;
		}

		public void reject(Throwable throwable) {
			System.out.println("   rejected: " + throwable);
			done = true;
		}

		/**
		 * Polls every 10 ms for up to ten seconds, idling the main looper so that work posted to
		 * it can settle the promise; after a timeout it returns the value as it stands.
		 */
		Object await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (!done && System.currentTimeMillis() < end) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return value;
		}
	}
}
