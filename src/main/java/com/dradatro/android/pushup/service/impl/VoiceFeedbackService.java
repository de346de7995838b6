/*
 * Speaks voice feedback during push-up training. It registers twelve event types with RTService,
 * whose dispatcher thread calls the handler methods below. Each handler turns clip names into
 * VoiceCommands that carry a file path and queues them on VoiceFeedbackManager. The language comes
 * from the selected language in the settings. Clips for built-in languages and
 * language-independent clips are read from "audio"; the others come from the voices folder on the
 * SD card, under a folder per language.
 */
package com.dradatro.android.pushup.service.impl;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.data.VoiceCommand;
import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine.Gender;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.events.filter.VoiceFeedbackFilter;
import com.dradatro.android.pushup.events.voiceFeedback.AwardEvent;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.service.RTService;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VoiceFeedbackService extends RTService {

	private static final String logTag = VoiceFeedbackService.class.getSimpleName();

	private VoiceFeedbackFilter filter;

	private VoiceFeedbackManager voicePlayer;

	private TTSEngine languageVoices;

	/**
	 * Read once when the service is built; the language is read again for each clip, so a changed
	 * selection applies to the next clip.
	 */
	private PushUpVoiceFeedbackSettings voiceSettings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();

	/**
	 * Set when a beep is queued. While it is true, further presses are let through even when the
	 * player is busy.
	 */
	boolean buttonPressPending = false;

	public VoiceFeedbackService() {
		super("VoiceFeedbackThread");
	}

	@Override
	public void onCreate() {
		// The player thread starts before super.onCreate registers the handlers, so voicePlayer
		// exists before any event reaches a handler.
		filter = new VoiceFeedbackFilter();
		voicePlayer = new VoiceFeedbackManager(getApplicationContext());
		voicePlayer.startVoiceFeedbackThread();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// super.onDestroy stops event delivery first; after that the player thread is stopped and
		// the fields are cleared.
		super.onDestroy();

		// destroy VoicePlayer object if it exists
		if (voicePlayer != null && voicePlayer.isVoiceFeedbackThreadRunning())
			voicePlayer.stopVoiceFeedbackThread();

        voicePlayer = null;
		filter = null;
	}

	@Override
	protected final void registerEvents() {
        // register to all training related events.
        registerEventHandler(PushButtonEvent.class, EventMethod.BUTTON_PUSHED.getName());
        // Each pair must match its entry in unregisterEvents, or that handler stays registered
        // with EventManager.
        registerEventHandler(PushSpeakEvent.class, EventMethod.PUSH_SPEAK.getName());
        registerEventHandler(CongratulationsRecordSpeakEvent.class, EventMethod.SPEAK_CONGRATULATIONS_RECORD.getName());
        registerEventHandler(RestNowSpeakEvent.class, EventMethod.SPEAK_REST_NOW.getName());
        registerEventHandler(PushUpsToGoSpeakEvent.class, EventMethod.SPEAK_PUSH_UPS_TO_GO.getName());
        registerEventHandler(BeatRecordSpeakEvent.class, EventMethod.SPEAK_BEAT_RECORD.getName());
        registerEventHandler(CrackSpeakEvent.class, EventMethod.SPEAK_CRACK.getName());
        registerEventHandler(MotivationEvent.class, EventMethod.SPEAK_MOTIVATION.getName());
        registerEventHandler(AwardEvent.class, EventMethod.AWARD.getName());
        registerEventHandler(TrainingCompletedEvent.class, EventMethod.TRAINING_COMPLETED.getName());
        registerEventHandler(PushMotivationEvent.class, EventMethod.SPEAK_PUSH_MOTIVATION.getName());
        registerEventHandler(GetReadyEvent.class, EventMethod.SPEAK_GET_READY.getName());
	}
	
	@Override
	protected final void unregisterEvents() {
        // Mirrors registerEvents pair by pair.
        unregisterEventHandler(PushButtonEvent.class, EventMethod.BUTTON_PUSHED.getName());
        unregisterEventHandler(PushSpeakEvent.class, EventMethod.PUSH_SPEAK.getName());
        unregisterEventHandler(CongratulationsRecordSpeakEvent.class, EventMethod.SPEAK_CONGRATULATIONS_RECORD.getName());
        unregisterEventHandler(RestNowSpeakEvent.class, EventMethod.SPEAK_REST_NOW.getName());
        unregisterEventHandler(PushUpsToGoSpeakEvent.class, EventMethod.SPEAK_PUSH_UPS_TO_GO.getName());
        unregisterEventHandler(BeatRecordSpeakEvent.class, EventMethod.SPEAK_BEAT_RECORD.getName());
        unregisterEventHandler(CrackSpeakEvent.class, EventMethod.SPEAK_CRACK.getName());
        unregisterEventHandler(MotivationEvent.class, EventMethod.SPEAK_MOTIVATION.getName());
        unregisterEventHandler(AwardEvent.class, EventMethod.AWARD.getName());
        unregisterEventHandler(TrainingCompletedEvent.class, EventMethod.TRAINING_COMPLETED.getName());
        unregisterEventHandler(PushMotivationEvent.class, EventMethod.SPEAK_PUSH_MOTIVATION.getName());
        unregisterEventHandler(GetReadyEvent.class, EventMethod.SPEAK_GET_READY.getName());
	}

	@SuppressWarnings("unused")
	public void onPushSpeak(PushSpeakEvent event) {
		if (event != null)
			speakCount(event.getValue(), Gender.object);
	}
	
	@SuppressWarnings("unused")
    public void onSpeakGetReady(GetReadyEvent event) {
        if (event != null)
            speakPhrase("getReady");
	}

	/**
	 * Picks a TTS engine by language code, ignoring case, and asks it for the clip names of the
	 * number. For any other language the names stay null, buildClips returns an empty list, and an
	 * empty list is queued. languageVoices is replaced on each call.
	 */
	private void speakCount(final int value, final Gender voice) {
		AppFlags.getInstance();
		getLanguage();
	
		List<VoiceCommand> clipsNumber = new ArrayList<VoiceCommand>();
		
		List<String> voiceFeedBackClipNames = null;

    	if (getLanguage().equalsIgnoreCase("de")) {
    		languageVoices = new GermanTTSEngine();
    		voiceFeedBackClipNames = languageVoices.createNumberFromCommand(value, voice, 0);
    	}
    	else if (getLanguage().equalsIgnoreCase("en")) {
    		languageVoices = new EnglishTTSEngine();
    		voiceFeedBackClipNames = languageVoices.createNumberFromCommand(value, voice, 0);
    	}
    	else if (getLanguage().equalsIgnoreCase("fr")) {
    		languageVoices = new FrenchTTSEngine();
    		voiceFeedBackClipNames = languageVoices.createNumberFromCommand(value, voice, 0);
    	}
    	else if (getLanguage().equalsIgnoreCase("it")) {
    		languageVoices = new ItalianTTSEngine();
    		voiceFeedBackClipNames = languageVoices.createNumberFromCommand(value, voice, 0);
    	}
    	else if (getLanguage().equalsIgnoreCase("es")) {
    		languageVoices = new SpainTTSEngine();
    		voiceFeedBackClipNames = languageVoices.createNumberFromCommand(value, voice, 0);
    	}
		
    	// buildClips accepts a null list and drops names that produce no clip.
    	clipsNumber.addAll(buildClips(voiceFeedBackClipNames));
	
		voicePlayer.addCommands(clipsNumber, false);
	}

	/**
	 * Queues a single clip. buildClip returns null for an empty name or an unwritable SD card.
	 */
	private void speakPhrase(String clipName) {
		AppFlags.getInstance();
		getLanguage();
		VoiceCommand clip = buildClip(clipName);
		voicePlayer.addCommand(clip, false);
	}

	@SuppressWarnings("unused")
	public void onButtonPushed(PushButtonEvent event) {
		// A press is taken only when the player is idle or a press is already pending.
		if (event != null && (!voicePlayer.isInProgress() || buttonPressPending)) {
			AppFlags.getInstance();
			getLanguage();
			buttonPressPending = true;
			VoiceCommand pushButtonClip = buildClip("beep");
			// The callback gets this service so it can act on the beep's playback.
			pushButtonClip.setPlaybackCallback(new PlaybackCallback(this));
			voicePlayer.addCommand(pushButtonClip, false);
		}
	}

	@SuppressWarnings("unused")
	public void onSpeakCongratulationsRecord(CongratulationsRecordSpeakEvent event) {
		speakPhrase("record");
	}

	@SuppressWarnings("unused")
	public void onSpeakRestNow(RestNowSpeakEvent event) {
		speakPhrase("rest");
	}

	@SuppressWarnings("unused")
	public void onSpeakPushUpsToGo(PushUpsToGoSpeakEvent event) {
		if (event != null)
			speakPushUps(event.getValue(), false);
	}

	@SuppressWarnings("unused")
	public void onSpeakBeatRecord(BeatRecordSpeakEvent event) {
		if (event != null)
			speakPushUps(event.getValue(), true);
	}

	@SuppressWarnings("unused")
	public void onSpeakCrack(CrackSpeakEvent event) {
		if (event != null) {
			// Crack numbers 1 to 4 have their own clips and 5 plays the final burst; any other
			// number speaks nothing.
			switch (event.getCrackNr()) {
				case 1:
					speakPhrase("firstCrack");
					break;
				case 2:
					speakPhrase("secondCrack");
					break;
				case 3:
					speakPhrase("thirdCrack");
					break;
				case 4:
					speakPhrase("fourthCrack");
					break;
				case 5:
					speakPhrase("finalBurst");
					break;
			}
		}
	}

	/**
	 * Queues the optional pre clip, the count in the female voice, the exercise name and then the
	 * optional post clip. Example: "en" with 12 to beat the record gives the count, the exercise
	 * name and "toBeatRecord"; "de" with 12 to go gives "toGo0", the count and the exercise name.
	 * Unlike speakCount, the language match here is case-sensitive, and an unmatched language gets
	 * neither a pre nor a post clip.
	 */
	private void speakPushUps(int value, boolean toBeatRecord) {
	
		String pre = null;
		String post = null;
		
		final String language = getLanguage();
		
		if (language.equals("en")) {
			pre = null;
			post = toBeatRecord ? "toBeatRecord" : "toGo1";
		}
		else if (language.equals("de")) {
			pre = "toGo0";
			post = toBeatRecord ? "toBeatRecord" : null;
		}
		else if (language.equals("fr")) {
			pre = "toGo0";
			post = toBeatRecord ? "toBeatRecord" : null;
		}
		else if (language.equals("it")) {
			pre = "toGo0";
			post = toBeatRecord ? "toBeatRecord" : null;
		}
		else if (language.equals("es")) {
			pre = "toGo0";
			post = toBeatRecord ? "toBeatRecord" : null;
		}
	
		if (pre != null)
			speakPhrase(pre);

		speakCount(value, Gender.female);
		speakPhrase(((FitnessAppConfiguration)ApplicationStatus.getInstance().getAppConfiguration()).getExerciseName());

		if (post != null)
			speakPhrase(post);
	}

	// converts clip names to audio clips, skipping names that yield no clip
	private List<VoiceCommand> buildClips(List<String> clipNames) {
		// A name with no clip is skipped, so the list can be shorter than clipNames.
		List<VoiceCommand> clips = new Vector<VoiceCommand>();

		if (clipNames!= null) {
			for (String clipFile : clipNames) {
				VoiceCommand clip = buildClip(clipFile);
				if (clip != null) {
					clips.add(clip);
				}
			}
		}
		return clips;
	}

	/**
	 * Returns null for a null or empty name. Any name containing "cheering" is checked against the
	 * language-independent list as "cheering". Example: "rest" with built-in language "de" gives
	 * file "rest.mp3" in "audio/de"; with a downloaded language it gives the SD card voices folder
	 * plus "/de", or null if the card is not writable.
	 */
	private VoiceCommand buildClip(String clipName) {

        if(clipName==null||clipName.equals("")) {
            return null;
        }

		String language = getLanguage();

		String path = null;

		if (voiceSettings.selectedLanguageInfo.get().isBuiltIn.get()||ArrayUtils.contains(VoiceFeedbackLanguageInfo.LANGUAGE_INDEPENDENT_COMMANDS, (clipName.contains("cheering")?"cheering": clipName))) {
			path = "audio";
		}
		else {

			if (!FileUtil.isSDCardWriteable()) {
				return null;
			}

			StringBuilder builder = new StringBuilder();
			builder.append(FileUtil.getSdCardDradatroDefaultDirectory())
					.append(File.separator).append("voices");

			path = builder.toString();
		}

		if (path == null) {
			return null;
		}

		// language independent clips are not stored in a language folder
		if (!ArrayUtils.contains(VoiceFeedbackLanguageInfo.LANGUAGE_INDEPENDENT_COMMANDS, (clipName.contains("cheering") ? "cheering" : clipName)))
			path += File.separator + language;

		return new VoiceCommand(clipName + ".mp3", path);
	}

	private String getLanguage() {
		return voiceSettings.selectedLanguageInfo.get().language.get();
	}
	
	@SuppressWarnings("unused")
	public void onSpeekMotivation(MotivationEvent event) {
		// Negative values are ignored; 3 plays "motivation3".
		if (event != null && event.getMotivation() >= 0) {
			final String motivationClipName = "motivation" + event.getMotivation();
			Logger.debug(logTag, "onSpeekMotivation: " + motivationClipName);
			speakPhrase(motivationClipName);
		}
	}

	@SuppressWarnings("unused")
	public void onAward(AwardEvent event) {
		if (event != null) {
			Logger.debug(logTag, "onAward");
			speakPhrase("theAward");
		}
	}

	@SuppressWarnings("unused")
	public void onTrainingCompleted(TrainingCompletedEvent event) {
		if (event != null) {
			Logger.debug(logTag, "onTrainingCompleted");
			speakPhrase("trainingCompleted");
		}
	}

	@SuppressWarnings("unused")
	public void onSpeakPushMotivation(PushMotivationEvent event) {
		if (event != null && event.getMotivation() >= 0) {
			// Negative values are ignored; 2 plays "push2".
			final String motivationClipName = "push" + event.getMotivation();
			Logger.debug(logTag, "onSpeekPush: " + motivationClipName);
			speakPhrase(motivationClipName);
		}
	}
}
