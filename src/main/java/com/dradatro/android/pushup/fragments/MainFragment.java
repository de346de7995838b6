package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;
import com.dradatro.android.pushup.model.CurrentTrainingModel;
import com.dradatro.android.pushup.model.TrainingDay;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.ComputationUtil;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main view with current training progress.
 */
public class MainFragment extends ViewSwitchFragment {

    /** Start button. */
    private ImageView imgStart;
    /** Start button indicator. */
    private TextView txtStart;
    /** Simple push up counter. */
    private TextView txtCounter;
    /** <code>TextView</code> that represents current training day. */
    private TextView txtTrainingDay;
    /** <code>ImageView</code> that represents current training day. */
    private ImageView imgTrainingDay;
    /** <code>TextView</code> that represents users current pushup record. */
    private TextView txtRecord;
    /** <code>ImageView</code> that represents users current pushup record. */
    private ImageView imgRecord;
    /** <code>TextView</code> that represents the number of training days. */
    private TextView txtTrainingDayAmount;
    /** <code>ProgressBar</code> to mark the progress of an entire training. */
    private ProgressBar progressBar;
    /** <code>TextView</code> that represents the date of the next training. */
    private TextView txtNextTrainingDate;
    /** <code>TextView</code> that represents the sets of the next training. */
    private TextView txtNextTrainingSets;
    /**
     * <code>TextView</code> that represents the amount of push ups of the next
     * training.
     */
    private TextView txtNextTrainingTotal;
    /**
     * <code>TextView</code> that represents the length of the pause in the
     * next training.
     */
    private TextView txtNextTrainingPause;
    /** Layout containing information about the next training. */
    private RelativeLayout rlNextTraining;
    /**
     * Container for the start button; when no ad is shown it is pinned to the bottom of the
     * parent.
     */
    private RelativeLayout rlButtonContainer;
    /** Linear layout containing training progress. */
    private LinearLayout llOverall;
    /** Progress bar showing the training progress. */
    private ProgressBar prbTraining;
    /** Line separating the two segments of the view. */
    private LinearLayout llSeparator;

    /** {@link SQLiteDatabaseStore} to access the local database. */
    private SQLiteDatabaseStore store;
    /** {@link CurrentTrainingModel} to access one training (the next). */
    private CurrentTrainingModel model;

    private Timer startAnimationTimer;
    private int animationCount;

    private int pushUpCount;
    private boolean animationDone;
    private boolean animationScheduled;

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = Binder.bindView(getActivity(), Binder.inflateView(getActivity(), R.layout.main, container, false), PushUpViewModel.getInstance().getMainViewModel());

        store = SQLiteDatabaseStore.getInstance(getActivity().getApplicationContext());
        model = CurrentTrainingModel.getInstance(getActivity().getApplicationContext());

        createUIControlHandles(v);
        registerObservers();

        boolean adVisible = PushUpUtils.initAd(v);
        // The view is moved down only when no ad is visible, so it fills the space the ad would
        // take.
        if (!adVisible && rlButtonContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlButtonContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlButtonContainer.setLayoutParams(params);
        }

