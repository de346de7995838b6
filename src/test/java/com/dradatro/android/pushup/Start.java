package com.dradatro.android.pushup;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.dradatro.android.services.ServiceStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;

/**
 * Starts the app in its host, Robolectric, as the launcher would: the Application the manifest
 * names, then its launcher activity (or -Dstart.activity with -Dstart.extras=name=value,...), then
 * the steps of -Dstart.steps, ';'-separated. After each step it runs the jobs the app scheduled and
 * prints the resumed activity, its dialog, a new toast or notification and its visible views;
 * -Dstart.png=file saves the last screen.
 * Run with: mvn -q test -Dtest=Start -Dstart.steps='click:go;back'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start extends ServiceStandInTestBase {

	/** An activity on the back stack, with the request code it was started for. */
	private static class Started {
		ActivityController<? extends Activity> controller;
		int requestCode;
	}

	private final List<Started> stack = new ArrayList<Started>();
	private Application app;
	private int toasts;
	private final List<Notification> notifications = new ArrayList<Notification>();

	@BeforeClass
	public static void addUsers() {
		System.out.println("services at " + System.getProperty(ServiceStandIn.PROPERTY));
		// the users the service already knows: -Dstart.users=email:password,...
		for (String user : System.getProperty("start.users", "").split(",")) {
			int colon = user.indexOf(':');
			if (colon > 0) {
				services.addUser(user.substring(0, colon).trim(), user.substring(colon + 1), -1, null);
			}
		}
	}

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		device();
		Intent intent;
		String name = System.getProperty("start.activity");
		if (name == null) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent().setClassName(app, name);
		}
		putExtras(intent);
		settle();
		System.out.println("== start " + intent);
		launch(intent, -1);
		settle();
		follow();
		report();

		for (String step : System.getProperty("start.steps", "").split(";")) {
			step = step.trim();
			if (step.length() > 0 && (!stack.isEmpty() || step.equals("launch"))) {
				System.out.println("== " + step);
				step(step);
				settle();
				follow();
				report();
			}
		}

		String png = System.getProperty("start.png");
		if (png != null && !stack.isEmpty()) {
			save(new File(png));
		}
	}

	/**
	 * What a device has for the app's process besides the Application: the manifest's providers, its
	 * services ready to be bound, the accounts of -Dstart.accounts=type:name,..., mounted storage, the
	 * ringer on, and a player that knows a clip's length.
	 * Robolectric made the Application first; on a device the providers come before its onCreate.
	 */
	private void device() throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES);
		for (ProviderInfo provider : info.providers) {
			Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider.authority);
		}
		// a device makes a service at its first binding; here each one the app may bind is made now and
		// hands its binder to every binding. One the system binds (a job) is left to it, and one that
		// gives no binder (an intent service) goes again
		for (ServiceInfo service : info.services) {
			if (service.permission == null) {
				Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
				Intent intent = new Intent(app, type);
				ServiceController<? extends Service> created = Robolectric.buildService(type, intent).create();
				IBinder binder = created.get().onBind(intent);
				if (binder == null) {
					created.destroy();
				} else {
					shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
				}
			}
		}
		for (String account : System.getProperty("start.accounts", "").split(",")) {
			int colon = account.indexOf(':');
			if (colon > 0) {
				shadowOf(AccountManager.get(app)).addAccount(new Account(account.substring(colon + 1), account.substring(0, colon).trim()));
			}
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		// the clips are placeholders of 36 ms each
		ShadowMediaPlayer.setMediaInfoProvider(new MediaInfoProvider() {
			public MediaInfo get(DataSource source) {
				return new MediaInfo(36, 0);
			}
		});
	}

	private void step(String step) throws Exception {
		int colon = step.indexOf(':');
		String command = colon < 0 ? step : step.substring(0, colon);
		String argument = colon < 0 ? "" : step.substring(colon + 1);
		String value = argument.indexOf('=') < 0 ? "" : argument.substring(argument.indexOf('=') + 1);
		String id = argument.indexOf('=') < 0 ? argument : argument.substring(0, argument.indexOf('='));
		Activity activity = stack.isEmpty() ? null : top();

		if (command.equals("launch")) {
			// the launcher starts the app again, in the process that is still there
			launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		} else if (command.equals("click")) {
			View view = find(id);
			if (!view.isShown() || !view.isEnabled()) {
				throw new IllegalStateException(id + " can't be clicked now");
			}
			view.performClick();
		} else if (command.equals("text")) {
			TextView view = (TextView) find(id);
			view.requestFocus();
			view.setText(value);
		} else if (command.equals("item") && find(id) instanceof ViewPager) {
			// a pager's page, as a swipe selects it, scrolled to its place at once
			((ViewPager) find(id)).setCurrentItem(Integer.parseInt(value), false);
		} else if (command.equals("item")) {
			AdapterView<?> list = (AdapterView<?>) find(id);
			int position = Integer.parseInt(value);
			View item = list.getChildAt(position - list.getFirstVisiblePosition());
			if (item == null) {
				item = list.getAdapter().getView(position, null, list);
			}
			// a row with a listener of its own takes the tap itself
			if (item.hasOnClickListeners()) {
				item.performClick();
			} else {
				list.performItemClick(item, position, list.getItemIdAtPosition(position));
			}
		} else if (command.equals("menu")) {
			if (!activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id(id), 0)) {
				throw new IllegalStateException("no menu item " + id);
			}
		} else if (command.equals("back")) {
			// the key goes to the window in front: the dialog's, else the activity's
			Dialog dialog = dialog();
			Window.Callback window = dialog != null ? dialog : activity;
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (command.equals("wait")) {
			// the app times its delays by the looper's clock and its durations by the wall clock,
			// so both move on together, as on a device
			long millis = Long.parseLong(argument);
			long start = System.currentTimeMillis();
			for (long passed = 0; passed < millis;) {
				Thread.sleep(Math.min(50, millis - passed));
				long now = Math.min(millis, System.currentTimeMillis() - start);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
				passed = now;
			}
		} else if (command.equals("dialog")) {
			Dialog dialog = dialog();
			int button = argument.equals("positive") ? AlertDialog.BUTTON_POSITIVE
					: argument.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
			if (!(dialog instanceof AlertDialog) || ((AlertDialog) dialog).getButton(button) == null) {
				throw new IllegalStateException("no " + argument + " button showing");
			}
			((AlertDialog) dialog).getButton(button).performClick();
		} else if (command.equals("query")) {
			Cursor cursor = app.getContentResolver().query(Uri.parse(argument), null, null, null, null);
			System.out.println("query " + argument + ": " + (cursor == null ? "no cursor" : cursor.getCount() + " rows"));
			if (cursor != null) {
				System.out.println("  " + String.join(" | ", cursor.getColumnNames()));
				while (cursor.moveToNext()) {
					StringBuilder row = new StringBuilder();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						row.append(i > 0 ? " | " : "  ");
						row.append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "<blob>" : cursor.getString(i));
					}
					System.out.println(row);
				}
				cursor.close();
			}
		} else if (command.equals("broadcast")) {
			Intent intent = new Intent(argument);
			putExtras(intent);
			for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
				System.out.println("broadcast " + intent.toUri(0) + " to " + receiver.getClass().getName());
			}
			app.sendBroadcast(intent);
		} else if (command.equals("alarm")) {
			// the system fires the alarm that is due next
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			if (alarm == null) {
				throw new IllegalStateException("no alarm set");
			}
			System.out.println("alarm set for " + new Date(alarm.triggerAtTime));
			alarms.fireAlarm(alarm);
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/**
	 * Follows the activities the app started and finished since the last step, as Android would.
	 */
	private void follow() throws Exception {
		boolean changed = true;
		while (changed && !stack.isEmpty()) {
			changed = false;
			// the host hands the started ones back newest first; they come up oldest first, as those of
			// a task stack builder do
			List<IntentForResult> started = new ArrayList<IntentForResult>();
			for (IntentForResult next = shadowOf(top()).getNextStartedActivityForResult(); next != null; next = shadowOf(top()).getNextStartedActivityForResult()) {
				started.add(0, next);
			}
			for (IntentForResult next : started) {
				launch(next.intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
				if (stack.get(i).controller.get().isFinishing()) {
					close(i);
					changed = true;
				}
			}
			settle();
		}
	}

	private void launch(Intent intent, int requestCode) throws Exception {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				System.out.println("started outside the app: " + intent);
				return;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		// NEW_TASK with CLEAR_TASK empties the app's one task; CLEAR_TOP finishes the latest activity of
		// this class and those above it, and a standard activity is made anew
		int flags = intent.getFlags();
		int clear = stack.size();
		if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			clear = 0;
		} else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0 && clear == stack.size(); i--) {
				if (stack.get(i).controller.get().getClass() == type) {
					clear = i;
				}
			}
		}
		// one started into a new task gives no result: its caller gets RESULT_CANCELED at once
		if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && requestCode >= 0) {
			shadowOf(top()).receiveResult(intent, Activity.RESULT_CANCELED, null);
			requestCode = -1;
		}
		// the resumed one pauses, the new one comes up, then the one below stops and the cleared ones go
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller;
		if (below != null && below.get().isResumed()) {
			below.pause();
		} else {
			below = null;
		}
		Started started = new Started();
		started.requestCode = requestCode;
		started.controller = Robolectric.buildActivity(type, intent);
		if (requestCode >= 0) {
			// one started for a result knows its caller
			shadowOf(started.controller.get()).setCallingActivity(top().getComponentName());
		}
		started.controller.setup();
		for (int i = stack.size() - 1; i >= clear; i--) {
			Started cleared = stack.remove(i);
			cleared.controller.get().finish();
			if (cleared.controller == below) {
				below.stop();
				below = null;
			}
			cleared.controller.destroy();
		}
		stack.add(started);
		if (below != null) {
			below.stop().saveInstanceState(new Bundle());
		}
	}

	/**
	 * Takes a finishing activity off the stack; if it was on top, the one below comes back with the result.
	 */
	private void close(int index) {
		Started closed = stack.remove(index);
		Activity activity = closed.controller.get();
		if (activity.isResumed()) {
			closed.controller.pause();
			if (index == stack.size() && index > 0 && !stack.get(index - 1).controller.get().isFinishing()) {
				ActivityController<? extends Activity> below = stack.get(index - 1).controller;
				below.restart();
				if (closed.requestCode >= 0) {
					shadowOf(below.get()).receiveResult(closed.controller.getIntent(), shadowOf(activity).getResultCode(),
							shadowOf(activity).getResultIntent());
				}
				below.resume().postResume();
			}
			closed.controller.stop();
		}
		closed.controller.destroy();
	}

	/**
	 * Background work (the services, tasks, jobs) runs in real time; the main looper runs what it posts.
	 */
	private void settle() throws Exception {
		runJobs();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int quiet = 0, i = 0; quiet < 5 && i < 500; i++) {
			looper.idle();
			Thread.sleep(20);
			quiet = looper.isIdle() ? quiet + 1 : 0;
		}
	}

	/**
	 * Runs the jobs the app scheduled, as the system does when their conditions are met.
	 */
	private void runJobs() throws Exception {
		JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		for (JobInfo job : scheduler.getAllPendingJobs()) {
			scheduler.cancel(job.getId());
			System.out.println("job " + job.getId() + " " + job.getService().getClassName());
			Class<? extends JobService> type = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
			Robolectric.buildService(type).create().get().onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
					job.getTransientExtras(), job.getClipData(), job.getClipGrantFlags(), false, false, false, null, null, null));
		}
	}

	private void report() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		// the tray's new notifications
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (!notifications.contains(notification)) {
				notifications.add(notification);
				System.out.println("notification \"" + shadowOf(notification).getContentTitle() + "\" \"" + shadowOf(notification).getContentText() + "\"");
			}
		}
		if (stack.isEmpty()) {
			System.out.println("no activity left");
			return;
		}
		Activity activity = top();
		System.out.println("activity " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = dialog();
		if (dialog != null) {
			System.out.print("dialog " + dialog.getClass().getSimpleName() + " \"" + shadowOf(dialog).getTitle() + "\"");
			if (dialog instanceof AlertDialog) {
				System.out.print(" \"" + shadowOf((AlertDialog) dialog).getMessage() + "\"");
				String[] names = { "positive", "negative", "neutral" };
				int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
				for (int i = 0; i < buttons.length; i++) {
					View button = ((AlertDialog) dialog).getButton(buttons[i]);
					if (button != null && button.isShown()) {
						System.out.print(" " + names[i] + "=\"" + ((TextView) button).getText() + "\"");
					}
				}
			}
			System.out.println();
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent);
		line.append(idName(view.getId()));
		line.append(' ').append(view.getClass().getSimpleName());
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof CompoundButton) {
			line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private void save(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			// a dialog's window is dimmed behind and centred
			View window = dialog.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to " + file.getAbsolutePath());
	}

	private Activity top() {
		return stack.get(stack.size() - 1).controller.get();
	}

	/** The latest dialog showing over the resumed activity, or null. */
	private Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context context = dialogs.get(i).getContext();
			while (!(context instanceof Activity) && context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (dialogs.get(i).isShowing() && context == top()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/**
	 * The view with this id name in the dialog in front, else in the activity; of several (the same
	 * views on a pager's pages), the one on the screen.
	 */
	private View find(String name) {
		int id = id(name);
		List<View> views = new ArrayList<View>();
		Dialog dialog = dialog();
		if (dialog != null) {
			collect(dialog.getWindow().getDecorView(), id, views);
		}
		if (views.isEmpty()) {
			collect(top().getWindow().getDecorView(), id, views);
		}
		if (views.isEmpty()) {
			throw new IllegalArgumentException("no view " + name + " showing");
		}
		for (View view : views) {
			if (view.getGlobalVisibleRect(new Rect())) {
				return view;
			}
		}
		return views.get(0);
	}

	private void collect(View view, int id, List<View> views) {
		if (view.getId() == id) {
			views.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, views);
			}
		}
	}

	private int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(name, "id", "android");
		}
		if (id == 0) {
			throw new IllegalArgumentException("no id " + name);
		}
		return id;
	}

	private String idName(int id) {
		try {
			return id == View.NO_ID ? "-" : app.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			return "-";
		}
	}

	/** The extras of -Dstart.extras=name=value,... */
	private static void putExtras(Intent intent) {
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			int is = extra.indexOf('=');
			if (is > 0) {
				putExtra(intent, extra.substring(0, is).trim(), extra.substring(is + 1));
			}
		}
	}

	private static void putExtra(Intent intent, String name, String value) {
		if (value.equals("true") || value.equals("false")) {
			intent.putExtra(name, Boolean.parseBoolean(value));
		} else if (value.matches("-?\\d{1,9}")) {
			intent.putExtra(name, Integer.parseInt(value));
		} else if (value.matches("-?\\d+")) {
			intent.putExtra(name, Long.parseLong(value));
		} else {
			intent.putExtra(name, value);
		}
	}
}
