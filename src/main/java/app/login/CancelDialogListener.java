/*
 * Handles the cancel button of the stop-training dialog: it resumes the timer the back press
 * interrupted, then dismisses the dialog if the activity is still alive.
 */
package app.login;

final class CancelDialogListener implements AlertPopup.CancelListener {
    final PushUpRecordActivity owner;

    CancelDialogListener(PushUpRecordActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(AlertPopup dialog) {
        PushUpRecordActivity activity = this.owner;
        // The back press stopped the countdown before the dialog opened, so it is scheduled again
        // here: first tick after 1000 ms, then every 1000 ms.
        if (activity.isCountingDown) {
            activity.restartPauseTimer();
            activity.countdownTimer.scheduleAtFixedRate(activity.countdownTask, 1000, 1000);
        } else if (activity.count < 0) {
            activity.uiHandler.sendEmptyMessageDelayed(0, 7000);
        }

        if (this.owner != null && !this.owner.isFinishing() && dialog != null) {
            // An IllegalArgumentException from dismiss is ignored.
            try {
                dialog.popup.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
