package at.dradatro.server.comm.resources.data.statistics;

/**
 * The leaderboard landing page's statistics for one user.
 */
public class LeaderboardLandingPageStatisticsRequest
{
	private Integer userId;

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}
}
