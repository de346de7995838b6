package com.elnetec.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.elnetec.apm.uem.mobile.android.ActionThreadLocal;
import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.AppFgBgStateListener;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.LcAction;
import com.elnetec.apm.uem.mobile.android.UemAction;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks the Android application lifecycle.
 */
public final class LcContext
{
	/** Log tag of the application life cycle context. */
	static final String LOGTAG = Global.LOG_PREFIX + LcContext.class.getSimpleName();

	/**
	 * Holds the last context built by the public constructor, or a lazily made one with no context
	 * and no lifecycle monitoring.
	 */
	private static LcContext theInstance = null;

	private static final String APPSTART_ACTION = "AppStartAction";
	private static String applId = null;

	static String applName = null;
	private LcCallbacks lifecycleCB = null;

	private static HashMap<String, LcAction> actionMap = new HashMap<String, LcAction>();
	private static Vector<LcAction> actionVector = new Vector<LcAction>();
	/**
	 * Mixed into every activity id, so bumping it on reset makes actions from the previous session
	 * unreachable by id.
	 */
	private static AtomicLong sessionIdentifier = new AtomicLong(0L);

	private AtomicBoolean captureMode = new AtomicBoolean(true);

	private LcContext()
	{
		init(null, false);
		Log.d(LOGTAG, "Private ApplContext created");
	}

	/**
	 * Creates the lifecycle context with the Android application context.
	 * 
	 * @param context Android application context
	 * @param autoEnable if true, enable automatic lifecycle monitoring; otherwise, disable automatic lifecycle monitoring
	 */
	public LcContext(Context context, boolean autoEnable)
	{
		init(context, autoEnable);
		// The instance is replaced on every construction, so getInstance returns the most recently
		// built context, not the first one.
		theInstance = this;
	}

	private void init(Context context, boolean autoEnable)
	{
		AdkSettings.getInstance().setContext(context);
		// Called for its side effect of caching applName; with a null context nothing is resolved
		// and the name stays unresolved.
		getAppName(context, fetchApplLabel(context));
		if (autoEnable)
		{
			// A non-null lifecycleCB is what isLifecycleInEffect reports, so it must be set only
			// on this branch.
			lifecycleCB = new LcCallbacks();
			// The session is started before the listeners are registered so that background
			// handling sees an existing session.
			Session.startNewSessionIfNeeded();
			LcUtility.getInstance().registerAppStateListener(new AppStateTracker());
			LcUtility.getInstance().registerAppStateListener(new AppFgBgStateListener());
		}
		else
		{
			Log.w(LOGTAG, "Lifecycle data collection is NOT in effect");
		}
	}

	private String fetchApplLabel(Context context)
	{
		String tName = null;
		if (context != null)
		{
			InputStream ins = null;
			try
			{
				// A missing or unreadable asset is not an error: the label stays null and
				// getAppName falls back to the "app_name" resource.
				ins = context.getAssets().open("cpwrUEM-instr-runtime.properties");
				Properties props = new Properties();
				props.load(ins);
				tName = props.getProperty("cpwrUEM_startup.sApplId");
			}
			catch (Exception ex)
			{
				if (Global.DEBUG)
				{
					Log.i(LOGTAG, "Failed to load ElnetecUEM runtime property file ... " + ex.toString());
				}
			}
			finally
			{
				if (ins != null)
				{
					try
					{
						ins.close();
					}
					catch (IOException e)
					{
						// Ignore.
					}
				}
			}
		}
		return tName;
	}

