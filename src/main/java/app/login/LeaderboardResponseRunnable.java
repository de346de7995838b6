/*
 * Runs on the UI thread to turn a leaderboard server result into a listener call. It checks that
 * the result is a response with entries and works out whether more entries remain. A missing entry
 * list gives error 2, and any non-response result gives error 1 or 3 by status.
 */
package app.login;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

final class LeaderboardResponseRunnable implements Runnable {
    final LeaderboardStatisticsCallback callback;
    final Object result;
    final int status;

    LeaderboardResponseRunnable(LeaderboardStatisticsCallback callback, Object result, int status) {
        this.callback = callback;
        this.result = result;
        this.status = status;
    }

    @Override
    public final void run() {
        if (result != null && result instanceof LeaderboardStatisticsResponse) {
            LeaderboardStatisticsResponse response = (LeaderboardStatisticsResponse) result;
            if (response.getEntries() != null) {
                boolean containsOwnEntry = LeaderboardFragment.containsEntry(response.getEntries(),
                        callback.ownEntry);
                boolean hasMore = false;
                int size = response.getEntries().size();
                // When the response includes the caller's own entry, one fewer ranked entry is
                // expected.
                int ownEntryOffset = containsOwnEntry ? 1 : 0;
                // Fewer entries than the requested range means the end of the list was reached
                if (callback.rangeEnd != -1 && callback.rangeStart != -1
                        && size < callback.rangeEnd - callback.rangeStart + 1 - ownEntryOffset) {
                    response.setTotalEntries(size);
                } else if (size == 0) {
                    hasMore = false;
                } else {
                    // Otherwise the end is reached when the last entry's number equals the
                    // server's total; any other case leaves more to load.
                    Integer entryNumber = ((LeaderboardStatisticsData) response.getEntries().get(size - 1))
                            .getEntryNumber();
                    if (entryNumber != null && entryNumber.intValue() == response.getTotalEntries().intValue()) {
                        hasMore = false;
                        response.setTotalEntries(size);
                    } else {
                        hasMore = true;
                    }
                }
                callback.listener.onLeaderboardLoaded(callback.requestId, hasMore, callback.ownEntry, response);
                return;
            }
            callback.listener.onError(2);
            return;
        }
        int error = status == -500 ? 1 : 3;
        callback.listener.onError(error);
    }
}
