package at.dradatro.server.comm.resources.data.statistics;

/**
 * Answer of a leaderboard query.
 */
public class LeaderboardStatisticsResponse
{
}
