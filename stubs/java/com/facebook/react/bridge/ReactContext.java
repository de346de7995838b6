// Stands in for React Native's Java bridge (not on Maven Central as a jar): the context a native
// module runs in. JavaScript can't run here, so the calls that modules make on JavaScript modules
// (such as event emits) are recorded in jsCalls, each as the method name followed by its arguments.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper
{
	public final List<List<Object>> jsCalls = new CopyOnWriteArrayList<List<Object>>();

	public ReactContext(Context base)
	{
		super(base);
	}

	public <T> T getJSModule(Class<T> jsInterface)
	{
		return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] { jsInterface }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				List<Object> call = new ArrayList<Object>();
				call.add(method.getName());
				if (args != null)
				{
					call.addAll(Arrays.asList(args));
				}
				jsCalls.add(call);
				return null;
			}
		}));
	}
}
