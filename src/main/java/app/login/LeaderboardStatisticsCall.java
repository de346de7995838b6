/*
 * Holds every leaderboard query option. On build it splits them between the request itself (user,
 * rank range, ranks around the user, avatar size) and a nested filter (friends-only, day, week,
 * month, year, ranked-only). Boxed types let callers leave any option null, and nulls pass into
 * the request unchanged.
 */
package app.login;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsFilter;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

public final class LeaderboardStatisticsCall implements RequestSpec {
    /**
     * Callers cannot set this; the constructor fixes it to null.
     */
    final String avatarSize;
    final Integer day;
    final Boolean friendsOnly;
    final Integer month;
    final Integer rangeBottom;
    final Integer rangeTop;
    final Boolean rankedOnly;
    final Integer ranksAroundUser;
    final int userId;
    final Integer week;
    final Integer year;

    /**
     * Several parameters share the type Integer (range bottom and top, ranks around the user, day,
     * week, month, year), so swapping two of them still compiles. Keep this exact order.
     */
    public LeaderboardStatisticsCall(int userId, Integer rangeBottom, Integer rangeTop, Integer ranksAroundUser, Boolean friendsOnly, Integer day, Integer week, Integer month, Integer year, Boolean rankedOnly) {
        this.avatarSize = null;
        this.userId = userId;
        this.rangeBottom = rangeBottom;
        this.rangeTop = rangeTop;
        this.ranksAroundUser = ranksAroundUser;
        this.friendsOnly = friendsOnly;
        this.day = day;
        this.week = week;
        this.month = month;
        this.year = year;
        this.rankedOnly = rankedOnly;
    }

    @Override
    public final Object parseResponse(String response) {
        return (LeaderboardStatisticsResponse) ResponseParser.unmarshall(response, LeaderboardStatisticsResponse.class);
    }

    @Override
    public final Object buildRequest() {
        LeaderboardStatisticsRequest request = new LeaderboardStatisticsRequest();
        request.setUserId(this.userId);
        request.setRangeBottom(this.rangeBottom);
        request.setRangeTop(this.rangeTop);
        request.setRanksAroundUser(this.ranksAroundUser);
        request.setAvatarSize(this.avatarSize);
        // A new filter is made and attached on every build, even when all its options are null.
        LeaderboardStatisticsFilter filter = new LeaderboardStatisticsFilter();
        filter.setFriendsOnly(this.friendsOnly);
        filter.setDay(this.day);
        filter.setWeek(this.week);
        filter.setMonth(this.month);
        filter.setYear(this.year);
        filter.setRankedOnly(this.rankedOnly);
        request.setFilter(filter);
        return request;
    }
}
