/*
 * Keeps the last weather reading, with the place and time it was fetched for, in seven
 * SettingObservable values, each under its own string key with a default. updateCache writes all
 * of them at once, updateTimestamp refreshes only the time, and the getters read them back.
 * isCacheValid decides whether the stored reading may be reused for a new location. It does so by
 * checking the reading's age against the app's weather timeout and its distance against a 25 km
 * limit.
 */
package com.dradatro.android.common.viewmodel;

import android.location.Location;

import com.dradatro.android.common.util.WindDirection;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.binding.SettingObservable;

public class WeatherCache {
	private static final String KEY_LONGITUDE = "weather_lon";
	private static final String KEY_LATITUDE = "weather_lat";
	private static final String KEY_TEMPERATURE = "weather_temperature";
	private static final String KEY_CONDITION = "weather_condition";
	private static final String KEY_WIND_DIRECTION = "weather_wind_direciton";
	private static final String KEY_WIND_SPEED = "weather_wind_speed";
	private static final String KEY_TIMESTAMP = "weather_timestamp";

	private static final String TAG = WeatherCache.class.getSimpleName();
	private static final int MAX_DIFFERENCE = 25000; // 25km
	
	/**
	 * Each value is read and written through its SettingObservable, and falls back to the default
	 * given here until the first updateCache, so a fresh cache reports position 0,0 and a
	 * timestamp of -1.
	 */
	private final SettingObservable<Double> longitude = new SettingObservable<Double>(Double.class,KEY_LONGITUDE,0.0,SettingObservable.mapperDouble);
	private final SettingObservable<Double> latitude = new SettingObservable<Double>(Double.class,KEY_LATITUDE,0.0,SettingObservable.mapperDouble);
	private final SettingObservable<Integer> condition = new SettingObservable<Integer>(Integer.class,KEY_CONDITION,-1);
	private final SettingObservable<Float> temperature = new SettingObservable<Float>(Float.class,KEY_TEMPERATURE,-300f);
	private final SettingObservable<Long> timestamp = new SettingObservable<Long>(Long.class,KEY_TIMESTAMP,-1l);
	private final SettingObservable<Float> windSpeed = new SettingObservable<Float>(Float.class,KEY_WIND_SPEED,-1f);
	private final SettingObservable<String> windDirection = new SettingObservable<String>(String.class,KEY_WIND_DIRECTION,WindDirection.North.name());
	
	/**
	 * Returns false for a null location. Otherwise the cache is valid only if both the age check
	 * and the distance check pass. Reading the view model singleton means the app settings must
	 * already be set up.
	 */
	public boolean isCacheValid(Location location) {
		if (location != null) {
			long currentTime = System.currentTimeMillis();
			boolean timeDiffValid = false;
			boolean locationDiffValid = false;
			
			// The provider name only labels this throwaway Location; it serves to let distanceTo
			// measure from the cached coordinates.
			Location lastLocation = new Location("tmp");
			lastLocation.setLongitude(longitude.get());
			lastLocation.setLatitude(latitude.get());  
			
			// The difference is taken from System.currentTimeMillis, so it is in milliseconds;
			// with the default timestamp of -1 it is roughly the whole epoch time, which fails any
			// ordinary timeout.
			long diffInSeconds = (currentTime-timestamp.get());
			float diffInMeters = lastLocation.distanceTo(location);
			// The timeout setting is scaled by 1000 before comparing. With a timeout of 1800, a
			// reading stored 600000 ms ago passes (600000 <= 1800000), and one stored 2000000 ms
			// ago fails.
			timeDiffValid = diffInSeconds <= ViewModel.getInstance().getSettingsViewModel().getAppSettings().weatherTimeOut.get()*1000;
			// Exactly 25000 m still counts as valid; 25001 m does not.
			locationDiffValid = ((diffInMeters > MAX_DIFFERENCE) == false);

			boolean valid = timeDiffValid && locationDiffValid;
			Logger.debug(TAG, "check cache, valid: "+valid);
			return valid;
		}
		return false;
	}

	public float getTemerature() {
		return temperature.get();
	}

	public int getCondition() {
		return condition.get();
	}

	public double getLatitude() {
		return latitude.get();
	}
	
	public double getLongitude() {
		return longitude.get();
	}

	public float getWindSpeed() {
		return windSpeed.get();
	}

	/**
	 * A stored name that matches no WindDirection constant is swallowed by the catch, and the
	 * result falls back to North.
	 */
	public WindDirection getWindDirection() {
		WindDirection dir = WindDirection.North;
		try {
			dir = WindDirection.valueOf(windDirection.get());
		} catch (Exception ex) {}
		return dir;
	}

	/**
	 * windDirection must not be null, since its name() is stored. The timestamp written here is
	 * the one isCacheValid measures age from.
	 */
	public void updateCache(double latitude, double longitude, int condition, float temperature, float windSpeed, WindDirection windDirection, long timestamp) {
		Logger.debug(TAG, "update cache");
		this.latitude.set(latitude);
		this.longitude.set(longitude);
		this.condition.set(condition);
		this.temperature.set(temperature);
		this.windSpeed.set(windSpeed);
		this.windDirection.set(windDirection.name());
		this.timestamp.set(timestamp);
	}

	/**
	 * Moves only the fetch time, so the cached reading is treated as fresh again without changing
	 * its data or its location.
	 */
	public void updateTimestamp(long timestamp) {
		this.timestamp.set(timestamp);
	}
}