	/**
	 * Retrieves the application name from the application context.
	 * 
	 * @param context Android application context
	 * @param appLabel application label from the runtime properties file
	 * @return application name
	 */
	public final String getAppName(Context context, String appLabel)
	{
		String tName = "Application name not yet resolved";
		// Resolution runs once; after applName is set, or without a context, the cached value
		// (possibly null) is returned.
		if (applName == null && context != null)
		{
			CharSequence tsName = null;
			// An empty or absent label means the standard "app_name" string resource is looked up.
			String label = (appLabel != null && appLabel.length() > 0) ? appLabel : "app_name";
			// Only resource references are resolved; any other label is used verbatim as the name.
			if (label.startsWith("@string") || "app_name".equals(label))
			{
				try
				{
					Resources resources = context.getResources();
					int nameId = resources.getIdentifier(label, "string", context.getPackageName());
					// getIdentifier returns 0 when the resource is missing, and getText then
					// throws, which lands in the fallback below.
					tsName = resources.getText(nameId);
				}
				catch (Exception ex)
				{
					Log.w(LOGTAG, "Failed to determine application name");
					if (applId != null)
					{
						tsName = applId;
					}
					else
					{
						tsName = context.getApplicationInfo().name;
					}
				}
			}
			else
			{
				tsName = label;
			}
			if (tsName != null)
			{
				// If every fallback yields null, applName stays null and a later call with a
				// context tries again.
				tName = applName = tsName.toString();
			}
		}
		else
		{
			tName = applName;
		}
		return tName;
	}

	/**
	 * Retrieves the application name already resolved.
	 * 
	 * @return application name
	 */
	public final String getAppName()
	{
		return getAppName(null, null);
	}

	/**
	 * Sets the application ID.
	 * 
	 * @param applId application ID
	 */
	public final void setAppId(String applId)
	{
		LcContext.applId = applId;
	}

	/**
	 * Retrieves the application ID.
	 * 
	 * @return application ID
	 */
	public final String getAppId()
	{
		return LcContext.applId;
	}

	/**
	 * Retrieves the single instance of the application life cycle context.
	 * 
	 * @return an object of {@link LcContext}
	 */
	public static LcContext getInstance()
	{
		if (theInstance == null)
		{
			theInstance = new LcContext();
		}
		return theInstance;
	}

	/**
	 * Checks whether automatic life cycle monitoring is in effect or not
	 * 
	 * @return true if lifecycle callbacks are active
	 */
	public final boolean isLifecycleInEffect()
	{
		return (lifecycleCB != null);
	}

	/**
	 * Sets the capture or ignore mode of the lifecycle data
	 * 
	 * @param mode true to capture lifecycle data, false to ignore it
	 */
	public final void setCaptureMode(boolean mode)
	{
		captureMode.set(mode);
	}

	/**
	 * Checks the current lifecycle data capture mode of the application
	 * 
	 * @return lifecycle data capture mode for the application
	 */
	public final boolean getCaptureMode()
	{
		return captureMode.get();
	}

	/**
	 * Retrieves the activity LcCallbacks instance
	 * 
	 * @return an instance of {@link LcCallbacks}
	 */
	public final LcCallbacks getActivityLcCallbacks()
	{
		return lifecycleCB;
	}

	/**
	 * Resets the lifecycle data.
	 */
	public final synchronized void resetLifecycleData()
	{
		// Actions are closed before the session identifier changes, while they can still be
		// tracked under the old ids.
		forceCloseActiveActions("resetLifecycle");
		Utility.resetEventSeqNum();
		sessionIdentifier.incrementAndGet();
	}

	/**
	 * Retrieves the current (top) action
	 * 
	 * @return an object of {@link UemAction}
	 */
	public final UemAction getCurrentAction()
	{
		UemAction currentAction = null;
		try
		{
			// lastElement throws on an empty vector; that case is reported as no current action.
			currentAction = actionVector.lastElement();
		}
		catch (Exception ex)
		{
			currentAction = null;
		}
		return currentAction;
	}

	final void enterAppStartAction()
	{
		if (getCaptureMode())
		{
			// The local name shadows the static field on purpose of reading the resolved value
			// through getAppName.
			String applName = getAppName();
			String actName = "AppStart " + applName;
			LcAction appStartAction = LcAction.enterAction(actName);
			appStartAction.setLcEventType(5);
			appStartAction.setApplicationName(applName);
			// Only one app-start action is tracked; a second enter overwrites the map entry while
			// the old one stays in the vector.
			actionMap.put(APPSTART_ACTION, appStartAction);
			actionVector.add(appStartAction);
			Log.d(LOGTAG, "Created app-start action " + actName);
		}
	}

