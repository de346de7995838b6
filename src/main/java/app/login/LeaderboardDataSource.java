/*
 * Loads leaderboard data for a filter and reports it to LeaderboardListener objects. Callers
 * register and unregister those listeners. Note that loadRange takes rangeEnd before rangeStart.
 */
package app.login;

public interface LeaderboardDataSource {
    void loadRange(int requestId, LeaderboardFilter filter, LeaderboardListener listener, int rangeEnd, int rangeStart);

    void register(LeaderboardListener listener);

    void unregister(LeaderboardListener listener);

    String getTitle(LeaderboardFilter filter);

    void loadPage(int requestId, LeaderboardFilter filter, LeaderboardListener listener);

    void setFilterEnabled(LeaderboardFilter filter, boolean enabled);
}
