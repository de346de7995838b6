/*
 * Receives leaderboard results. It gets error codes, loaded pages with a request id and the
 * caller's own entry, and a loading flag, and it reports which filter it shows.
 */
package app.login;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

public interface LeaderboardListener {
    void onError(int error);

    void onLeaderboardLoaded(int requestId, boolean hasMore, LeaderboardStatisticsData ownEntry,
            LeaderboardStatisticsResponse response);

    void setLoading(boolean loading);

    LeaderboardFilter getFilter();
}
