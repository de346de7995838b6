/*
 * Builds the app's settings screen from the preferences XML and then wires each entry in code. Pro
 * and non-pro builds differ: the notification entry either opens its settings screen or the
 * upgrade URL, and the "goPro" entry is removed in pro builds. The login entry's title and summary
 * come from the current user. The voice-feedback language list is filled at runtime from the
 * available language infos, and a shared change listener is attached to it. The start and stop
 * callbacks are forwarded to the tracking reporter so the activity's lifecycle is reported.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import java.util.List;

public class SettingsActivity extends SherlockPreferenceActivity
{
	/**
	 * Static, so every new instance overwrites the one shared value with the session key from the
	 * app configuration.
	 */
	static String sessionKey;

	/**
	 * Created in onCreate before setupLanguagePreference attaches it, so the language list never
	 * gets a null listener.
	 */
	private LanguagePreferenceListener languageListener;

	boolean changed=false;

	public SettingsActivity()
	{
		// Runs at construction, before onCreate, so the key reflects the configuration at the
		// moment the activity is instantiated.
		sessionKey = ApplicationStatus.getInstance().getAppConfiguration().getSessionKey();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		this.setTitle(getResources().getString(R.string.settings));

		// Must come before every findPreference call below, which look up keys defined in this
		// XML.
		addPreferencesFromResource(R.xml.preferences);
		languageListener = new LanguagePreferenceListener(this);
		
		// Sets the login entry's title and summary once here, based on the user state at creation
		// time.
		updateLoginPreference();

		Preference prefNotification=(Preference)this.findPreference("Notification");

		// Non-pro builds append " [PRO]" to the title and point the entry at the upgrade URL
		// through ACTION_VIEW, so tapping it opens that URL instead of
		// NotificationSettingsActivity.
		if(AppFlags.getInstance().isProVersion() == false)
		{	
			prefNotification.setTitle(prefNotification.getTitle()+" [PRO]");				
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AppFlags.getInstance().getUpgradeUrl()));			
			prefNotification.setIntent(i);	
		}
		else
		{
			prefNotification.setIntent(new Intent(this,NotificationSettingsActivity.class));
		}

		findPreference("trainingEntryPoint").setIntent(new Intent(this, EntryPointDialogActivity.class));
		
		Preference pref = findPreference("goPro");
		// This check reads the app configuration's isPro, not AppFlags.isProVersion as used for
		// the notification entry.
		if (!ApplicationStatus.getInstance().getAppConfiguration().isPro()) 
		{
			pref.setIntent(new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse(AppFlags.getInstance().getUpgradeUrl())));
		}
		else 
		{
			// Pro builds drop the entry from the screen, because there is nothing to upgrade to.
			getPreferenceScreen().removePreference(pref);
		}


		// Setup true username/ password field texts
		findPreference("login").setOnPreferenceClickListener(new LoginClickListener(this));

		// Che reset training plan click
		findPreference("resetTrainingPlan").setOnPreferenceClickListener(new ResetTrainingPlanClickListener(this));

		// Social Network click
		findPreference("social_network_accounts").setOnPreferenceClickListener(new SocialNetworkClickListener(this));

		// Rate us click
		findPreference("rate_us").setOnPreferenceClickListener(new RateClickListener(this));

		// Update rate button
		AppFlags.getInstance();
		// A title set in code replaces whatever title the XML gave this entry.
		findPreference("rate_us").setTitle(R.string.settings_rate_google);

		// feedback click
		findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));


		// About button
		findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));


		// exit button
		findPreference("exit").setOnPreferenceClickListener(new ExitClickListener(this));

		// setup invite button
		findPreference("invite").setOnPreferenceClickListener(new InviteClickListener(this));

		// like button
		findPreference("like_button").setOnPreferenceClickListener(new LikeClickListener(this));
		// Runs last so the language listener created above already exists.
		setupLanguagePreference("vf_selected_language");
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		((ActivityLifecycleListener)ApplicationStatus.getInstance().getAppConfiguration().getTrackingReporter()).activityStarted(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		((ActivityLifecycleListener)ApplicationStatus.getInstance().getAppConfiguration().getTrackingReporter()).activityStopped(this);
	}


	/**
	 * Turns each language info into a display label and an id string for the list, sets the first
	 * id as the default, and applies the stored selection.
	 */
	private void setupLanguagePreference(String preferenceKey)
	{
		ListPreference languagePreference = (ListPreference) findPreference(preferenceKey);
		PushUpVoiceFeedbackSettings vfSettings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();

		// gather entries and entry values for the listpreference
		List<VoiceFeedbackLanguageInfo> languageInfo = vfSettings.getLanguageInfos();
		// Parallel arrays: entries[i] is the label shown for the id stored in entryValues[i].
		CharSequence[] entries = new CharSequence[languageInfo.size()];
		CharSequence[] entryValues = new CharSequence[languageInfo.size()];
		String gender = null;
		String male = getString(R.string.settings_male);
		String female = getString(R.string.settings_female);
		VoiceFeedbackLanguageInfo lang;
		for (int i=0; i<languageInfo.size(); ++i)
		{
			lang = languageInfo.get(i);
			// A gender value of 2 picks the male label and any other value picks the female one.
			// For example, an info with id 5 and gender 2 yields the entry "<long name> (<male
			// label>)" with the value "5".
			gender = (lang.getGender()==2)?male:female;
			entries[i] = new StringBuilder(String.valueOf(lang.getLanguageLongFormat(this))).append(" (").append(gender).append(")").toString();
			entryValues[i] = String.valueOf(lang.getId());
		}
		// add the entries to the preference
		languagePreference.setEntryValues(entryValues);
		languagePreference.setEntries(entries);
		if (languageInfo.size() > 0)
		{
			// An empty list sets no default and leaves both arrays empty.
			languagePreference.setDefaultValue(languageInfo.get(0).getId());
		}
		languagePreference.setOnPreferenceChangeListener(languageListener);

		// With no selection, the value and summary are not set in code here.
		VoiceFeedbackLanguageInfo selectedLanguage = vfSettings.selectedLanguageInfo.get();
		if (selectedLanguage != null)
		{
			String id = String.valueOf(selectedLanguage.getId());
			languagePreference.setValue(id);
			languagePreference.setSummary(getLanguageSummary(selectedLanguage));
		}
	}

	/**
	 * Builds the same "<long name> (<gender label>)" text as the list entries, adding " (<update
	 * available text>)" when the info reports an update.
	 */
	String getLanguageSummary(VoiceFeedbackLanguageInfo lang)
	{
		String male = getString(R.string.settings_male);
		String female = getString(R.string.settings_female);
		String result = new StringBuilder(String.valueOf(lang.getLanguageLongFormat(this))).append(" (")
				.append((lang.getGender()==2)?male:female).append(")").toString();
		if (lang.isUpdateAvailable())
		{
			result += String.format(" (%s)", getString(R.string.update_available));
		}
		return result;
	}

	final void updateLoginPreference()
	{
		// The title and summary are chosen only from this user object's login state and login
		// type.
		User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();

		// Setup true username/ password field texts
		if(user.isUserLoggedIn())
		{
			findPreference("login").setTitle(R.string.logout);
			StringBuilder sb = new StringBuilder();
			sb.append(user.firstName.get());
			sb.append(" ");
			sb.append(user.lastName.get());

			sb.append(" (");
			
			// Accounts using email login show their email in the parentheses, and other logins
			// show the facebook label, for example "First Last (<facebook label>)".
			if (user.isDradatroLogin())
			{
				sb.append(user.email.get());
			}
			else 
			{
				sb.append(getString(R.string.facebook));
			}

			sb.append(")");

			findPreference("login").setSummary(sb);
		}
		else
		{
			findPreference("login").setTitle(R.string.login);
			// An empty summary clears any user details left from an earlier logged-in state.
			findPreference("login").setSummary("");
		}
	}


}
