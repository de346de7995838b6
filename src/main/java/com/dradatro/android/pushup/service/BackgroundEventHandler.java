/*
 * Runs an owner object's handler methods on a background thread, one queued event at a time.
 * Events passed to addNewMessage go into a blocking queue, and the thread started by start is
 * woken with notify, polls one event and looks up the delegates registered for that event's class.
 * Each delegate calls the owner's named method through reflection when it has no filter or its
 * filter accepts the event. Registration finds methods by name, with the event class as their
 * single parameter type.
 */
package com.dradatro.android.pushup.service;

import android.util.Log;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.filter.EventFilter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackgroundEventHandler implements Runnable{
	
	/**
	 * Pairs a reflected handler method with an optional filter, and keeps the method name so that
	 * unregistering can match the delegate.
	 */
	public static class BackgroundDelegate<T extends Event>{
		private Method function;
		private EventFilter<T> filter;		
		private String methodName;
		
		public BackgroundDelegate(Method function, EventFilter<T> filter,String methodName) {
			super();
			this.function = function;
			this.filter = filter;
			this.methodName = methodName;
		}
		
		/**
		 * A null filter means every event of the registered class is delivered.
		 */
		public void fire(T event,Object owner) throws Exception {
			if (filter == null || filter.isRelevantEvent(event))
				this.function.invoke(owner, event);
		}
	
		@Override
		public boolean equals(Object o) {
			String mehtodName = (String)o;
			return methodName.equals(mehtodName);
		}	
		
		
	}
	
	private boolean running = false;
	
	// the object of the delegate function, where the function is defined 
	private Object owner; 
	
	
	private Map<Class<? extends Event>, List<BackgroundDelegate<? extends Event>>> internalMap;
	private BlockingQueue<Event> queueItems;
	private String name;


	public BackgroundEventHandler(Object owner, String name) {
		super();
		this.owner = owner;
		internalMap = new HashMap<Class<? extends Event>, List<BackgroundDelegate<? extends Event>>>();
		queueItems = new LinkedBlockingQueue<Event>();
		this.name = name;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Event> void registerInternalDispatcher(Class<T> message, String methodName, EventFilter<T> filter){
		try
		{
			if (!internalMap.containsKey(message)){
				internalMap.put(message, new ArrayList<BackgroundEventHandler.BackgroundDelegate<? extends Event>>());
			}
			
			// getDeclaredMethod only finds methods declared on the owner's own class that take
			// exactly the registered type, and a missing method is rethrown as a RuntimeException.
			// Registering the same name twice adds two delegates, so the method then runs twice
			// per event.
			internalMap.get(message).add(new BackgroundDelegate<T>(owner.getClass().getDeclaredMethod(methodName, message), filter,methodName));
		}
		catch (Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public <T extends Event> void unregisterInternalDispatcher(Class<T> message, String methodName){
		if (internalMap.containsKey(message)){
			try
			{
				// delegates compare equal to their method name
				Iterator<BackgroundDelegate<? extends Event>> iterator = internalMap.get(message).iterator();
				while (iterator.hasNext()){
					// Every delegate with that name is removed, so duplicates go together.
					if (iterator.next().equals(methodName)){
						iterator.remove();
					}
				}
			}
			catch (Exception e){
				throw new RuntimeException(e);
			}
		}		
	}
	
	@SuppressWarnings("unchecked")
	private void handleNewMessage(Event msg){
		try {
			// The lookup uses the event's exact runtime class, so a subclass event does not reach
			// handlers registered for its parent type.
			for (BackgroundDelegate<? extends Event> bgDg : internalMap.get(msg.getClass())){
				((BackgroundDelegate<Event>)bgDg).fire(msg, this.owner);
			}			
		}
		catch (Exception e){
			Log.e("dradatro Push Up","Error while handling new message in background event handler",e);
		}
	}
	
	public void start(){
		this.running = true;
		Thread thread = new Thread(this, name);
		thread.start();
	}
	
	public void stop(){
		synchronized (this) {
			this.running = false;
			// Wakes the worker if it is waiting, so the loop sees running is false and ends.
			this.notify();
		}
	}	

	@Override
	public void run() {
		while (running){
			// wait until there are some items available or the handler is stopped
			synchronized (this) {
				// The emptiness check runs inside the same monitor that addNewMessage holds while
				// adding and notifying, so a notify cannot land between the check and the wait.
				if (running && this.queueItems.isEmpty()){
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			
			// Only one event is handled per pass, and the queue is checked again before any wait,
			// so a backlog drains without further notifies.
			if (running && !queueItems.isEmpty()){
				try{
					this.handleNewMessage(queueItems.poll());
				}
				catch (Exception e){
					this.running = false;
				}
			}
		}
	}

	public void addNewMessage(Event _msg){
		synchronized (this) {
			queueItems.add(_msg);
			this.notify();			
		}
	}
	
	public boolean isRunning(){
		return this.running;
	}

}