	final void leaveAppStartAction()
	{
		LcAction appStartAction = actionMap.remove(APPSTART_ACTION);
		if (appStartAction != null)
		{
			appStartAction.leaveAction();
			actionVector.remove(appStartAction);
			Log.d(LOGTAG, "Ended app-start action");
		}
	}

	final void enterAction(Activity activity, LcState state)
	{
		if (activity != null && getCaptureMode())
		{
			String id = getId(activity);
			LcAction lifecycleAction = actionMap.get(id);
			// Repeated start/resume callbacks for the same activity reuse the open action instead
			// of nesting a new one.
			if (lifecycleAction == null)
			{
				lifecycleAction = LcAction.enterAction(getActionName(activity, state));
				lifecycleAction.setActivityName(activity.getClass().getSimpleName());
				switch (state)
				{
					case onActivityCreate:
						lifecycleAction.setLcEventType(6);
					break;
					case onActivityStart:
					case onActivityResume:
					case onActivityRestart:
						lifecycleAction.setLcEventType(26);
					break;
					default:
					break;
				}
				actionMap.put(id, lifecycleAction);
				actionVector.add(lifecycleAction);
				logMsg("Created new action " + id, state);
			}
			else
			{
				logMsg(id + " action already exists", state);
			}
		}
	}

	/**
	 * Leaving ignores capture mode, so actions opened before capture was switched off can still be
	 * closed.
	 */
	final void leaveAction(Activity activity, LcState state)
	{
		if (activity != null)
		{
			String id = getId(activity);
			LcAction lifecycleAction = actionMap.remove(id);
			if (lifecycleAction != null)
			{
				lifecycleAction.leaveAction();
				actionVector.remove(lifecycleAction);
				logMsg("Ended action " + id, state);
			}
			else
			{
				logMsg(id + " action does not exist", state);
			}
		}
	}

	final void addEvent(Activity activity, LcState state)
	{
		if (activity != null && getCaptureMode())
		{
			String id = getId(activity);
			LcAction lifecycleAction = actionMap.get(id);
			// When the activity has no own action, the event is attached to the thread's current
			// action, if that one is a lifecycle action.
			if (lifecycleAction == null)
			{
				logMsg("Searching action " + id + " in thread local storage", state);
				try
				{
					lifecycleAction = (LcAction) ActionThreadLocal.getCurrentAction();
				}
				catch (ClassCastException ex)
				{
					logMsg("Unexpected non lifecycle action found for " + id, state);
				}
			}
			if (lifecycleAction != null)
			{
				lifecycleAction.addChildEvent(state.toString());
				logMsg("Added an event to action " + id, state);
			}
			else
			{
				logMsg(id + " action not found ... event not added", state);
			}
		}
	}

	final String getId(Activity activity)
	{
		// Example: an activity class Main with hash 1234 in session 2 gives "Main12342"; ids of
		// different triples may coincide after concatenation.
		return activity.getClass().getSimpleName() + activity.hashCode() + sessionIdentifier.get();
	}

	private String getActionName(Activity activity, LcState state)
	{
		String actionName = activity.getClass().getSimpleName();
		if (state == LcState.onActivityCreate)
		{
			actionName = "Display " + actionName;
		}
		else if (state == LcState.onActivityResume || state == LcState.onActivityStart)
		{
			actionName = "Redisplay " + actionName;
		}
		return actionName;
	}

	private void logMsg(String msg, LcState state)
	{
		Log.d(LOGTAG, msg + " ... " + state.toString());
	}

	/**
	 * Force closing all active actions.
	 */
	public final void forceCloseActiveActions(String reason)
	{
		Log.d(LOGTAG, "Thread " + Thread.currentThread().getName() + " ... force closed actions due to " + reason);
		ActionThreadLocal.closeAll();
	}
}
