/*
 * Decides which session-data events should trigger spoken feedback. A forced event, or one with no
 * data and a non-empty command, passes at once. Any other event has its distance and duration
 * compared with next-fire thresholds. Those thresholds are dependent observables built over the
 * voice-feedback interval settings and over this filter's own currentDistance and currentDuration.
 * When a threshold is reached, the matching current value is stored, which is the only way the
 * filter affects the thresholds; reset() zeroes both values.
 */
package com.dradatro.android.pushup.events.filter;

import com.dradatro.android.common.util.UnitConverter;
import com.dradatro.android.common.util.events.filter.EventFilter;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.pushup.events.voiceFeedback.SessionDataEvent;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import gueei.binding.DependentObservable;
import gueei.binding.observables.IntegerObservable;

public class VoiceFeedbackFilter implements EventFilter<SessionDataEvent> {

    /**
     * Distance and duration at which feedback last fired. The next-fire observables are built on
     * these, and reset() puts them back to 0.
     */
    IntegerObservable currentDistance = new IntegerObservable((int) 0);
    IntegerObservable currentDuration = new IntegerObservable((int) 0);
    private DependentObservable<Integer> nextFireDistance;
    private DependentObservable<Integer> nextFireDuration;
    
    /**
     * Reads the settings singleton during construction, so the view model must already exist.
     */
    public VoiceFeedbackFilter() {
        this.nextFireDistance = new NextDistanceObservable(this, Integer.class,
                PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().distanceInterval, this.currentDistance);
        this.nextFireDuration = new NextDurationObservable(this, Integer.class,
                PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().timeInterval, this.currentDuration);
    }
    
    @Override
    public boolean isOneTimeEvent() {
        return false;
    }

    @Override
    public boolean isRelevantEvent(SessionDataEvent newEvent) {
        boolean result = false;
        if (newEvent != null) {
            if (newEvent.isForce()) { 
                result = true;
            }
            else {
                // A command-only event (no data, command neither null nor empty) passes without
                // any threshold check.
                if ((newEvent.getData() == null) && (newEvent.getCommand() != null) && 
                    (!newEvent.getCommand().equals(""))) {
                    result = true;
                }
                else {
                    final float distanceIntervalAsMeter = this.getCurrentDistanceInterval();
                    Logger.log("dradatro", "vfbFilter: distanceInterval: " + distanceIntervalAsMeter + 
                            ", distance: " + newEvent.getData().getDistance() +
                            ", nextFireDistance: " + this.nextFireDistance.get());
                    
                    // An interval of 0, which is what an unset setting yields, turns the distance
                    // check off.
                    if (distanceIntervalAsMeter != 0f) {
                        final int currentDistance = newEvent.getData().getDistance();
    
                        // On a distance hit the data is marked and the method returns at once. The
                        // duration check is then skipped for this event, and currentDuration keeps
                        // its old value.
                        if (currentDistance >= this.nextFireDistance.get()) {
                            this.currentDistance.set(currentDistance);
                            newEvent.getData().markDistanceReached();
                            return true;
                        }    
                    }
                    
                    final int durationIntervalAsMilliSeconds = this.getCurrentDurationInterval();
                    Logger.log("dradatro", "vfbFilter: durationInterval: " + durationIntervalAsMilliSeconds + 
                            ", duration: " + newEvent.getData().getDuration() +
                            ", nextFireDuration: " + this.nextFireDuration.get());
                    
                    // As with distance, a zero interval turns the duration check off; a hit stores
                    // the event's duration as the new currentDuration.
                    if (durationIntervalAsMilliSeconds != 0) {
                        final int currentDuration = newEvent.getData().getDuration();
                        if (currentDuration >= this.nextFireDuration.get()) {
                            this.currentDuration.set(currentDuration);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Converts the timeInterval setting from minutes to milliseconds, e.g. 5 gives 5 * 60 * 1000 =
     * 300000. Returns 0 when the setting or its value is null.
     */
    private int getCurrentDurationInterval() {
        PushUpVoiceFeedbackSettings settingsVM = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        int durationIntervalAsMilliSeconds = 0;
        if ((settingsVM.timeInterval != null) && (settingsVM.timeInterval.get() != null)) {
            durationIntervalAsMilliSeconds = settingsVM.timeInterval.get() * 60 * 1000;
        }
        return durationIntervalAsMilliSeconds;
    }

    /**
     * Converts the distanceInterval setting to meters: times 1000 when metric, otherwise times
     * UnitConverter.METERS_PER_MILE. For example, 2 in metric gives 2000f. Returns 0 when the
     * setting is unset.
     */
    private float getCurrentDistanceInterval() {
        PushUpVoiceFeedbackSettings settingsVM = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        float distanceIntervalAsMeter = 0f;
        
        if ((settingsVM.distanceInterval != null) && (settingsVM.distanceInterval.get() != null)) {
            float intValue = settingsVM.distanceInterval.get().intValue();
            
            if (PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isMetric()) {
                distanceIntervalAsMeter = (intValue)*1000;
            }
            else {
                distanceIntervalAsMeter = (intValue)*UnitConverter.METERS_PER_MILE;
            }
        }
        return distanceIntervalAsMeter;
    }

    @Override
    public void reset() {
        this.currentDistance.set(0);
        this.currentDuration.set(0);
    }

    /**
     * Maps 500 to 0.5f and returns any other value unchanged as a float.
     */
    final float getRealDistanceIntervall(int distrance) {
        return distrance == 500 ? 0.5f : distrance;
    }
}
