/*
 * Runs a record attempt in which the user counts push-ups in open-ended sets separated by pauses.
 * onCountValueChanged is the hub. A tap while no set is active starts a 5-second get-ready
 * countdown, and the call that arrives once the countdown is at 1 or below saves the pause and
 * calls startNextSet. Counts during a set restart a 7-second timeout on timerHandler. Sets are
 * closed through finishSet, either by finishTimedOutSet, which dates the end 7 seconds back, or by
 * onBackPressed; finishSet opens the session on set number 1 and stores each set, while
 * onBackPressed writes the session result and moves on to sharing or the main screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.data.SessionEntryType;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Date;

public class PushUpRecordActivity extends PushUpActivity {

    /**
     * Carries message 0 as the set timeout: every counted push-up removes a pending message 0 and
     * posts a new one 7000 ms out, and onBackPressed removes it before closing the set itself.
     */
    private final RecordTimerHandler timerHandler = new RecordTimerHandler(this);
    /**
     * Stored record read when the first set is finished, before that set can raise it; it stays -1
     * until then.
     */
    private int previousBestCount = -1;
    /**
     * True from the tap that starts the 5-second get-ready countdown until the call that ends it;
     * while true, taps are ignored and canFinish reports false.
     */
    private boolean countingDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    protected final void setupContentView() {
        FitnessTextUtil.applyTypeface(rootView);
        super.setupContentView();
    }

    @Override
    protected final void resetSetViews() {
        super.resetSetViews();

        actionTextSwitcher.setCurrentText(getString(R.string.i_am_done).toUpperCase());
        counterText.setText(String.valueOf(0));

        // The first set slot sits at container index 0 and shows 0 until counts arrive; startPause
        // appends later slots after a pause arrow.
        currentSetViewIndex = 0;
        currentSetView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
        setContainer.addView(currentSetView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentSetView.setText(String.valueOf(currentSetViewIndex));

        counterSubText.setText(getString(R.string.tap_to_continue).toString().toUpperCase());
    }

    @Override
    protected final View getContentView() {
        if (rootView == null) {
            // Inflated and bound to the shared main view model only once; later calls return the
            // cached rootView.
            View contentView = Binder.inflateView (this, R.layout.activity_push_up, null, false);
            rootView = Binder.bindView (this, contentView, PushUpViewModel.getInstance().getMainViewModel ());
        }
        return rootView;
    }

    @Override
    protected final synchronized boolean onCountValueChanged(int newCount) {
        Logger.verbose("pushup", "onCountValueChanged, type: " + newCount);
        if (!isInputBlocked()) {
            // Branch order matters. The first test catches a tap while neither a set nor a
            // countdown runs, so the second test is only reached with countingDown true and means
            // the countdown is at 1 or below. The third swallows taps during the rest of the
            // countdown, and only the last branch counts push-ups.
            if (!currentlyActiveIsSet && !countingDown) {
                countingDown = true;

                currentPause = 5;

                // The countdown value 5 is shown at once in the counter, and the "tap to continue"
                // hint is hidden while it runs.
                counterText.setText(formatPauseTime(currentPause));
                counterSubText.setVisibility(View.GONE);

                EventManager.getInstance().fire(new GetReadyEvent());

                Logger.error("pushup", "onCountValueChanged, schedulePauseTimer");
                schedulePauseTimer();

            } else if (currentPause <= 1 && !currentlyActiveIsSet) {
                countingDown = false;
                Logger.error("pushup", "onCountValueChanged: finishPause, currentPause: " + currentPause + ", currentlyActiveIsSet: " + currentlyActiveIsSet);
                stopTimer();
                cancelPauseTimer();

                long now = System.currentTimeMillis();
                // The entry stores whole seconds while totalPauseDuration adds milliseconds: a
                // pause of 12,400 ms saves 12 and adds 12400.
                int pauseDuration = (int)((now - phaseStartTime) / 1000);
                totalPauseDuration += (int)(now - phaseStartTime);
                // Saved under the pause's own number, because startNextSet increments
                // currentSetNumber only afterwards.
                dataStore.saveSessionEntry(viewModel.getMainViewModel().getSession().getId(), currentSetNumber, SessionEntryType.PAUSE, pauseDuration, phaseStartTime, now);

                startNextSet();
            } else if (countingDown) {
                Logger.info("pushup", "onCountValueChanged isCountdown");
            } else {
                // The base class may consume the count; only an unconsumed count updates the
                // active slot and re-arms the timeout.
                if (super.onCountValueChanged(newCount)) {
                    Logger.error("pushup", "onCountValueChanged consumed");
                } else {
                    currentSetView.setText(String.valueOf(currentCount));
                    currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
                    currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
                    Logger.info("pushup", "onCountValueChanged send message to handler");

                    // Removing the pending message first keeps a single timeout alive, so a set
                    // ends 7 seconds after its last count, not its first.
                    timerHandler.removeMessages(0);
                    timerHandler.sendEmptyMessageDelayed(0, 7000);
                }
            }
        }

        // Always reports the count as handled, even when input is blocked or the tap falls inside
        // the countdown.
        return true;
    }

    // starts the pause that follows a finished set
    void startPause() {
        // A pause adds an arrow and a fresh set slot, which is why currentSetViewIndex advances by
        // 2 below.
        pauseArrowView = createPauseArrow();
        currentSetView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
        setContainer.addView(pauseArrowView);
        setContainer.addView(currentSetView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentSetView.setText(String.valueOf(0));
        pauseArrowView.setImageResource(R.drawable.arrow_pause_active);

        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
        counterText.setTypeface(FitnessTextUtil.getTypeface(this));

        timerText.setVisibility(View.GONE);

        counterSubText.setVisibility(View.VISIBLE);
        counterSubText.setText(getString(R.string.tap_to_continue).toString().toUpperCase());

        recordContainer.setVisibility(View.GONE);

        setScrollView.scrollTo(setScrollView.getWidth(), 0);
        currentSetViewIndex += 2;

        animateCounter(currentCount, 0, R.string.pause, 300, false);

        EventManager.getInstance().fire(new RestNowSpeakEvent());

        // Sets and pauses share one running number (set 1, pause 2, set 3, and so on), and
        // finishSet treats number 1 as the first set.
        currentSetNumber++;
        currentlyActiveIsSet = false;

        // the pause began when the last push up was counted
        phaseStartTime = System.currentTimeMillis() - 7000L;
    }

    /**
     * Turns the current slot into the active set, restores the counter style, resets timer and
     * counter to 0 and times the set from now; it runs from onStartSet and at the end of each
     * get-ready countdown.
     */
    private void startNextSet() {
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        currentSetView.setTextAppearance(this.getApplicationContext(), R.style.set_text_active);
        if (pauseArrowView != null) {
            pauseArrowView.setImageResource(R.drawable.arrow_pause);
        }

        counterText.setTextAppearance(this.getApplicationContext(), R.style.push_up_counter_text);
        counterText.setTypeface(FitnessTextUtil.getTypeface(this));

        timerText.setVisibility(View.VISIBLE);
        timerText.setText(FitnessTextUtil.formatDuration(this, 0));

        counterSubText.setVisibility(View.GONE);

        recordContainer.setVisibility(View.VISIBLE);
        recordText.setText(String.valueOf(recordCount));

        currentSetNumber++;
        currentlyActiveIsSet = true;

        currentCount = 0;
        counterText.setText(String.valueOf(currentCount));

        phaseStartTime = System.currentTimeMillis();
    }

    /**
     * Used when a set ran into the 7-second timeout, so finishSet dates its end 7 seconds back.
     */
    void finishTimedOutSet() {
        finishSet(false);
    }

    /**
     * recordTrialEnd is true when the user leaves during a set and false for a timeout. Nothing is
     * stored while totalPushUps is still 0, so a set with no counts opens no session.
     */
    private void finishSet(boolean recordTrialEnd) {
        Logger.error("pushup", "finishPushUps: recordTrialEnd: " + recordTrialEnd);
        stopTimer();

        totalPushUps += currentCount;

        if (totalPushUps > 0) {
            // remember the previous best and start the session
            if (currentSetNumber == 1) {
                // Read before this set is saved, so it holds the best from before this session.
                previousBestCount = dataStore.getRecordCount();
                startSession(SessionType.RECORD, 0);
            }

            // store the currently finished set
            long currentTime;// a timed out set ended when the timeout started
            if (recordTrialEnd) {
                currentTime = System.currentTimeMillis();
            } else {
                // Example: a timeout handled at t = 50,000 ms saves the set as ending at 43,000
                // ms.
                currentTime = System.currentTimeMillis() - 7000L;
            }

            dataStore.saveSessionEntry(viewModel.getMainViewModel().getSession().getId(), currentSetNumber, SessionEntryType.SET, currentCount, phaseStartTime, currentTime);
            Logger.info("PushUpRecordActivity", "finishPushUps: saving set at: " + new Date(currentTime).toLocaleString());

            // store the users absolute best
            int bestPushupCount = dataStore.getRecordCount();
            // A set that beats every stored best is stored at once as the session's best set. The
            // result is written again on exit.
            if (currentCount > bestPushupCount) {
                int score = FitnessTextUtil.calculatePushUpScore(totalPushUps) + FitnessTextUtil.calculateDurationScore((long) totalPauseDuration);
                dataStore.saveSessionResult(viewModel.getMainViewModel().getSession().getId(), totalPushUps, currentCount, totalPauseDuration, score, System.currentTimeMillis());
                bestPushupCount = currentCount;
            }
            // recordCount now holds the larger of the stored best and this set, and startNextSet
            // shows it in recordText.
            recordCount = bestPushupCount;

            // store best set
            if (currentCount > bestSetCount) {
                bestSetCount = currentCount;
            }
        }
    }

    public void onDoneClick(View view) {
        onBackPressed();
    }

    @Override
    public synchronized void onBackPressed() {
        // On this path the session is discarded and the task is rebuilt with only MainActivity, so
        // nothing from this attempt is kept.
        if (shouldLeaveWithoutSaving()) {
            discardSession();
            TaskStackBuilder.create(this.getApplicationContext()).addNextIntent(new Intent(this.getApplicationContext(), MainActivity.class)).startActivities();
            finish();
        } else {
            // Cancels the pending set timeout so it cannot close a set that this method is about
            // to close itself.
            timerHandler.removeMessages(0);

            boolean newRecord = false;
            boolean finishSet = false;

            // if a trial record is in progress, count this as finished
            if (currentlyActiveIsSet) {
                // Passing true dates the running set's end at now rather than 7 seconds back.
                finishSet(true);
            }

            // if the user finished any set save record
            if (totalPushUps != 0) {
                int score = FitnessTextUtil.calculatePushUpScore(totalPushUps) + FitnessTextUtil.calculateDurationScore((long) totalPauseDuration);
                long sessionId = viewModel.getMainViewModel().getSession().getId();
                dataStore.saveSessionResult(sessionId, totalPushUps, bestSetCount, totalPauseDuration, score, System.currentTimeMillis());

                // update widget
                DradatroPushUpAppWidgetProvider.updateWidgets(this.getApplicationContext());
                finishSet = true;
            }

            // check if the best set of this session beats the previous best
            if (bestSetCount > 0 && previousBestCount < bestSetCount) {
                newRecord = true;
            }

            if (newRecord) {
               PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
            }

            if (finishSet) {
                // give Social Share a chance
                Intent intent = new Intent(getApplicationContext(), SocialSharingActivity.class);
                intent.putExtra("newRecord", newRecord);
                startActivity(intent);
            } else {
                TaskStackBuilder.create(this.getApplicationContext()).addNextIntent(new Intent(this.getApplicationContext(), MainActivity.class)).startActivities();
            }

            finish();
        }
    }

    @Override
    protected final boolean canFinish () {
        // Finishing is held back only while the get-ready countdown runs.
        return !countingDown;
    }

    @Override
    protected final boolean isSetActive () {
        return currentlyActiveIsSet;
    }

    @Override
    protected final void onSetStarted() {
        // A started set is fed in as a count of 1, so it passes through the same branch logic as a
        // tap.
        onCountValueChanged(1);
    }

    @Override
    protected final void onStartSet () {
        super.onStartSet ();

        startNextSet();

        // The prompt to beat the record fires only when a record is stored, and it announces
        // recordCount.
        if (LocalUserStore.getInstance(this).getRecordCount() > 0) {
            EventManager.getInstance().fire(new BeatRecordSpeakEvent(recordCount));
        }
    }
}
