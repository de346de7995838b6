/*
 * Drives a push-up recording screen as alternating sets and pauses, with onCountValueChanged as
 * the entry point for every count event, serialized on the activity's monitor. During a set, each
 * event shows the running count and re-arms a 7-second delayed message on uiHandler. When that
 * message fires, WeakMessageHandler closes the set through finishPushUps, adds a new set cell and
 * starts a per-second CountUpTask for the pause. The next event starts a five-second get-ready
 * countdown, and once pauseSeconds is at 1 or below a further event logs the pause and calls
 * startSet. Leaving goes through onBackPressed and finishTraining, which saves the session only
 * when push-ups were counted.
 */
package app.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.pro.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PushUpRecordActivity extends BaseRecordActivity {
    /**
     * Holds the activity only weakly; message what 0 is the pending end-of-set detection, and
     * every removeMessages(0) in this class cancels it.
     */
    final WeakMessageHandler uiHandler = new WeakMessageHandler(this);
    /**
     * True from the first event after a pause until the event that starts the next set; while
     * true, events are swallowed and canFinish reports false.
     */
    boolean isCountingDown;
    /**
     * Start of the current set, or during a pause the pause start, which the handler backdates by
     * 7 seconds.
     */
    private long setStartTime;
    /**
     * Stays -1 until finishPushUps runs for the first set with push-ups counted; finishTraining
     * compares it against recordPushups.
     */
    private int previousRecord = -1;
    private TimerTask pauseTimerTask;
    private Timer pauseTimer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced only when the flavor resource string equals exactly "landscape"; any
        // other value keeps the default orientation.
        if (getString(R.string.flavor_training_record_orientation).equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this, "session_record");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookAppProvider.getFacebookApp(this).onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the task and the timer are cancelled and purged, so no CountUpTask tick runs after
        // destruction.
        if (this.pauseTimerTask != null) {
            this.pauseTimerTask.cancel();
        }
        if (this.pauseTimer != null) {
            this.pauseTimer.cancel();
            this.pauseTimer.purge();
        }
        if (this.uiHandler != null) {
            // Drops a pending end-of-set message so the handler does not close a set after the
            // screen is gone.
            this.uiHandler.removeMessages(0);
        }
    }

    @Override
    protected final void resetDisplay() {
        super.resetDisplay();
        // Resets labels and adds the first set cell, showing 0, to the sets row.
        currentView.setCurrentText(getString(R.string.i_am_done).toUpperCase());
        overallLabel.setText(getString(R.string.overall).toUpperCase());
        counterText.setText("0");
        pauseCount = 0;
        // Inflated without a parent, so layout params are passed explicitly when the cell is added
        // below.
        setCounterView = (TextView) layoutInflater.inflate(R.layout.push_up_set_item, null, false);
        setsContainer.addView(setCounterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCounterView.setText("0");
        tapToContinueText.setText(getString(R.string.tap_to_continue).toString().toUpperCase());
    }

    @Override
    protected final View createContentView() {
        // The content view is inflated once and cached; later calls return the same view.
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.activity_push_up, null, false);
        }
        return contentView;
    }

    @Override
    protected final boolean onCountValueChanged(int currentPause) {
        boolean handled = false;
        // Locks the activity, the same monitor onBackPressed holds, so count handling and the stop
        // flow do not interleave.
        synchronized (this) {
            AppLogger.forTag("pushup").info("onCountValueChanged, type: " + currentPause);

            // After the session is finished, every event is reported as handled with no other
            // effect.
            if (!finished) {
                // First event during a pause: starts the countdown at 5 and schedules
                // countdownTask with its first tick after one second.
                if (!isSetActive() && !isCountingDown) {
                    this.isCountingDown = true;
                    pauseSeconds = 5;
                    counterText.setText(formatCounter(pauseSeconds));
                    tapToContinueText.setVisibility(View.GONE);

                    EventBus.getDefault().post(new GetReadyEvent());

                    AppLogger.forTag("pushup").debug("onCountValueChanged, schedulePauseTimer");
                    countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);
                    // Stops the pause count-up while the get-ready countdown runs.
                    pauseTimerTask.cancel();
                    countdownText.setVisibility(View.GONE);
                    handled = true;
                } else if (pauseSeconds <= 1 && !isSetActive()) {
                    isCountingDown = false;
                    AppLogger.forTag("pushup").debug("onCountValueChanged: finishPause, currentPause: " + pauseSeconds + ", currentlyActiveIsSet: " + isSetActive());
                    stopPauseTimer();
                    restartPauseTimer();

                    long endTime = System.currentTimeMillis();
                    // Whole seconds, truncated; for a pause started 12 500 ms earlier the event
                    // gets 12 while totalTimeMillis grows by the exact 12 500.
                    int duration = (int) ((endTime - setStartTime) / 1000);

                    totalTimeMillis += (int) (endTime - setStartTime);
                    recordHelper.addEvent(SessionHolder.getInstance().session.getInternalSessionId(), setNumber, TrainingEvents.Type.PAUSE, duration, setStartTime, endTime);

                    startSet();
                    handled = true;
                } else if (isCountingDown) {
                    handled = true;
                    AppLogger.forTag("pushup").verbose("onCountValueChanged isCountdown");
                } else if (super.onCountValueChanged(currentPause)) {
                    handled = true;
                    AppLogger.forTag("pushup").debug("onCountValueChanged consumed");
                } else {
                    // Counting branch: shows the set's count and makes the set cell active.
                    setCounterView.setText(String.valueOf(count));
                    setCounterView.setBackgroundResource(R.drawable.push_up_set_background_active);
                    setCounterView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
                    AppLogger.forTag("pushup").verbose("onCountValueChanged send message to handler");
                    uiHandler.removeMessages(0);
                    // Re-arms end-of-set detection; with events at 0, 2 and 4 seconds the message
                    // fires at 11 seconds unless another event arrives first.
                    uiHandler.sendEmptyMessageDelayed(0, 7000L);
                    // totalPushups absorbs count only when a set finishes, so the running total
                    // here adds the open set's count.
                    totalPushupsText.setText(String.valueOf(totalPushups + count));
                    handled = true;
                }
            } else {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Switches the display from pause to set style, and resets count and setStartTime for the new
     * set.
     */
    private void startSet() {
        setCounterView.setBackgroundResource(R.drawable.push_up_set_background_active);
        setCounterView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
        if (arrowImage != null) {
            arrowImage.setImageResource(R.drawable.arrow_pause);
        }
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        counterText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        sportTypeLabel.setVisibility(View.VISIBLE);
        sportTypeLabel.setText(getResources().getQuantityString(((FacConfiguration) ProjectConfiguration.getInstance()).getPluralsSportTypeStringId(), 0).toUpperCase());
        tapToContinueText.setVisibility(View.GONE);
        recordContainer.setVisibility(View.VISIBLE);

        bestText.setText(String.valueOf(bestRecord));
        // The total label appears only from the second start onward, since setNumber is still 0 on
        // the first call.
        if (setNumber > 0) {
            totalLabelGroup.setVisibility(View.VISIBLE);
            totalPushupsText.setText(String.valueOf(totalPushups));
        }

        if (setNumber == 0) {
            this.workoutStartTime = System.currentTimeMillis();
        }

        // setNumber advances here and again when a pause begins, so with the first set at 1, sets
        // carry odd numbers and pauses even ones.
        ++setNumber;
        setActive = true;
        count = 0;
        counterText.setText(String.valueOf(count));
        setStartTime = System.currentTimeMillis();

        // Creates the shared trial state lazily, then marks it active with a pending record and no
        // end time yet.
        if (PushUpTrialState.instance == null) {
            PushUpTrialState.instance = new PushUpTrialState();
        }
        PushUpTrialState.instance.active = true;
        PushUpTrialState.instance.recordPending = true;
        PushUpTrialState.instance.trialEndTime = -1;
    }

    /**
     * Folds the set into the session totals; down is true when the set is ended explicitly and
     * false when the handler detected its end.
     */
    private void finishPushUps(boolean down) {
        AppLogger.forTag("pushup").debug("finishPushUps: recordTrialEnd: " + down);

        long now = System.currentTimeMillis();
        stopPauseTimer();

        totalPushups += count;
        // With no push-ups in the whole session so far, nothing is recorded or updated.
        if (totalPushups > 0) {
            // On the first set the prior best, the higher of the stored and gamification records,
            // is captured before this session's results can change them.
            if (this.setNumber == 1) {
                int gamificationRecord = Math.max(this.recordHelper.getStoredRecord(), ContentProviderManager.getInstance(this).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch()));
                previousRecord = gamificationRecord;
                postTrainingEvent(TrainingEvents.Kind.RECORD, 0);
            }

            // without a recorded trial end, the set ended when the 7 second pause detection delay began
            long ts_now = down ? System.currentTimeMillis() : System.currentTimeMillis() - 7000L;
            recordHelper.addEvent(SessionHolder.getInstance().session.getInternalSessionId(), setNumber, TrainingEvents.Type.SET, count, setStartTime, ts_now);

            // Calories are round(totalPushups × factor) plus round(weight × 0.06 × minutes); with
            // factor 0.5, 30 push-ups, 80 kg and 120 000 ms this is 15 + round(9.6) = 25.
            SessionHolder.getInstance().session.setCalories(Math.round(totalPushups * ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor()) + Math.round(User.getInstance().profile.getWeight().floatValue() * 0.06f * (totalTimeMillis / 60000f)));
            SessionHolder.getInstance().session.setPushupsSum(totalPushups);
            SessionHolder.getInstance().session.setPushupsRecord(Math.max(count, recordPushups));
            SessionHolder.getInstance().session.setEndTime(now);

            int globalBestRecord = Math.max(this.recordHelper.getStoredRecord(), ContentProviderManager.getInstance(this).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch()));
            // bestRecord becomes the higher of this set's count and the global record;
            // recordPushups keeps the session's best single set.
            bestRecord = count > globalBestRecord ? count : globalBestRecord;
            recordPushups = count > recordPushups ? count : recordPushups;
        }
    }

    public void onDoneClick(View view) {
        // Routes the done action through the same stop flow as the back key.
        onBackPressed();
    }

    @Override
    public synchronized void onBackPressed() {
        // Cancels pending end-of-set detection so no set closes while the stop flow runs.
        this.uiHandler.removeMessages(0);

        // While a trial runs, the dialog is skipped: the trial timer stops and the main screen
        // opens with interstitial ads suppressed.
        if (this.trialRunning) {
            this.trialTimer.cancel();
            this.trialTask.cancel();
            this.trialStarted = false;
            this.trialRunning = false;

            TaskStackBuilder.create(getApplicationContext()).addNextIntent(
                    new Intent(getApplicationContext(), MainActivity.class).putExtra("preventInterstitialAd", true)).
                    startActivities();
            finish();
        } else {
            // An active get-ready countdown is stopped before the stop dialog is offered.
            if (isCountingDown) {
                stopCountdown();
            }

            Dialog dialog = DialogFactory.createDialog(this, R.string.dialog_stop_training, R.string.dialog_stop_training_message,
                    R.string.ok, new ConfirmStopListener(this),
                    R.string.cancel, new CancelDialogListener(this));

            // The dialog is shown only if it was created and the activity is not already
            // finishing.
            if (dialog != null && !isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Ends the session: closes an open set, saves if anything was counted, then opens the next
     * screen and finishes.
     */
    public final void finishTraining() {
        this.uiHandler.removeMessages(0);
        if (isSetActive()) {
            // down is true, so the open set ends now rather than 7 seconds earlier.
            finishPushUps(true);
        }

        boolean saveSession;
        // A session with zero push-ups is not saved and returns to the main screen instead of the
        // results.
        if (totalPushups == 0) {
            saveSession = false;
        } else {
            saveSession = true;
            int caloriesBurned = Math.round(totalPushups * ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor()) + Math.round(User.getInstance().profile.getWeight().floatValue() * 0.06f * (totalTimeMillis / 60000f));
            long internalSessionId = SessionHolder.getInstance().session.getInternalSessionId();
            recordHelper.saveRecord(internalSessionId, totalPushups, recordPushups, caloriesBurned, System.currentTimeMillis(), false);
            SessionSaver.save(this, SessionHolder.getInstance().session);
            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
        }

        // Metrics are enabled when the best set beats the prior best; with previousRecord still
        // -1, any positive recordPushups qualifies.
        boolean showInterstitialAd = recordPushups > 0 && previousRecord < recordPushups;
        if (showInterstitialAd) {
            SessionHolder.getInstance().metricsEnabled = true;
        }

        if (saveSession) {
            Intent intent = ResultIntentFactory.create(this);
            startActivity(intent);
        } else {
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(
                    new Intent(getApplicationContext(), MainActivity.class).putExtra("preventInterstitialAd", true)).
                    startActivities();
        }
        finish();
    }

    @Override
    protected final boolean canFinish() {
        // Finishing is refused while the get-ready countdown runs.
        return !isCountingDown;
    }

    @Override
    protected final boolean isSetActive() {
        return setActive;
    }

    @Override
    protected final void onSimulatedCount() {
        // A simulated count enters the same path as a real event, with 1 as its argument.
        onCountValueChanged(1);
    }

    @Override
    protected final void announceRecordBeaten() {
        super.announceRecordBeaten();
        // Starts a set, then announces only when a positive prior record exists in either source,
        // so a first-ever session has no record to beat aloud.
        startSet();

        int currentRecord = RecordHelper.from(this).getStoredRecord();
        currentRecord = Math.max(currentRecord, ContentProviderManager.getInstance(this).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch()));
        if (currentRecord > 0) {
            EventBus.getDefault().post(new BeatRecordSpeakEvent(this.bestRecord));
        }
    }

    /**
     * A delayed message can outlive the activity, so it is reached through a weak reference and
     * skipped once collected or finishing.
     */
    static final class WeakMessageHandler extends Handler {
        private final WeakReference<PushUpRecordActivity> activityRef;

        WeakMessageHandler(PushUpRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PushUpRecordActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                AppLogger.forTag("PushUpRecordActivity").error("!!!SetDetectionHandler::handleMessage - ativity is null || finishing!!!");
                return;
            }

            // Closes the set with its end time backdated 7 seconds, then appends an arrow and a
            // fresh set cell showing 0.
            activity.finishPushUps(false);
            activity.arrowImage = activity.createArrowImage();
            activity.setCounterView = (TextView) activity.layoutInflater.inflate(R.layout.push_up_set_item, null, false);
            activity.setsContainer.addView(activity.arrowImage);
            activity.setsContainer.addView(activity.setCounterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.setCounterView.setText("0");
            activity.arrowImage.setImageResource(R.drawable.arrow_pause_active);
            activity.counterText.setTextAppearance(activity.getApplicationContext(), R.style.push_up_counter_pause_text);
            activity.counterText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
            activity.sportTypeLabel.setVisibility(View.GONE);
            activity.tapToContinueText.setVisibility(View.VISIBLE);
            activity.tapToContinueText.setText(activity.getString(R.string.tap_to_continue).toString().toUpperCase());
            activity.recordContainer.setVisibility(View.GONE);
            activity.totalLabelGroup.setVisibility(View.GONE);
            activity.countdownText.setVisibility(View.VISIBLE);

            // Scrolls to the far right so the newest cell stays visible.
            activity.scrollView.scrollTo(activity.scrollView.getWidth(), 0);
            activity.pauseCount += 2;
            activity.showMessage(activity.count, 0, R.string.pause, 300, false);

            EventBus.getDefault().post(new RestNowSpeakEvent());

            // Advances setNumber to the pause's number; setActive false makes the next event start
            // the countdown.
            ++activity.setNumber;
            activity.setActive = false;
            // the pause began with the last counted push-up, 7 seconds before this message
            activity.setStartTime = System.currentTimeMillis() - 7000;

            // A new task is created for every pause because a cancelled TimerTask cannot be
            // scheduled again; it ticks once per second, starting at once.
            activity.pauseTimerTask = new CountUpTask(activity);
            activity.pauseTimer.scheduleAtFixedRate(activity.pauseTimerTask, 0, 1000);
        }
    }
}
