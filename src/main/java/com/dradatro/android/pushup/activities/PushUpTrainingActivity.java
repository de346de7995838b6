/*
 * Runs a training day from the current training plan, drawing a row of set slots with pause arrows
 * and walking the plan's entries in order. advanceTraining toggles the state: called during a set
 * it stores that set and starts the next entry as a pause with a skip button; called during a
 * pause it stores the pause and loads the next entry as a set. currentSetNumber is both the
 * 1-based number of the running entry and the index of the next one, and totalSetCount counts all
 * entries. When the last set's target is met, onCountValueChanged marks the day finished, and
 * onBackPressed runs advanceTraining once more to save the result, advance plan progress, schedule
 * a reminder and open sharing.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.events.voiceFeedback.AwardEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.data.SessionEntryType;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingPlanEntry;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PushUpTrainingActivity extends PushUpActivity {

    /**
     * onSetStarted, onStartSet and onCountValueChanged only post message 0 to it, with a 500 ms
     * delay after a met set target and none otherwise.
     */
    private final TrainingTimerHandler timerHandler = new TrainingTimerHandler(this, this);
    /**
     * One listener shared by every skip-pause button that advanceTraining adds.
     */
    private final View.OnClickListener skipPauseListener = new SkipPauseClickListener(this);

    TrainingPlan trainingPlan;
    TrainingPlanEntry currentSet;
    /**
     * Stored record taken at creation, read again when the first set is finished and set back to
     * -1 after the day is saved; a best set above it counts as a new record.
     */
    int previousBestCount = -1;
    /**
     * True from the start of a pause in advanceTraining until the next call, which then saves the
     * pause entry and removes the skip button.
     */
    private boolean pausedForRest;
    /**
     * Set when the last set's target is met; it unlocks canFinish, the final save in onBackPressed
     * and hides the counter subtext.
     */
    private boolean trainingFinished;
    /**
     * Guards onBackPressed so the final save runs only once.
     */
    private boolean endRequested;
    /**
     * Counts every plan entry, sets and pauses alike; it is only incremented here.
     */
    private int totalSetCount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousBestCount = dataStore.getRecordCount();
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
    }

    @Override
    protected final View getContentView() {
        if (rootView == null) {
            View contentView = Binder.inflateView (this, R.layout.activity_push_up, null, false);
            rootView = Binder.bindView (this, contentView, PushUpViewModel.getInstance().getMainViewModel ());
        }
        return rootView;
    }

    @Override
    protected final void setupContentView() {
        FitnessTextUtil.applyTypeface(rootView);
        super.setupContentView();

        // Without the full version, progress is written back to stage 1, level 1, position 1 each
        // time before the plan is read.
        if (!AppFlags.getInstance().isFullVersion()) {
            dataStore.saveProgress(1L, 1, 1);
        }

        // resetSetViews reads trainingPlan, so it needs this to have run first.
        trainingPlan = dataStore.getCurrentTrainingPlan();
        goalReached = false;
    }

    @Override
    protected final void resetSetViews() {
        super.resetSetViews();

        // label
        actionTextSwitcher.setCurrentText(getString(R.string.abort).toUpperCase(Locale.getDefault()));

        // push up set row
        List<TrainingPlanEntry> sets = trainingPlan.getEntries();
        // count covers only SET entries. The first one becomes the active slot at index 0 and
        // fills the counter with its target, and each later one gets an arrow in front, giving
        // children set, arrow, set, arrow, so set k sits at index 2k.
        int count = 0;
        for (int i = 0; i < sets.size(); i++) {
            TrainingPlanEntry set = sets.get(i);
            if (set.getType() == SessionEntryType.SET) {
                TextView textView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
                textView.setText(String.valueOf(set.getValue()));

                if (count == 0) {
                    currentSetView = textView;
                    currentSetViewIndex = 0;
                    currentCount = set.getValue();
                    counterText.setText(String.valueOf(currentCount));
                } else {
                    setContainer.addView(createPauseArrow());
                }
                setContainer.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                count++;
            }
            // Outside the type check, so pauses count too; three sets with two pauses give 5.
            totalSetCount++;
        }
        currentSet = trainingPlan.getEntries().get(0);
    }

    @Override
    protected final synchronized boolean onCountValueChanged(int newCount) {
        // Only counts the base class does not consume are handled here, and every count is
        // reported as handled.
        if (!super.onCountValueChanged(newCount)) {
            // currentCount starts at the entry's target, so 0 here means the target is met.
            if (currentCount == 0) {
                // Before the last entry, a met set target posts message 0 after 500 ms with the
                // counter made unclickable, while other entry types post it at once; on the last
                // entry the day is marked finished instead.
                if (currentSetNumber != totalSetCount) {
                    if (currentSet.getType() == SessionEntryType.SET) {
                        counterText.setClickable(false);
                        timerHandler.sendEmptyMessageDelayed(0, 500L);
                    } else {
                        timerHandler.sendEmptyMessage(0);
                    }
                } else if (currentSetNumber == totalSetCount) {
                    trainingFinished = true;
                    // The counter is set back to the target, which the final call of
                    // advanceTraining then adds to totalPushUps.
                    currentCount = currentSet.getValue();
                    counterText.setText(String.valueOf(currentCount));
                    doneButton.setVisibility(View.VISIBLE);

                    actionTextSwitcher.setText(getString(R.string.i_am_done).toUpperCase(Locale.getDefault()));

                    EventManager.getInstance().fire(new TrainingCompletedEvent());
                }
            }
            if (currentSetNumber == totalSetCount) {
                currentSetView.setText(String.valueOf(currentCount));
            }

            if (trainingFinished) {
                counterSubText.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    protected final boolean isSetActive () {
        return currentlyActiveIsSet;
    }

    @Override
    protected final synchronized void onSetStarted() {
        timerHandler.sendEmptyMessage(0);
    }

    public void onDoneClick(View view) {
        onBackPressed();
    }

    @Override
    protected final boolean canFinish() {
        // Finishing is allowed only after the last set's target is met.
        return trainingFinished;
    }

    /**
     * Each call ends with phaseStartTime set to now, except the final save, which returns early.
     */
    final void advanceTraining() {
        if (currentlyActiveIsSet) {
            Logger.debug("sampleFitnessApps", "finishPushUps");
            stopTimer();
            // The session is opened when the first set is done, and the record is read again just
            // before anything from this day is saved.
            if (currentSetNumber == 1) {
                previousBestCount = dataStore.getRecordCount();
                startSession(SessionType.TRAINING, trainingPlan.getId());
            }

            // Last entry: save the whole day, advance plan progress and leave the activity.
            if (currentSetNumber == totalSetCount) {
                long sessionId = viewModel.getMainViewModel().getSession().getId();
                // currentCount was set back to the target when it reached 0, so the last set adds
                // its full target.
                totalPushUps += currentCount;
                int score = FitnessTextUtil.calculatePushUpScore(totalPushUps) + FitnessTextUtil.calculateDurationScore((long) totalPauseDuration);
                if (currentCount > bestSetCount) {
                    bestSetCount = currentCount;
                }

                long now = System.currentTimeMillis();
                dataStore.saveSessionResult(sessionId, totalPushUps, bestSetCount, totalPauseDuration, score, now);
                dataStore.saveSessionEntry(sessionId, currentSetNumber, SessionEntryType.SET, currentCount, phaseStartTime, now);

                boolean stageUpgraded = false;
                // Positions count from 1. Passing the last day of the level upgrades the stage, and
                // passing the last level as well marks the plan completed. Note that saveProgress
                // is only called in the completed case and the normal case.
                if (trainingPlan.getPosition() + 1 > dataStore.getDayCount(dataStore.getCurrentLevelId())) {
                    int levelCount = dataStore.getLevelCount(dataStore.getCurrentStageId());
                    if (trainingPlan.getLevelId() + 1 > levelCount) {
                        dataStore.saveProgress(dataStore.getCurrentStageId(), dataStore.getCurrentLevelId(), trainingPlan.getPosition() + 1);
                        viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                        viewModel.getSettingsViewModel().getAppSettings().trainingPlanCompleted.set(true);
                    } else {
                        viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                    }
                    stageUpgraded = true;
                } else {
                    dataStore.saveProgress(dataStore.getCurrentStageId(), dataStore.getCurrentLevelId(), trainingPlan.getPosition() + 1);
                }

                DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());

                // schedule the next training day after the plan's rest days
                int plusDays = trainingPlan.getRestDays();
                Calendar trainingDayTime = Calendar.getInstance();
                // Seconds and milliseconds are cleared before the rest days are added; with 2 rest
                // days, a save at 18:42:37.512 gives 18:42:00.000 two days later.
                trainingDayTime.set(Calendar.SECOND, 0);
                trainingDayTime.set(Calendar.MILLISECOND, 0);
                trainingDayTime.add(Calendar.DAY_OF_MONTH, plusDays);
                FitnessTextUtil.scheduleTrainingReminder(this, trainingDayTime, false);

                if (stageUpgraded) {
                    EventManager.getInstance().fire(new AwardEvent());
                }

                // check if the best set of this training beats the previous best
                boolean newRecord = previousBestCount < bestSetCount;

                if (newRecord) {
                    PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
                } else {
                    // Math.random() lies in [0, 1), so the rounded value runs from 0 to 5, with 0
                    // and 5 half as likely as 1 to 4.
                    int motivationNumber = (int) Math.round(Math.random() * 5);
                    PushUpViewModel.getInstance().getMainViewModel().motivationNumber.set(motivationNumber);
                }

                final Context appContext = getApplicationContext();

                // MainActivity sits under SocialSharingActivity in the new task, so leaving the
                // sharing screen returns to the main screen.
                final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(appContext);
                taskStackBuilder.addNextIntent(new Intent(appContext, MainActivity.class));
                taskStackBuilder.addNextIntent(new Intent(appContext, SocialSharingActivity.class).putExtra("newRecord", newRecord));

                taskStackBuilder.startActivities();

                finish();

                // Reset after finish(); the return skips the pause setup and the phaseStartTime
                // update below.
                previousBestCount = -1;
                return;
            } else {
                // store current set result
                totalPushUps += currentSet.getValue();
                dataStore.saveSessionEntry(viewModel.getMainViewModel().getSession().getId(), currentSetNumber, SessionEntryType.SET, currentSet.getValue(), phaseStartTime, System.currentTimeMillis());
                int bestCount = dataStore.getRecordCount();
                // A set above the stored record is saved straight away as a result with only the
                // best-set value filled and the other values at 0.
                if (currentSet.getValue() > bestCount) {
                    dataStore.saveSessionResult(viewModel.getMainViewModel().getSession().getId(), 0, currentSet.getValue(), 0, 0, 0);
                    bestCount = currentSet.getValue();
                }
                recordCount = bestCount;

                if (currentSet.getValue() > bestSetCount) {
                    bestSetCount = currentSet.getValue();
                }
            }

            // load next pause
            pausedForRest = true;

            // currentSetNumber, not yet incremented, is the index of the entry after the finished
            // set, which is used as the pause; its value becomes the pause length in currentPause.
            currentSet = trainingPlan.getEntries().get(currentSetNumber);
            // The finished slot is at currentSetViewIndex and the arrow after it at +1; adding 2
            // below moves to the next set slot.
            currentSetView = (TextView) setContainer.getChildAt(currentSetViewIndex);
            pauseArrowView = (ImageView) setContainer.getChildAt(currentSetViewIndex + 1);
            pauseArrowView.setImageResource(R.drawable.arrow_pause_active);

            counterText.setTextAppearance(this.getApplicationContext(), R.style.push_up_counter_pause_text);
            counterText.setTypeface(FitnessTextUtil.getTypeface(this));

            timerText.setVisibility(View.GONE);

            counterSubText.setVisibility(View.VISIBLE);
            counterSubText.setText(getString(R.string.pause).toUpperCase(Locale.getDefault()));
            counterSubText.setTextAppearance(this, R.style.push_up_counter_subtext_accent);
            counterSubText.setTypeface(FitnessTextUtil.getTypeface(this));

            recordContainer.setVisibility(View.GONE);

            timerText.setVisibility(View.GONE);

            setScrollView.scrollTo(setScrollView.getWidth(), 0);
            currentSetViewIndex += 2;

            currentPause = currentSet.getValue();
            animateCounter(0, currentPause - 1, currentPause, 700, true);

            // The inflated button is read as child 1, so the panel must hold exactly one child
            // before this; closing the pause removes the last child again.
            inflater.inflate(R.layout.button_panel_item, buttonPanel, true);
            Button button = (Button) buttonPanel.getChildAt(1);
            button.setText(getString(R.string.skip_pause).toUpperCase(Locale.getDefault()));
            button.setOnClickListener(skipPauseListener);

            schedulePauseTimer();

            // announce the rest period
            EventManager.getInstance().fire(new RestNowSpeakEvent());

            // Numbering follows entries: entry 0 (a set) is number 1, entry 1 (its pause) is
            // number 2, and so on.
            currentSetNumber++;
            currentlyActiveIsSet = false;
        } else {
            if (pausedForRest) {
                stopTimer();
                cancelPauseTimer();

                View lastChild = buttonPanel.getChildAt(buttonPanel.getChildCount() - 1);
                if (lastChild != null) {
                    buttonPanel.removeView(lastChild);
                }

                long now = System.currentTimeMillis();
                // The entry stores whole seconds while totalPauseDuration adds milliseconds: a
                // 45,300 ms pause saves 45 and adds 45300.
                int pauseRealDuration = (int) ((now - phaseStartTime) / 1000);
                totalPauseDuration += (int) (now - phaseStartTime);
                // Saved under the pause's own number, before the increment further down.
                dataStore.saveSessionEntry(viewModel.getMainViewModel().getSession().getId(), currentSetNumber, SessionEntryType.PAUSE, pauseRealDuration, phaseStartTime, now);
                pausedForRest = false;
            }

            // load next set from current trainingPlan
            Logger.debug("sampleFitnessApps", "startPushUps");
            // Same index rule as above: currentSetNumber is the index of the next entry, here used
            // as the next set.
            currentSet = trainingPlan.getEntries().get(currentSetNumber);
            currentCount = currentSet.getValue();

            EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(currentCount));

            currentSetView = (TextView) setContainer.getChildAt(currentSetViewIndex);
            currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
            currentSetView.setTextAppearance(this.getApplicationContext(), R.style.set_text_active);
            if (pauseArrowView != null) {
                pauseArrowView.setImageResource(R.drawable.arrow_pause);
            }

            counterText.setText(String.valueOf(currentCount));
            counterText.setTextAppearance(this.getApplicationContext(), R.style.push_up_counter_text);
            counterText.setTypeface(FitnessTextUtil.getTypeface(this));

            timerText.setVisibility(View.VISIBLE);
            timerText.setText(FitnessTextUtil.formatDuration(this, 0));

            counterSubText.setVisibility(View.VISIBLE);
            counterSubText.setText(getString(R.string.to_go).toUpperCase(Locale.getDefault()));
            counterSubText.setTextAppearance(this, R.style.push_up_counter_subtext);
            counterSubText.setTypeface(FitnessTextUtil.getTypeface(this));

            recordContainer.setVisibility(View.VISIBLE);
            recordText.setText(String.valueOf(recordCount));

            animateCounter(0, currentCount, 0, 500, false);

            currentSetNumber++;
            currentlyActiveIsSet = true;

            // goalReached is set only when the last set starts and the shown record is at least
            // 20.
            if (currentSetNumber == totalSetCount) {
                if (recordCount >= 20) {
                    goalReached = true;
                }
            }
        }

        phaseStartTime = System.currentTimeMillis();
    }

    // stores the running set or pause when the training is left early
    void saveAbortedProgress(int pushUpCount) {
        // For a running set, saves pushUpCount and opens the session first if this is set 1;
        // during a pause, saves the elapsed whole seconds. Neither path adds to totalPushUps or
        // writes a session result.
        if (currentlyActiveIsSet) {
            if (currentSetNumber == 1) {
                startSession(SessionType.TRAINING, trainingPlan.getId());
            }
            dataStore.saveSessionEntry(viewModel.getMainViewModel().getSession().getId(), currentSetNumber, SessionEntryType.SET, pushUpCount, phaseStartTime, System.currentTimeMillis());
            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
        } else {
            int pauseDuration = (int) ((System.currentTimeMillis() - phaseStartTime) / 1000L);
            dataStore.saveSessionEntry(viewModel.getMainViewModel().getSession().getId(), currentSetNumber, SessionEntryType.PAUSE, pauseDuration, phaseStartTime, System.currentTimeMillis());
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // On the last set with its target met, the first back press runs advanceTraining, which
        // saves the day and finishes, and endRequested stops a second press from repeating it; any
        // other press pauses the session and shows the leave dialog.
        if (currentSetNumber == totalSetCount &&
            trainingFinished && !endRequested) {
            advanceTraining();

            endRequested = true;
        } else {
            pauseSession();

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setPositiveButton(R.string.dialog_continue, new ContinueTrainingListener(this));
            dialogBuilder.setOnCancelListener(new TrainingCancelListener(this));
            dialogBuilder.setNegativeButton(R.string.exit, new ExitTrainingListener(this));
            dialogBuilder.setTitle(R.string.dialog_leave_training_title);
            dialogBuilder.setMessage(R.string.dialog_leave_training_message);
            Dialogs.showDialog(this, dialogBuilder.create());
        }
    }

    @Override
    protected final synchronized void onStartSet () {
        super.onStartSet ();
        // Posts the same message 0 as onSetStarted, after the base class has started the set.
        timerHandler.sendEmptyMessage(0);
    }
}
