/*
 * Binds an observable value to a key in the default `SharedPreferences`, so that each set writes
 * the value through to storage and a new instance starts from the stored value.
 * `initializeSetting` must be called before any instance is created, because the constructor reads
 * from the static `sharedPref`. Float, Integer, Long, Boolean and String values are stored
 * natively; other types need a `SettingValueMapper` that turns them to and from strings, and the
 * static mappers cover Integer, Float, Double and CharSequence. Every instance is registered by
 * key, so `updateSetting` can set a value by its key alone. A dirty flag records whether the value
 * has changed since construction or the last `setClean()`.
 */
package com.dradatro.android.common.util.binding;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.common.util.SettingValueMapper;
import com.dradatro.android.common.util.debug.Log;

import gueei.binding.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public class SettingObservable<T> extends Observable<T> {
	
	/**
	 * Parses stored strings, so a stored value that is not a valid integer makes `to` throw
	 * `NumberFormatException`.
	 */
	public static SettingValueMapper<Integer> mapperInt = new SettingValueMapper<Integer>() {
		
		@Override
		public Integer to(String value) {
			return Integer.parseInt(value);
		}
		
		@Override
		public String from(Integer value) {
			return value.toString();
		}
	};
	
	public static SettingValueMapper<Float> mapperFloat = new SettingValueMapper<Float>() {
		
		@Override
		public Float to(String value) {
			return Float.parseFloat(value);
		}
		
		@Override
		public String from(Float value) {
			return value.toString();
		}
	};
	
	public static SettingValueMapper<Double> mapperDouble = new SettingValueMapper<Double>() {
		
		@Override
		public Double to(String value) {
			return Double.parseDouble(value);
		}
		
		@Override
		public String from(Double value) {
			return value.toString();
		}
	};
	
	public static SettingValueMapper<CharSequence> mapperCharSequence = new SettingValueMapper<CharSequence>() {
		
		@Override
		public CharSequence to(String value) {
			return value;
		}
		
		@Override
		public String from(CharSequence value) {
			return value.toString();
		}
	};
	
	private static SharedPreferences sharedPref;
	/**
	 * Keyed by setting key; a second instance with the same key replaces the first one here.
	 */
	private static Map<String, SettingObservable<?>> settingsMap = new HashMap<String, SettingObservable<?>>();
	
	private String settingKey; 
	private T defaultValue;
	private SettingValueMapper<T> mapper;
	private boolean dirty;
	private boolean setClean = false;
	
	public static Set<String> getSettingKeys(){
		return settingsMap.keySet();
	}
	
	/**
	 * The key must belong to a constructed instance, otherwise the lookup returns null and `set`
	 * fails; the value is cast without a check to that instance's type.
	 */
	public static <E> void updateSetting(String key, E newValue){
		Log.i("shared-preferences", key + " " +settingsMap.get(key));
		@SuppressWarnings("unchecked")
		SettingObservable<E> setting = (SettingObservable<E>) settingsMap.get(key);
		setting.set(newValue);
	}

	public static void initializeSetting(Context context){
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private void checkDataType(Class<T> type) {
		if (type.getClass().equals(String.class.getName())) {
			return;
		}
		
		if (type.getClass().equals(Float.class.getName())) {
			return;
		}
		
		if (type.getClass().equals(Integer.class.getName())) {
			return;
		}
		
		if (type.getClass().equals(Long.class.getName())) {
			return;
		}
		
		if (type.getClass().getName().equals(Boolean.class.getName())) {
			return;
		}
		
		throw new RuntimeException("no mapper defined for settings datatype: "+type.getName());
	}
	
	public SettingObservable(Class<T> type, String settingsKey, T defaultValue) {
		this(type, settingsKey, defaultValue, null);
	}
	
	/**
	 * Registers itself, loads the stored value or the default without notifying observers, and
	 * then clears `dirty`.
	 */
	public SettingObservable(Class<T> type, String settingsKey, T defaultValue, SettingValueMapper<T> mapper) {
		super(type);
		
		this.settingKey = settingsKey;
		SettingObservable.settingsMap.put(this.settingKey, this); 
		this.defaultValue = defaultValue;
		this.mapper = mapper;
		loadValue();
		
		dirty = false;
	}

	private void setSetting(T newValue) {
		super.setWithoutNotify(newValue);
	}
	
	private final void storeValue(T newValue, boolean force)
	{
		if (mapper == null) {
			if (newValue instanceof Float) {
				Float f = (Float) newValue;
				// `commit` writes synchronously, so the value is stored before observers are
				// notified in `doSetValue`.
				sharedPref.edit().putFloat(this.settingKey, f).commit();
			} else if (newValue instanceof Integer) {
				Integer i = (Integer) newValue;
				sharedPref.edit().putInt(this.settingKey, i).commit();
			} else if (newValue instanceof String) {
				String s = (String) newValue;
				sharedPref.edit().putString(this.settingKey, s).commit();
			} else if (newValue instanceof Long) {
				Long l = (Long) newValue;
				sharedPref.edit().putLong(this.settingKey, l).commit();
			} else if (newValue instanceof Boolean) {
				Boolean b = (Boolean) newValue;
				sharedPref.edit().putBoolean(this.settingKey, b).commit();
			}
		} else {
			// Mapped types are always stored as strings, whatever their Java type.
			String v = mapper.from(newValue);
			sharedPref.edit().putString(this.settingKey, v).commit();
		}
	}
	
	@SuppressWarnings("unchecked")
	private final void loadValue()
	{
		// Without a mapper, a type other than the five handled here leaves the value unloaded.
		if (mapper == null) {
			if (this.getType().equals(Float.class)) {
				setSetting((T)(Float)sharedPref.getFloat(this.settingKey, (Float) defaultValue));
			} else if (this.getType().equals(Integer.class)) {
				setSetting((T)(Integer)sharedPref.getInt(this.settingKey, (Integer) defaultValue));
			} else if (this.getType().equals(Long.class)) {
				setSetting((T)(Long)sharedPref.getLong(this.settingKey, (Long) defaultValue));
			} else if (this.getType().equals(Boolean.class)) {
				setSetting((T)(Boolean)sharedPref.getBoolean(this.settingKey, (Boolean) defaultValue));
			} else if (this.getType().equals(String.class)) {
				setSetting((T)(String)sharedPref.getString(this.settingKey, (String) defaultValue));
			} 
		} else {
			// The default is passed through `toString`, so it must be non-null and readable again
			// by `mapper.to` when the key is missing.
			setSetting(mapper.to(sharedPref.getString(this.settingKey, defaultValue.toString())));
		}
	}

	@Override
	protected void doSetValue(T object, Collection<Object> initiators) {
		// Setting null stores and publishes the default instead.
		if (object == null) {
			object = defaultValue;
		}
		if (!setClean) {
			T oldObject = get();
			if (oldObject != null) {
				// Once set, `dirty` stays true even if the value is changed back, until
				// `setClean()` resets it.
				if (!dirty) {
					dirty = !oldObject.equals(object);
				}
			}
		}
		// Every set is written to preferences before observers are notified.
		storeValue(object, true);
		super.doSetValue(object, initiators);
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setClean() {
		dirty = false;
	}

	@Override
	public T get() {
		return super.get();
	}
	
	/**
	 * Changes only the in-memory value: nothing is stored, observers are not notified and `dirty`
	 * is not touched.
	 */
	public void restoreDefaultValue() {
		this.setSetting(defaultValue);
	}
	
	public void restoreDefaultValue(boolean flush) {
		// With `flush`, the default goes through the normal set path, so it is stored, published
		// and may mark the setting dirty.
		if (!flush) {
			restoreDefaultValue();
		} else {
			set(defaultValue);
		}
	}
	
	public T getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Stores and publishes the value like `set`, but does not mark it dirty; an existing dirty
	 * flag is left as it was.
	 */
	public void setClean(T value) {
		setClean = true;
		super.set(value);
		setClean = false;
	}
}
