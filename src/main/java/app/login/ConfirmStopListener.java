/*
 * Handles the confirm button of the stop-training dialog: it dismisses the dialog while the
 * activity is alive, then ends the workout.
 */
package app.login;

final class ConfirmStopListener implements AlertPopup.ButtonListener {
    final PushUpRecordActivity owner;

    ConfirmStopListener(PushUpRecordActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(AlertPopup dialog) {
        if (owner != null && !owner.isFinishing() && dialog != null) {
            try {
                dialog.popup.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }

        // Runs even when the dismiss was skipped or threw.
        owner.finishTraining();
    }
}
