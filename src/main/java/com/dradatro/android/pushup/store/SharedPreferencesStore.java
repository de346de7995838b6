/*
 * Keeps three boolean flags in a private SharedPreferences file and loads them once into fields
 * when the single instance is created. Reads return the cached field, and each setter commits the
 * new value to the file before updating the field, so both stay in step as long as all writes go
 * through this class. Every flag reads as true when no value has been stored yet.
 */
package com.dradatro.android.pushup.store;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStore {

	private static final String STORE_PUSH_UP = "store_dradatro_push_up";
	
	private static final String KEY_FIRST_APP_LAUNCH = "first_app_launch";
	
	private static final String KEY_SHOW_INSTRUCTION_DIALOG = "show_instruction_dialog";
	
	private static final String KEY_SHOW_USAGE_DIALOG = "show_usage_dialog";
	
	// this handler has no context as variable
	private static SharedPreferencesStore instance = null;
	// this preferences needs the context only to load the shared preferences
	private SharedPreferences preferences;
	
	private boolean firstAppLaunch, showInstructionDialog, showUsageDialog;
	
	private SharedPreferencesStore(Context context) {
		// Only the Context passed on the first getInstance call is used; later calls return the
		// existing instance and ignore their argument.
		this.preferences = context.getSharedPreferences(STORE_PUSH_UP, Context.MODE_PRIVATE);
		loadSettings();
	}
	
	public static SharedPreferencesStore getInstance(Context context) {
		if(instance == null) {
			instance = new SharedPreferencesStore(context);
		}
		
		return instance;
	}
	
	private void loadSettings() {
		loadFirstAppLaunch();
		loadShowInstructionDialog();
		loadShowUsageDialog();
	}
	
	private void loadFirstAppLaunch() {
		// A missing key reads as true, so a fresh install reports a first launch until
		// setFirstAppLaunch(false) is called.
		boolean firstAppLaunch = preferences.getBoolean(KEY_FIRST_APP_LAUNCH, true);
		this.firstAppLaunch = firstAppLaunch;
	}
	
	public boolean isFirstAppLaunch() {
		return this.firstAppLaunch;
	}
	
	public void setFirstAppLaunch(boolean firstAppLaunch) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_FIRST_APP_LAUNCH, firstAppLaunch);
		// commit writes synchronously, so the file is saved before the cached field below changes.
		editor.commit();
		
		this.firstAppLaunch = firstAppLaunch;
	}
	
	private void loadShowInstructionDialog() {
		boolean showInstructionDialog = preferences.getBoolean(KEY_SHOW_INSTRUCTION_DIALOG, true);
		this.showInstructionDialog = showInstructionDialog;
	}
	
	public boolean isShowInstructionDialog() {
		return this.showInstructionDialog;
	}
	
	public void setShowInstructionDialog(boolean showInstructionDialog) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_SHOW_INSTRUCTION_DIALOG, showInstructionDialog);
		// Same order as the other setters: the file is written first, then the field.
		editor.commit();
		
		this.showInstructionDialog = showInstructionDialog;
	}
	
	private void loadShowUsageDialog() {
		boolean showUsageDialog = preferences.getBoolean(KEY_SHOW_USAGE_DIALOG, true);
		this.showUsageDialog = showUsageDialog;
	}
	
	public boolean isShowUsageDialog() {
		return this.showUsageDialog;
	}
	
	public void setShowUsageDialog(boolean showUsageDialog) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_SHOW_USAGE_DIALOG, showUsageDialog);
		// After this, isShowUsageDialog returns the new value without reading the file again.
		editor.commit();
		
		this.showUsageDialog = showUsageDialog;
	}
}
