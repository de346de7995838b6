package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageProvider;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class VoiceLanguageDownloadTest extends ServiceStandInTestBase {

	// as on a device: the provider is there and storage is mounted
	@Before
	public void prepareDevice() {
		// Registers the provider under the pro edition's authority so that provider queries made
		// by the settings screen resolve.
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// the view model outlives a test: the next one starts with the built-in voice again
	@After
	public void selectBuiltInVoice() {
		PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageId.set(1);
	}

	@Test
	public void aPickedVoiceIsDownloadedStoredAndSelected() throws Exception {
		final SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		ListPreference languages = (ListPreference) settings.findPreference("vf_selected_language");
		// The list offers five voices; the built-in one has id 1.
		assertEquals(5, languages.getEntries().length);
		assertEquals("English (female)", languages.getSummary().toString()); // the built-in voice is up to date

		// The listener returns false, so the preference does not store the value itself; the value
		// "2" checked at the end must come from the app once the download is done.
		assertFalse(languages.getOnPreferenceChangeListener().onPreferenceChange(languages, "2")); // German
		await(new Callable<Boolean>() {
			public Boolean call() {
				return VoiceLanguageProvider.getInstance(settings).getLanguageInfo("de").isAvailable.get();
			}
		});

		File voice = new File(Environment.getExternalStorageDirectory(), "dradatro/voices/de");
		assertTrue(new File(voice, "12.mp3").isFile());
		assertTrue(new File(voice, "toGo0.mp3").isFile());
		assertEquals(2, (int) VoiceLanguageProvider.getInstance(settings).getLanguageInfo("de").version.get());
		assertEquals(2, (int) PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageId.get());
		assertEquals("2", languages.getValue());
	}

	@Test
	public void aVoiceSentWithoutItsLengthIsDownloadedToo() throws Exception {
		services.voices.setLengthSent(false);
		final SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		ListPreference languages = (ListPreference) settings.findPreference("vf_selected_language");

		assertFalse(languages.getOnPreferenceChangeListener().onPreferenceChange(languages, "3")); // Spanish
		await(new Callable<Boolean>() {
			public Boolean call() {
				return VoiceLanguageProvider.getInstance(settings).getLanguageInfo("es").isAvailable.get();
			}
		});

		assertTrue(new File(Environment.getExternalStorageDirectory(), "dradatro/voices/es/12.mp3").isFile());
	}

	@Test
	public void aVoiceTheHostDoesNotHaveStaysUnavailable() throws Exception {
		services.voices.getVoices().remove("it1");
		final SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		ListPreference languages = (ListPreference) settings.findPreference("vf_selected_language");

		assertFalse(languages.getOnPreferenceChangeListener().onPreferenceChange(languages, "4")); // Italian
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});

		// The failure is shown once as a toast, and nothing changes: no directory is made and the
		// built-in voice (id 1) stays selected.
		assertEquals(settings.getString(R.string.settings_language_not_available), ShadowToast.getTextOfLatestToast());
		VoiceFeedbackLanguageInfo italian = VoiceLanguageProvider.getInstance(settings).getLanguageInfo("it");
		assertFalse(italian.isAvailable.get());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "dradatro/voices/it").exists());
		assertEquals(1, (int) PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageId.get());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	// the download and the unpacking run in the background; their results come back on the main looper
	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 300 times at 50 ms, about 15 s in total, and does not fail on timeout; the
		// assertions after it do. The extra 200 ms and idle let the posts that follow the
		// condition land.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
