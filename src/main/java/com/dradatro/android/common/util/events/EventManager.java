package com.dradatro.android.common.util.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands fired events to the observers registered for their class. An observer names the method
 * that is called with the event.
 */
public class EventManager {

	/**
	 * How the observer's method is looked up: EXACT takes the event class itself, SUPERCLASS_GENERIC
	 * takes any {@link Event}.
	 */
	public enum EventMethodCallType {
		EXACT, SUPERCLASS_GENERIC
	}

	private static EventManager instance;

	private final Map<Class<? extends Event>, List<Observer>> observers = new HashMap<Class<? extends Event>, List<Observer>>();

	private static class Observer {
		final Object target;
		final Method method;

		Observer(Object target, Method method) {
			this.target = target;
			this.method = method;
		}
	}

	public static synchronized EventManager getInstance() {
		if (instance == null)
			instance = new EventManager();
		return instance;
	}

	public void registerObserver(Object observer, String methodName, Class<? extends Event> eventClass) {
		registerObserver(observer, methodName, eventClass, EventMethodCallType.EXACT);
	}

	public synchronized void registerObserver(Object observer, String methodName, Class<? extends Event> eventClass, EventMethodCallType callType) {
		Class<?> parameterType = callType == EventMethodCallType.SUPERCLASS_GENERIC ? Event.class : eventClass;
		Method method = findMethod(observer.getClass(), methodName, parameterType);
		List<Observer> list = observers.get(eventClass);
		if (list == null) {
			list = new ArrayList<Observer>();
			observers.put(eventClass, list);
		}
		list.add(new Observer(observer, method));
	}

	public synchronized void unregisterObserver(Object observer, Class<? extends Event> eventClass) {
		List<Observer> list = observers.get(eventClass);
		if (list != null) {
			Iterator<Observer> iterator = list.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().target == observer)
					iterator.remove();
			}
		}
	}

	/**
	 * Calls every observer of the event's class on the calling thread.
	 */
	public void fire(Event event) {
		List<Observer> receivers;
		synchronized (this) {
			List<Observer> list = observers.get(event.getClass());
			if (list == null)
				return;
			receivers = new ArrayList<Observer>(list);
		}
		for (Observer observer : receivers) {
			try {
				observer.method.invoke(observer.target, event);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			}
		}
	}

	// the method may be declared by a superclass of the observer and need not be public
	private static Method findMethod(Class<?> observerClass, String methodName, Class<?> parameterType) {
		for (Class<?> c = observerClass; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(methodName, parameterType);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(observerClass.getName() + " has no method " + methodName + "(" + parameterType.getSimpleName() + ")");
	}
}
