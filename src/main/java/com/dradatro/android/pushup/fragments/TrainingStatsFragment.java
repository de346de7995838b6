/*
 * Shows statistics and a graph for the active training plan only, on pager position 1. Every value
 * comes from store queries keyed by the active plan id, which is read again on each refresh.
 * updateUi fills the summary and reattaches the record/sum listener, whose clicks flip
 * dailyViewState and redraw through updateGraph. Nothing is refreshed while no training plan is
 * running.
 */
package com.dradatro.android.pushup.fragments;

import android.graphics.Paint;
import android.view.View;

import com.facebook.android.R;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;
import com.dradatro.android.pushup.layout.GraphView;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.util.PushUpUtils;

public class TrainingStatsFragment extends StatsFragment {

    @Override
    protected int getContentAreaLayoutId() {
        return R.layout.stats_training;
    }

    @Override
    protected void updateUi() {
        // The plan id is read on each refresh, so a change of active plan changes what every later
        // query returns.
        int activeTrainingPlanId = this.store.getActiveTrainingPlanId();
        int pushups = this.store.getSumOfTrainingPushups(activeTrainingPlanId);
        int record = this.store.getTrainingRecord(activeTrainingPlanId);
        int days = this.store.getNumberOfDoneTrainingDays(activeTrainingPlanId);
        // Integer average with a zero-day guard: 100 push-ups over 3 days gives 33, and 0 days
        // gives 0.
        int pushupsDay = (days > 0) ? (pushups / days) : 0;
        int calories = PushUpUtils.computeCalories(pushups);

        this.txtPushUps.setText(new StringBuilder().append(pushups).toString());
        this.txtRecord.setText(new StringBuilder().append(record).toString());
        this.txtTrainingDays.setText(new StringBuilder().append(days).toString());
        this.txtPushUpsDay.setText(new StringBuilder().append(pushupsDay).toString());
        this.txtCalories.setText(new StringBuilder().append(calories).toString());

        // A new listener is created and attached on every refresh, replacing the previous one on
        // both buttons.
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        this.btnRecord.setOnClickListener(buttonClickListener);
        this.btnSum.setOnClickListener(buttonClickListener);

        super.updateUi();
    }

    @Override
    protected void updateGraph() {
        this.graph.setTitleY1(getString(R.string.push_ups));
        this.graph.setTitleX(getString(R.string.day));
        // Series 0 is enabled explicitly before its values are set.
        this.graph.setGraphEnabled(0, true);

        final float[] data;

        // dailyViewState chooses the record or sum series for the active plan, and any other state
        // graphs an empty array.
        if (this.dailyViewState == DailyViewState.RECORD) {
            data = this.store.getPushUpsTrainingRecord(this.store.getActiveTrainingPlanId());
        } else if (this.dailyViewState == DailyViewState.SUM) {
            data = this.store.getPushUpsTrainingSum(this.store.getActiveTrainingPlanId());
        } else {
            data = new float[0];
        }

        // Segments are half the value count, rounded down: 7 training days give 3 segments and
        // xMax 7.
        this.graph.setNumberSegmentsX((data.length / 2));
        this.graph.setXMax(data.length);
        this.graph.setStyle(0, Paint.Style.FILL_AND_STROKE);
        this.graph.setValues(0, data, GraphView.ValueMode.ADD);
        this.graph.invalidate();
    }

    @Override
    protected void onViewSwitched(ViewSwitchEvent event) {
        int position = event.getPosition();

        // While no training plan is running the page is not refreshed and its ad is not set up,
        // even at position 1.
        if (!DradatroPushUpApplicationStatus.getInstance().isTrainingPlanRunning())
            return;

        if (position == 1) { // calls the updateUi() method.
            updateUi();

            if (!this.viewed) {
                PushUpUtils.initAd(getView());
                this.viewed = true;
            }

        }
    }

    /**
     * Acts only when the clicked button is not already active: it swaps the pair's active and
     * inactive looks and flips dailyViewState. The graph is redrawn after every click.
     */
    private class ButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if ((v == btnRecord) && (dailyViewState == DailyViewState.SUM)) {
                btnRecord.setBackgroundResource(R.drawable.button_stats_active_left_selector);
                btnRecord.setTextAppearance(getActivity().getApplicationContext(), R.style.button_active_text);

                btnSum.setBackgroundResource(R.drawable.button_stats_inactive_right_selector);
                btnSum.setTextAppearance(getActivity().getApplicationContext(), R.style.button_inactive_text);
                dailyViewState = DailyViewState.RECORD;
            } else if ((v == btnSum) && (dailyViewState == DailyViewState.RECORD)) {
                btnSum.setBackgroundResource(R.drawable.button_stats_active_right_selector);
                btnSum.setTextAppearance(getActivity().getApplicationContext(), R.style.button_active_text);

                btnRecord.setBackgroundResource(R.drawable.button_stats_inactive_left_selector);
                btnRecord.setTextAppearance(getActivity().getApplicationContext(), R.style.button_inactive_text);
                dailyViewState = DailyViewState.SUM;
            }

            updateGraph();
        }
    }
}
