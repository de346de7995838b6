/*
 * Converts a JSON object into a React Native bridge map, descending into nested objects one level
 * at a time.
 */
package com.dradatro.android.content;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns JSON into bridge values.
 */
public class JsonUtils {

    /**
     * The strings, numbers, booleans and objects of a JSON object, as a bridge map.
     */
    public static WritableMap toWritableMap(JSONObject json) {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt gives the raw value; a value that matches none of the branches below, such as a
            // JSONArray or JSONObject.NULL, leaves its key out of the map.
            Object value = json.opt(key);
            if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Number) {
                // Every number becomes a double, so an int 3 arrives on the bridge as 3.0.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONObject) {
                map.putMap(key, toWritableMap((JSONObject) value));
            }
        }
        return map;
    }
}
