/*
 * Shows all-time push-up statistics and a graph that can switch between a month or year view and
 * between daily records or sums. onCreateView starts on today's date in the month view, then wires
 * one shared ButtonClickListener to the four toggle buttons and the two neighbouring-month labels.
 * Each click changes dailyViewState, timeViewState or currentlyViewedDate and then redraws through
 * updateGraph, which reads those three fields to pick the store query and the axis labels.
 * getMonth both navigates and peeks: with persist false it returns a shifted copy and puts the
 * viewed month and year back. updateUi refreshes the summary numbers when the pager shows position
 * 0.
 */
package com.dradatro.android.pushup.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.R;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;
import com.dradatro.android.pushup.layout.GraphView;
import com.dradatro.android.pushup.util.ComputationUtil;
import com.dradatro.android.pushup.util.PushUpUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class OverallStatsFragment extends StatsFragment {

    private Button btnMonth;
    private Button btnYear;
    private TextView txtMonthBefore;
    private TextView txtMonthAfter;

    /**
     * Chooses whether the graph covers one month or one year; onCreateView starts it at MONTH.
     */
    private TimeViewState timeViewState;
    /**
     * Month being graphed; the graph uses only its month and year, and it moves only when a month
     * label is clicked in the month view.
     */
    private GregorianCalendar currentlyViewedDate;

    private ButtonClickListener buttonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The date and state are set before super.onCreateView because updateGraph reads both, so
        // they must be ready for any overridden method that runs during creation.
        currentlyViewedDate = new GregorianCalendar(Locale.getDefault());
        currentlyViewedDate.setTime(new Date());
        this.timeViewState = TimeViewState.MONTH;
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // One listener serves all six views and tells them apart by comparing the clicked view
        // with these fields, so createUIControlHandles must already have filled them.
        buttonClickListener = new ButtonClickListener();

        this.btnRecord.setOnClickListener(buttonClickListener);
        this.btnSum.setOnClickListener(buttonClickListener);
        this.btnMonth.setOnClickListener(buttonClickListener);
        this.btnYear.setOnClickListener(buttonClickListener);
        this.txtMonthBefore.setOnClickListener(buttonClickListener);
        this.txtMonthAfter.setOnClickListener(buttonClickListener);
        return v;
    }

    @Override
    protected int getContentAreaLayoutId() {
        return R.layout.stats_overall;
    }

    @Override
    protected void createUIControlHandles(View parent) {
        super.createUIControlHandles(parent);
        this.btnMonth = (Button) parent.findViewById(R.id.stats_btn_month);
        this.btnYear = (Button) parent.findViewById(R.id.stats_btn_year);
        this.txtMonthBefore = (TextView) parent.findViewById(R.id.stats_txt_graph_month_before);
        this.txtMonthAfter = (TextView) parent.findViewById(R.id.stats_txt_graph_month_after);
    }

    @Override
    protected void updateUi() {
        int pushups = this.store.getSumOfPushups();
        int record = this.store.getRecord();
        int days = this.store.getNumberOfAllTrainingDays();
        // Integer average: 250 push-ups over 3 days gives 83, and with no training days it shows 0
        // instead of dividing by zero.
        int pushupsDay = (days > 0) ? (pushups / days) : 0;
        int calories = PushUpUtils.computeCalories(pushups);

        this.txtPushUps.setText(new StringBuilder().append(pushups).toString());
        this.txtRecord.setText(new StringBuilder().append(record).toString());
        this.txtTrainingDays.setText(new StringBuilder().append(days).toString());
        this.txtPushUpsDay.setText(new StringBuilder().append(pushupsDay).toString());
        this.txtCalories.setText(new StringBuilder().append(calories).toString());
        super.updateUi();
    }

    private enum Month {
        PREVIOUS, CURRENT, NEXT
    }

    /**
     * Returns the currently viewed month shifted by the given direction; the shift is only kept when persist is true.
     */
    private Calendar getMonth(OverallStatsFragment.Month month, boolean persist) {
        // The starting month and year are saved so that a shift that is not kept can be undone
        // afterwards.
        int currentMonth = currentlyViewedDate.get(GregorianCalendar.MONTH);
        int currentYear = currentlyViewedDate.get(GregorianCalendar.YEAR);

        if (month != OverallStatsFragment.Month.CURRENT) {
            // Year boundaries are handled by hand: from January (0), PREVIOUS sets December (11)
            // and subtracts a year, so January of year Y becomes December of Y-1. From December,
            // NEXT sets January and adds a year.
            if ((currentMonth == 0) && (month == OverallStatsFragment.Month.PREVIOUS)) {
                currentlyViewedDate.set(GregorianCalendar.MONTH, 11);
                currentlyViewedDate.add(GregorianCalendar.YEAR, -1);
            } else if ((currentMonth == 11) && (month == OverallStatsFragment.Month.NEXT)) {
                currentlyViewedDate.set(GregorianCalendar.MONTH, 0);
                currentlyViewedDate.add(GregorianCalendar.YEAR, 1);
            } else if (month == OverallStatsFragment.Month.PREVIOUS) {
                currentlyViewedDate.add(GregorianCalendar.MONTH, -1);
            } else if (month == OverallStatsFragment.Month.NEXT) {
                currentlyViewedDate.add(GregorianCalendar.MONTH, 1);
            }
        }

        // The copy is taken before any restore, so the caller gets the shifted month even when the
        // shift is not kept.
        Calendar newMonth = (Calendar) currentlyViewedDate.clone();

        if (!persist) {
            currentlyViewedDate.set(GregorianCalendar.MONTH, currentMonth);
            currentlyViewedDate.set(GregorianCalendar.YEAR, currentYear);
        }
        return newMonth;
    }

    @Override
    protected void updateGraph() {
        this.graph.setTitleY1(getString(R.string.push_ups));
        String xLabel;

        // In the month view the x title is the viewed month and the side labels show its
        // neighbours, computed with persist false so the viewed month does not move. In the year
        // view the title is only the year and the side labels are hidden.
        switch (this.timeViewState) {
            case MONTH:
                xLabel = ComputationUtil.formatDateForGraph(getMonth(Month.CURRENT, false).getTime());
                this.txtMonthBefore.setText(ComputationUtil.formatDateForGraph(getMonth(Month.PREVIOUS, false).getTime()));
                this.txtMonthAfter.setText(ComputationUtil.formatDateForGraph(getMonth(Month.NEXT, false).getTime()));
                this.txtMonthBefore.setVisibility(View.VISIBLE);
                this.txtMonthAfter.setVisibility(View.VISIBLE);
                break;
            default:
                xLabel = String.valueOf(getMonth(Month.CURRENT, false).get(Calendar.YEAR));
                this.txtMonthBefore.setVisibility(View.GONE);
                this.txtMonthAfter.setVisibility(View.GONE);
        }

        this.graph.setTitleX(xLabel);

        final float[] data;
        final Calendar month = getMonth(Month.CURRENT, false);

        // The time view chooses the yearly or monthly query and the daily view chooses record or
        // sum, both for the period of the viewed month. Any other combination graphs an empty
        // array.
        if (this.timeViewState == TimeViewState.YEAR && this.dailyViewState == DailyViewState.RECORD) {
            data = this.store.getPushUpsYearlyRecord(month);
        } else if (this.timeViewState == TimeViewState.YEAR && this.dailyViewState == DailyViewState.SUM) {
            data = this.store.getPushUpsYearlySum(month);
        } else if (this.timeViewState == TimeViewState.MONTH && this.dailyViewState == DailyViewState.RECORD) {
            data = this.store.getPushUpsMonthlyRecord(month);
        } else if (this.timeViewState == TimeViewState.MONTH && this.dailyViewState == DailyViewState.SUM) {
            data = this.store.getPushUpsMonthlySum(month);
        } else {
            data = new float[0];
        }

        // One x segment per two values, rounded down, with xMax equal to the value count: 31 daily
        // values give 15 segments and xMax 31, and an empty array gives 0 and 0.
        this.graph.setNumberSegmentsX((data.length / 2));
        this.graph.setXMax(data.length);
        this.graph.setStyle(0, Paint.Style.FILL_AND_STROKE);
        this.graph.setValues(0, data, GraphView.ValueMode.ADD);
        this.graph.invalidate();
    }

    @Override
    protected void onViewSwitched(ViewSwitchEvent event) {
        int position = event.getPosition();

        // Position 0 is this page. The summary is refreshed every time the page is shown, but the
        // ad is set up only on the first visit, guarded by viewed.
        if (position == 0) { // calls the updateUi() method.
            updateUi();

            if (!this.viewed) {
                PushUpUtils.initAd(getView());
                this.viewed = true;
            }

        }
    }

    /**
     * A toggle acts only when its button is not already active: it swaps the active and inactive
     * looks of the pair and flips the state. The month labels shift the viewed month persistently,
     * and only in the month view. updateGraph runs after every click, even one that changes
     * nothing.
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
            } else if ((v == btnMonth) && (timeViewState == TimeViewState.YEAR)) {
                btnMonth.setBackgroundResource(R.drawable.button_stats_active_left_selector);
                btnMonth.setTextAppearance(getActivity().getApplicationContext(), R.style.button_active_text);

                btnYear.setBackgroundResource(R.drawable.button_stats_inactive_right_selector);
                btnYear.setTextAppearance(getActivity().getApplicationContext(), R.style.button_inactive_text);
                timeViewState = TimeViewState.MONTH;
            } else if ((v == btnYear) && (timeViewState == TimeViewState.MONTH)) {
                btnYear.setBackgroundResource(R.drawable.button_stats_active_right_selector);
                btnYear.setTextAppearance(getActivity().getApplicationContext(), R.style.button_active_text);

                btnMonth.setBackgroundResource(R.drawable.button_stats_inactive_left_selector);
                btnMonth.setTextAppearance(getActivity().getApplicationContext(), R.style.button_inactive_text);
                timeViewState = TimeViewState.YEAR;
            } else if ((v == txtMonthBefore) && (timeViewState == TimeViewState.MONTH)) {
                getMonth(Month.PREVIOUS, true);
            } else if ((v == txtMonthAfter) && (timeViewState == TimeViewState.MONTH)) {
                getMonth(Month.NEXT, true);
            }

            updateGraph();
        }
    }

    private static enum TimeViewState {
        MONTH, YEAR
    }
}
