package com.dradatro.android.content.react;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.content.ActivityProvider;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.ContentActivity;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.modules.MockedAdModule;
import com.dradatro.android.content.react.modules.TrackingModule;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.services.ServiceStandIn;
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

/**
 * An example React host: it registers the app's native modules as a React package would and calls
 * their methods by name, as the JavaScript side does, against the service stand-in. Run it with
 * mvn -q test -Dtest=ReactHostExample (left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

	private final Map<String, ReactContextBaseJavaModule> modules = new LinkedHashMap<String, ReactContextBaseJavaModule>();
	private ReactApplicationContext reactContext;
	// the screen that the React screens run in
	private ContentActivity screen;

	// the package: the modules the React host gets
	private List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
		List<ReactContextBaseJavaModule> list = new ArrayList<ReactContextBaseJavaModule>();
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
		ServiceStandIn service = new ServiceStandIn();
		service.start();
		// the server's friendships of the signed-in user 1000
		service.social.addProfile("2000", "Anna", "Berg");
		service.social.addProfile("2001", "Ben", "Carter");
		service.social.addProfile("2002", "Clara", "Dorn");
		service.social.addFriendship("1000", "2000", 4);
		String fromBen = service.social.addFriendship("2001", "1000", 2);
		User.getInstance().id.set(1000L);
		// the host installs the manifest's provider
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");

		screen = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("screenName", "newsfeed")).setup().get();
		reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
		AnalyticsManager.getInstance().setReactContext(reactContext);
		for (ReactContextBaseJavaModule module : createNativeModules(reactContext)) {
			modules.put(module.getName(), module);
			module.initialize();
		}
		System.out.println("registered: " + modules.keySet());
		System.out.println("ContentModule constants: " + modules.get("ContentModule").getConstants());

		call("ContentModule", "trackScreenView", "newsfeed");
		call("ContentModule", "fetchNotifications");
		call("ContentModule", "handleDeeplink", "/friends?user_id=2000");
		Intent opened = shadowOf(screen).getNextStartedActivity();
		System.out.println("   opened: " + opened.getComponent().getShortClassName() + " highlighting user "
				+ ((FriendsConfiguration) opened.getParcelableExtra("friendsConfig")).userIdToHighlight);

		call("FriendsModule", "startSync");
		call("FriendsModule", "getFriends", "1000");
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
		long end = System.currentTimeMillis() + 5000;
		while (reactContext.jsCalls.size() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		for (List<Object> jsCall : reactContext.jsCalls) {
			System.out.println("JS <- " + jsCall);
		}

		for (ReactContextBaseJavaModule module : modules.values()) {
			module.onCatalystInstanceDestroy();
		}
		service.stop();
	}

	// calls a module's method as the bridge does, by name; a promise is the last argument
	private Object call(String moduleName, String methodName, Object... arguments) throws Exception {
		ReactContextBaseJavaModule module = modules.get(moduleName);
		for (Method method : module.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
				List<Object> args = new ArrayList<Object>(Arrays.asList(arguments));
				PrintingPromise promise = null;
				if (method.getParameterTypes().length == arguments.length + 1) {
					promise = new PrintingPromise();
					args.add(promise);
				}
				System.out.println("JS -> " + moduleName + "." + methodName + Arrays.asList(arguments));
				method.invoke(module, args.toArray());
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
		while ((intent = shadowOf(application).getNextStartedService()) != null) {
			System.out.println("service: " + intent.getComponent().getShortClassName());
			Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
			Robolectric.buildIntentService(service, intent).create().handleIntent();
		}
	}

	private static class PrintingPromise implements Promise {
		private volatile boolean done;
		private Object value;

		public void resolve(Object value) {
			System.out.println("   resolved: " + value);
			this.value = value;
			done = true;
		}

		public void reject(String code, String message) {
			System.out.println("   rejected: " + code + " " + message);
			done = true;
		}

		public void reject(Throwable throwable) {
			System.out.println("   rejected: " + throwable);
			done = true;
		}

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
