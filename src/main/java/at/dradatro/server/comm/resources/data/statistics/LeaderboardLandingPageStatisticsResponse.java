package at.dradatro.server.comm.resources.data.statistics;

/**
 * Answer of the leaderboard landing page's statistics.
 */
public class LeaderboardLandingPageStatisticsResponse
{
}
