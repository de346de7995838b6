/*
 * Binder that hands back the Service instance given at construction, so a bound client can call
 * that service directly.
 */
package com.dradatro.android.pushup.service;

import android.app.Service;
import android.os.Binder;

public class LocalBinder<T extends Service> extends Binder{
	private T instance;
	
	public LocalBinder(T instance) {
		super();
		this.instance = instance;
	}

	public T getService(){
		return this.instance;
	}
}
