/*
 * Passes a failed leaderboard request to the callback's listener as an error code, meant to run on
 * the UI thread.
 */
package app.login;

final class LeaderboardErrorRunnable implements Runnable {
    final LeaderboardStatisticsCallback callback;
    final int status;
    final String message;

    LeaderboardErrorRunnable(LeaderboardStatisticsCallback callback, int status, String message) {
        this.callback = callback;
        this.status = status;
        this.message = message;
    }

    @Override
    public final void run() {
        // Status -500 maps to error 1; any other status maps to error 3.
        int error = status == -500 ? 1 : 3;
        callback.listener.onError(error);
    }
}
