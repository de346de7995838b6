// Stands in for React Native's device event module: the JavaScript module that native code emits
// events to, reached through ReactContext.getJSModule.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule
{
	public interface RCTDeviceEventEmitter
	{
		void emit(String eventName, Object data);
	}
}
