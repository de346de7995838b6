/*
 * Checks which audio clips the voice feedback service plays for workout events, and in what order.
 * Before each test the service is created and registered as the target of binds to it. Workout
 * taps or events fired on the event manager then lead to clips being played. The tests read those
 * clips back from the log the player writes under its tag, in order. After each test the service
 * is destroyed and the shared voice settings are reset.
 */
package com.dradatro.android.pushup.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.activities.PushUpRecordActivity;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageProvider;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackServiceTest extends ServiceStandInTestBase {

	/**
	 * Created before and destroyed after each test; its binder is the one handed to activities
	 * that bind the service.
	 */
	private ServiceController<VoiceFeedbackService> service;

	// as on a device: the provider is there, storage is mounted, the ringer is on, and the workout's
	// bind reaches the service
	@Before
	public void createService() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		service = Robolectric.buildService(VoiceFeedbackService.class).create();
		// Any bind to the service's intent now gets this instance's binder, so the workout screen
		// talks to the created service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceFeedbackService.class),
				new ComponentName(app, VoiceFeedbackService.class), service.get().onBind(null));
	}

	// the view model outlives a test: the next one starts with the defaults again
	@After
	public void destroyService() {
		service.destroy();
		PushUpVoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		settings.enabled.set(true);
		settings.selectedLanguageId.set(1);
	}

	@Test
	public void countsOfAWorkoutAreSpokenWithTheBuiltInVoice() throws Exception {
		PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);
		// Four taps: one starts the set and three count, so the clips are 1, 2 and 3.
		for (int i = 0; i < 4; i++) {
			counter.performClick(); // the first tap starts the set, the others count
		}

		assertEquals(Arrays.asList("audio/en/1.mp3", "audio/en/2.mp3", "audio/en/3.mp3"), playedClips(3));
	}

	@Test
	public void aDownloadedVoiceIsReadFromStorageAndTheBeepFromTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		VoiceFeedbackLanguageInfo german = VoiceLanguageProvider.getInstance(app).getLanguageInfo("de");
		german.isAvailable.set(true);
		// Marks German as available and saves it, so selecting its id picks a downloaded voice;
		// only toGo0.mp3 is created on disk.
		VoiceLanguageProvider.getInstance(app).saveLanguage(german);
		String voices = Environment.getExternalStorageDirectory() + "/dradatro/voices";
		new File(voices + "/de").mkdirs();
		new File(voices + "/de/toGo0.mp3").createNewFile();
		PushUpVoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		settings.selectedLanguageId.set(german.getId());

		EventManager.getInstance().fire(new PushButtonEvent());
		EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(12));

		// The beep comes from the app's own audio path, while all three German clips are taken
		// from the storage directory.
		assertEquals(Arrays.asList("audio/beep.mp3", voices + "/de/toGo0.mp3", voices + "/de/12.mp3", voices + "/de/pushUps.mp3"),
				playedClips(4));
	}

	@Test
	public void nothingIsSpokenWhenVoiceFeedbackIsOff() throws Exception {
		PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().enabled.set(false);

		EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(12));
		EventManager.getInstance().fire(new PushButtonEvent());

		// The wait still takes its 500 ms, so clips that came late would still show up here.
		assertEquals(new ArrayList<String>(), playedClips(0));
	}

	// music the user turns up during the workout stays up once a count has been spoken
	@Test
	public void speakingLeavesTheMusicVolumeTheUserSet() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		EventManager.getInstance().fire(new PushButtonEvent());
		// Waits for the beep first, so that the volume change happens after speaking has begun
		// once.
		playedClips(1);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

		EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(12));
		// Four clips in total: the beep plus the three clips of the count.
		playedClips(4);

		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	// the clips the player took up, in order, once there are count of them and a moment later
	private static List<String> playedClips(int count) throws InterruptedException {
		// Waits up to 150 × 100 ms = 15 s for count clips, then 500 ms more, so that extra clips
		// make the exact-list checks fail.
		for (int wait = 0; wait < 150 && playedClips().size() < count; wait++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		return playedClips();
	}

	private static List<String> playedClips() {
		List<String> clips = new ArrayList<String>();
		// Each clip shows up as a "setDataSource <path>" message under this tag, and the path is
		// the text after the prefix.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VoiceFeedbackManager")) {
			if (item.msg.startsWith("setDataSource ")) {
				clips.add(item.msg.substring("setDataSource ".length()));
			}
		}
		return clips;
	}
}
