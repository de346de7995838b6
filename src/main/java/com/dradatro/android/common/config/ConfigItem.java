package com.dradatro.android.common.config;

/**
 * An entry of an app's own configuration screen; apps without one give none.
 */
public class ConfigItem {
}
