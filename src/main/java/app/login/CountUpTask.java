/*
 * Timer task that shows the seconds elapsed in a pause: each run posts to the UI thread, which
 * displays the current value and then increments it.
 */
package app.login;

import java.util.TimerTask;

final class CountUpTask extends TimerTask {
    final PushUpRecordActivity activity;
    /**
     * Starts at 0, so the first tick shows zero seconds.
     */
    int elapsedSeconds = 0;

    CountUpTask(PushUpRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.countdownText.setText(activity.formatCounter(elapsedSeconds));
                ++elapsedSeconds;
            }
        });
    }
}