        // A java.util.Timer cannot be scheduled again after cancel(), so a new one is made with
        // each view.
        startAnimationTimer = new Timer();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is cancelled in every case so that its thread ends; it exists once a view is
        // created. The field task is never scheduled itself: each new timer gets a task that runs
        // it, so the animation can restart when the view is shown again.
        startAnimationTimer.cancel();
        animationScheduled = false;
    }

    /** Create handles to UI controls. */
    private void createUIControlHandles(View parent) {

        llOverall = (LinearLayout) parent.findViewById(R.id.main_ll_overall);
        prbTraining = (ProgressBar) parent.findViewById(R.id.main_prb_training);

        llSeparator = (LinearLayout) parent.findViewById(R.id.main_ll_separator);
        rlNextTraining = (RelativeLayout) parent.findViewById(R.id.main_rl_next_training);

        rlButtonContainer = (RelativeLayout) parent.findViewById(R.id.main_btn_container);
        imgStart = (ImageView) parent.findViewById(R.id.main_img_start);
        txtStart = (TextView) parent.findViewById(R.id.main_txt_start);
        txtCounter = (TextView) parent.findViewById(R.id.main_txt_counter);

        txtTrainingDay = (TextView) parent.findViewById(R.id.main_txt_training_day);
        imgTrainingDay = (ImageView) parent.findViewById(R.id.main_img_training_day);

        txtRecord = (TextView) parent.findViewById(R.id.main_txt_record);
        imgRecord = (ImageView) parent.findViewById(R.id.main_img_record);

        txtTrainingDayAmount = (TextView) parent.findViewById(R.id.main_txt_training_day_amount);

        progressBar = (ProgressBar) parent.findViewById(R.id.main_prb_training);

        txtNextTrainingDate = (TextView) parent.findViewById(R.id.main_txt_next_training_date);
        txtNextTrainingPause = (TextView) parent.findViewById(R.id.main_txt_next_training_pause);
        txtNextTrainingSets = (TextView) parent.findViewById(R.id.main_txt_next_training_sets);
        txtNextTrainingTotal = (TextView) parent.findViewById(R.id.main_txt_next_training_total_push_ups);

    }


    /** Updates UI with current training model information. */
    private void updateUi() {

        int activeTrainingPlanId = store.getActiveTrainingPlanId();

        TrainingDay lasttraining = store.getLastCompletedTrainingDay(activeTrainingPlanId);
        int trainingDays = store.getNumberOfTrainingDays(activeTrainingPlanId);
        int personalRecord = store.getRecord();
        Calendar lastCompletedDate = store.getDateOfLastCompletedTraining();

        TrainingDay nexttraining = model.getTrainingDay();

        // With no next or no completed training day, the start screen replaces the progress
        // display.
        if (nexttraining == null || lasttraining == null) {
            llOverall.setVisibility(View.GONE);
            prbTraining.setVisibility(View.GONE);

            llSeparator.setVisibility(View.GONE);
            rlNextTraining.setVisibility(View.GONE);

            imgStart.setVisibility(View.VISIBLE);

            if (animationDone) {
                txtStart.setVisibility(View.VISIBLE);
                txtCounter.setVisibility(View.GONE);
            } else {
                txtStart.setVisibility(View.GONE);
                txtCounter.setVisibility(View.VISIBLE);
            }

            // The animation is scheduled once per start of the fragment: after a 1000 ms delay it
            // runs every 700 ms until it is done.
            if (animationDone == false && animationScheduled == false) {
                startAnimationTimer.cancel();
                startAnimationTimer = new Timer();
                startAnimationTimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        startAnimationTimerTask.run();
                    }
                }, 1000, 700);
                animationScheduled = true;
            }
        } else {
            llOverall.setVisibility(View.VISIBLE);
            prbTraining.setVisibility(View.VISIBLE);

            llSeparator.setVisibility(View.VISIBLE);
            rlNextTraining.setVisibility(View.VISIBLE);

            imgStart.setVisibility(View.GONE);
            txtStart.setVisibility(View.GONE);
            txtCounter.setVisibility(View.GONE);

            // Plain numbers go through StringBuilder so that setText gets text; an int would be
            // read as a resource id.
            txtTrainingDay.setText(new StringBuilder().append(lasttraining.getDay()).toString());
            txtTrainingDayAmount.setText(new StringBuilder().append(trainingDays).toString());
            txtRecord.setText(new StringBuilder().append(personalRecord).toString());

            progressBar.setMax(trainingDays);
            progressBar.setProgress(lasttraining.getDay());

            // The next date is the last completed day plus that day's gap, e.g. finished on the
            // 10th with a gap of 2 gives the 12th. This changes the Calendar returned by the
            // store.
            lastCompletedDate.add(Calendar.DAY_OF_MONTH, lasttraining.getNextTraining());

            txtNextTrainingDate.setText(ComputationUtil.formatDate(lastCompletedDate.getTime()));
            txtNextTrainingSets.setText(nexttraining.getSetsString());
            txtNextTrainingPause.setText(new StringBuilder().append(nexttraining.getRest()).toString());
            txtNextTrainingTotal.setText(new StringBuilder().append(nexttraining.getTotalAmount()).toString());

        }

        // Reflections are redrawn in both branches, including when the stat views are hidden.
        DradatroUtils.createReflection(txtTrainingDay, imgTrainingDay);
        DradatroUtils.createReflection(txtRecord, imgRecord);
    }

    /**
     * Do actions when <code>ViewSwitchEvent</code> events occur.
     */
    @Override
    protected void onViewSwitched(ViewSwitchEvent event) {
        int position = event.getPosition();

        // Training is running
        if ((DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning() == true && (position == 2))
                // No training is active / running
                || (DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning() == false && (position == 1))) {

            this.updateUi();
        }

    }

    /**
     * Runtime of fancy animations. This TimerTask periodically changes images of
     * a push up man and updates the push up counter.
     *
     */
    private TimerTask startAnimationTimerTask = new TimerTask() {

        @Override
        public void run() {

            // Timer tasks run on a background thread, so views may only be changed through the UI
            // thread. getActivity() is null once the fragment is detached.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    animationCount++;

                    // Odd ticks show the man down and even ticks show him up, and only the up
                    // ticks add to the counter.
                    boolean isManUp = (animationCount % 2 == 0) ? true : false;

                    if (isManUp) {
                        pushUpCount++;
                        txtCounter.setText(new StringBuilder().append(pushUpCount).toString());
                    }

                    imgStart.setImageResource((isManUp) ? R.drawable.main_start_up : R.drawable.main_start_down);

                    // With a limit of 7, ticks 2, 4 and 6 bring the counter to 3 before the start
                    // label replaces it.
                    if (animationCount >= 7) {
                        startAnimationTimer.cancel();
                        animationDone = true;
                        txtStart.setVisibility(View.VISIBLE);
                        txtCounter.setVisibility(View.GONE);
                    }
                }

            });
        }

    };

}
