/*
 * Asks for landing-page leaderboard statistics for one user, given as an int id, and parses the
 * statistics response.
 */
package app.login;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;

public final class LeaderboardLandingPageCall implements RequestSpec {
    final int userId;

    public LeaderboardLandingPageCall(int userId) {
        this.userId = userId;
    }

    @Override
    public final Object parseResponse(String response) {
        // The parser returns null for empty or malformed text, so callers must handle a null
        // result.
        return (LeaderboardLandingPageStatisticsResponse) ResponseParser.unmarshall(response, LeaderboardLandingPageStatisticsResponse.class);
    }

    @Override
    public final Object buildRequest() {
        LeaderboardLandingPageStatisticsRequest request = new LeaderboardLandingPageStatisticsRequest();
        request.setUserId(this.userId);
        return request;
    }
}
