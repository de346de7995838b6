/*
 * Base for the statistics pages: onCreateView inflates the subclass's layout through the binding
 * library, binds it to the shared main view model, then fetches controls, subscribes to
 * view-switch events and fills the UI. Subclasses supply the layout id, may add control handles,
 * write their own figures in updateUi before calling up, and draw the graph in updateGraph, which
 * updateUi calls last.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.layout.GraphView;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

public abstract class StatsFragment extends ViewSwitchFragment {

    protected SQLiteDatabaseStore store;

    protected TextView txtPushUps;
    protected ImageView imgPushUps;

    protected TextView txtRecord;
    protected ImageView imgRecord;

    protected TextView txtTrainingDays;

    protected TextView txtPushUpsDay;

    protected TextView txtCalories;

    protected Button btnRecord;
    protected Button btnSum;

    protected GraphView graph;

    /**
     * Chooses the record or sum series for the graph; starts as SUM on each view creation and is
     * flipped by the subclass button listeners.
     */
    protected DailyViewState dailyViewState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //databinding
        PushUpViewModel pushUpViewModel = PushUpViewModel.getInstance();

        View v = Binder.inflateView(getActivity(), getContentAreaLayoutId(), container, false);

        v = Binder.bindView( getActivity(), v, pushUpViewModel.getMainViewModel());
        //end databinding

        this.store = SQLiteDatabaseStore.getInstance(getActivity().getApplicationContext());
        // Must be set before updateUi below, since updateGraph branches on it.
        this.dailyViewState = DailyViewState.SUM;

        // Order matters: handles must exist before updateUi writes to them, and registerObservers
        // subscribes to view-switch events, which onDestroyView undoes.
        createUIControlHandles(v);
        registerObservers();
        updateUi();

        return v;
    }

    /**
     * Returns the layout Id of the view that should be showed in the content area.
     *
     * @return the layout Id of the view that should be showed in the content area.
     */
    protected abstract int getContentAreaLayoutId();

    /**
     * Creates handles to contained UI controls.
     *
     * @param parent the parent view that contains the UI-controls.
     */
    protected void createUIControlHandles(View parent) {
        this.txtPushUps = (TextView) parent.findViewById(R.id.stats_txt_push_ups);
        this.imgPushUps = (ImageView) parent.findViewById(R.id.stats_img_push_ups);

        this.txtRecord = (TextView) parent.findViewById(R.id.stats_txt_record);
        this.imgRecord = (ImageView) parent.findViewById(R.id.stats_img_record);

        this.txtTrainingDays = (TextView) parent.findViewById(R.id.stats_txt_training_days);

        this.txtPushUpsDay = (TextView) parent.findViewById(R.id.stats_txt_push_ups_day);

        this.txtCalories = (TextView) parent.findViewById(R.id.stats_txt_calories);

        this.graph = (GraphView) parent.findViewById(R.id.stats_graph);

        this.btnRecord = (Button) parent.findViewById(R.id.stats_btn_record);
        this.btnSum = (Button) parent.findViewById(R.id.stats_btn_sum);
    }

    /**
     * Updates the UI-values.
     */
    protected void updateUi() {
        DradatroUtils.createReflection(this.txtPushUps, this.imgPushUps);
        DradatroUtils.createReflection(this.txtRecord, this.imgRecord);

        // Graph drawing is delegated to the subclass and always follows the text update.
        updateGraph();
    }

    /**
     * Updates the graph.
     */
    protected abstract void updateGraph();

    /**
     * Selects which of the two store series, record or sum, the graphs request.
     */
    public enum DailyViewState {
        RECORD, SUM
    }
}
