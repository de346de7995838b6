package com.dradatro.android.common.voicefeedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.data.VoiceCommand;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.flurry.FlurryReporter;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class VoiceFeedbackManager {

    public static final String TAG = "VoiceFeedbackManager";

    /**
     * maximum value which can be processed during "spoken distance" feedback
     */
    public static final int MAX_SPOKEN_NUMBER = 999999;

    /**
     * meters of voice feedback available as free preview
     */
    public static final int FREE_VFB_PREVIEW_METERS = 2 * 1000;

    private static int currentStream = AudioManager.STREAM_SYSTEM;

    private static AudioManager audioManager;

    /**
     * thread which does the playing of sounds
     */
    private Thread thread;

    /**
     * is set to false, if thread should be terminated
     */
    private boolean isThreadRunning = true;

    /**
     * pending commands, shared with the playback thread
     */
    private final List<VoiceCommand> commands = new Vector<VoiceCommand>();

    private boolean isInProgress;

    private boolean mute;

    private Context context;
    private static float volume;

    // will be set to true, as soon as the user receives an incomming call or calls someone himself
    private boolean cancelCurrentVoiceFeedback = false;

    /**
     * listener which is able to cancel running vfb as soon as there is a call to or from the watcher
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // cancel vfb!
                    cancelCurrentVoiceFeedback = true;
                    break;
                default:
                    cancelCurrentVoiceFeedback = false;
                    break;
            }

        }

    };

    private AudioFocusHelper focusHelper;

    public VoiceFeedbackManager(Context c) {
        context = c;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            focusHelper = new AudioFocusHelper(c);
        } else {
            focusHelper = null;
        }
    }

    public void startVoiceFeedbackThread() {
        if (thread == null || !thread.isAlive()) {
            isThreadRunning = true;
            cancelCurrentVoiceFeedback = false;
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            thread = new Thread(new VoiceFeedbackRunnable());
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    public void stopVoiceFeedbackThread() {
        isThreadRunning = false;
        cancelCurrentVoiceFeedback = true;
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        synchronized (thread) {
            thread.notify();
        }
    }

    /**
     * set if vfb is mute or not
     */
    public void setMute(boolean value) {
        mute = value;
    }

    /**
     * returns whether the playback thread is alive
     */
    public boolean isVoiceFeedbackThreadRunning() {
        if (thread == null) {
            return false;
        }

        return thread.isAlive();
    }

    /**
     * getter isInProgress
     * 
     * @return the isInProgress
     */
    public boolean isInProgress() {
        return isInProgress;
    }

    /**
     * queues voice feedback commands
     */
    public void addCommands(List<VoiceCommand> commandList, boolean demo) {
        if (commandList != null && (ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().enabled.get() || demo)) {
            volume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get() / 100.0f;
            commands.addAll(commandList);
            synchronized (thread) {
                thread.notify();
            }
        }
    }

    public void addCommand(VoiceCommand command, boolean demo) {
        if (command != null && (ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().enabled.get() || demo)) {
            volume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get() / 100.0f;

            commands.add(command);
            synchronized (thread) {
                thread.notify();
            }
        }
    }

    /**
     * Sets the data source of the media player depending on where the voice file is stored.
     * 
     * @throws Exception
     */
    private void setDataSource(MediaPlayer mp, VoiceCommand vc) throws Exception {
        if (vc != null && mp != null) {
            Log.d(TAG, "setDataSource " + vc);
            String path = vc.getPath() + File.separator + vc.getCommand();
            Boolean internal = isLanguageStoredInternal(vc);

            if (internal != null) {
                try {
                    if (internal) {
                        // file is packaged inside of the app
                        AssetFileDescriptor afd = context.getAssets().openFd(path);
                        try {
                            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        } finally {
                            afd.close();
                        }
                    } else {
                        // file is processed inside of the external storage
                        if (vc.getPath().equals(FileUtil.getAppCachedFilesDirectory(context))) {
                            FileInputStream fis = new FileInputStream(path);
                            try {
                                mp.setDataSource(fis.getFD());
                            } finally {
                                fis.close();
                            }
                        } else {
                            Uri uri = Uri.parse(path);
                            mp.setDataSource(context, uri);
                        }
                    }
                } catch (FileNotFoundException e) {
                    FlurryReporter.reportVoiceFeedbackFileNotFound(vc.toString());
                    throw e;
                } catch (Resources.NotFoundException e) {
                    FlurryReporter.reportVoiceFeedbackFileNotFound(vc.toString());
                    throw e;
                }
            }
        }
    }

    /**
     * returns if the files are stored internal or in a cache folder on an external storage like the sdcard
     * 
     * @return null if the storagetype of the files is unknown/not applicable for this vfb command
     */
    private Boolean isLanguageStoredInternal(VoiceCommand vc) {
        if (vc != null && vc.getPath() != null) {
            return vc.getPath().toLowerCase().contains("audio".toLowerCase());
        }
        return null;
    }

    /**
     * play sound list
     */
    private void soundMe(List<VoiceCommand> commandList) {
        if (isThreadRunning && commandList != null && !commandList.isEmpty()) {
            for (VoiceCommand vc : commandList) {
                Log.v(TAG, "soundMe commandList: " + vc);
            }

            VoiceFeedbackLanguageInfo lvc = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageInfo.get();

            for (VoiceCommand singleCmd : commandList) {
                // stop if the feedback was canceled (phone call or thread stopped)
                if (cancelCurrentVoiceFeedback) {
                    return;
                }

                if (!singleCmd.getVersion().equals("") && !lvc.isCommandVersionAvailable(singleCmd)) {
                    Log.v(TAG, "soundMe command is not available int he current version: " + singleCmd);
                    continue;
                }

                MediaPlayer mp = null;
                try {
                    mp = getInitializedMediaPlayer();
                    mp.reset();

                    setDataSource(mp, singleCmd);

                    mp.prepare();
                    long duration = mp.getDuration();
                    mp.start();
                    Thread.sleep(20 + duration);
                    while (mp.isPlaying()) {
                        Thread.sleep(50);
                    }

                    singleCmd.onCommandSuccessfullyPlayed();

                    mp.release();
                } catch (Exception e) {
                    Log.e(TAG, "soundMe (list), ex: ", e);
                    if (mp != null) {
                        mp.release();
                    }
                }
            }
        }
    }

    /**
     * Returns an initialized MediaPlayer
     * 
     * @return MediaPlayer
     */
    private MediaPlayer getInitializedMediaPlayer() {
        final MediaPlayer mp = new MediaPlayer();
        mp.reset();
        mp.setAudioStreamType(currentStream);

        if (!mute) {
            mp.setVolume(volume, volume);
        } else {
            mp.setVolume(0, 0);
        }

        mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        return mp;
    }

    /**
     * voice feedback runnable which manages the whole sounds
     */
    private class VoiceFeedbackRunnable implements Runnable {

        private int curMusicVol;
        private int currentVol;

        private boolean isMusicPlaybackSilent = false;

        private boolean isMute() {
            return (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0);
        }

        @Override
        public void run() {
            curMusicVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            currentVol = audioManager.getStreamVolume(currentStream);

            isInProgress = false;

            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            } catch (Exception e) {
                Log.e(TAG, "ex while setting thread priority", e);
            }

            while (isThreadRunning) {
                // skip pending commands if the ringer volume is zero
                if (isMute()) {
                    commands.clear();
                }

                // this has to be done because processing a commandlist could have taken some time,
                // and so it happens that new commands arrive while the current list is still processing.
                List<VoiceCommand> curList = new LinkedList<VoiceCommand>();
                synchronized (commands) {
                    curList.addAll(commands);
                    commands.clear();
                }

                if (!curList.isEmpty()) {
                    setVolume();

                    isInProgress = true;
                    soundMe(curList);
                }

                // no further commands, so let the thread sleep
                if (commands.isEmpty()) {
                    resetVolume();

                    isInProgress = false;
                    setThreadToSleep();
                }
            }
        }

        /**
         * sets the volume of the current stream to its maximum and lowers active music playback.
         */
        private void setVolume() {
            if (!audioManager.isWiredHeadsetOn()) {
                currentStream = AudioManager.STREAM_SYSTEM;
            } else {
                currentStream = AudioManager.STREAM_DTMF;
            }

            currentVol = audioManager.getStreamVolume(currentStream);
            audioManager.setStreamVolume(currentStream, audioManager.getStreamMaxVolume(currentStream), 0);

            if (!isMusicPlaybackSilent && audioManager.isMusicActive()) {
                curMusicVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                isMusicPlaybackSilent = true;
            }
        }

        /**
         * restores the stream volumes saved in setVolume.
         */
        private void resetVolume() {
            audioManager.setStreamVolume(currentStream, currentVol, 0);

            if (isMusicPlaybackSilent) {
                isMusicPlaybackSilent = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curMusicVol, 0);
            }
        }

        /**
         * Lets the thread wait until it is notified.
         */
        private void setThreadToSleep() {
            try {
                synchronized (thread) {
                    if (commands.isEmpty()) {
                        thread.wait();
                    }
                }
            } catch (InterruptedException e) {
                Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), e.toString());
            }
        }
    }
}
