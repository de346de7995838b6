/*
 * Leaderboard query body built through setters, nesting a LeaderboardStatisticsFilter; every field
 * is boxed and starts null.
 */
package at.dradatro.server.comm.resources.data.statistics;

/**
 * A leaderboard query: the user, the ranks asked for, the avatar size and a filter.
 */
public class LeaderboardStatisticsRequest
{
	private Integer userId;
	/**
	 * rangeBottom and rangeTop bound the ranks asked for, and ranksAroundUser is a separate count;
	 * the class does not check them against each other.
	 */
	private Integer rangeBottom;
	private Integer rangeTop;
	private Integer ranksAroundUser;
	private String avatarSize;
	private LeaderboardStatisticsFilter filter;

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public void setRangeBottom(Integer rangeBottom)
	{
		this.rangeBottom = rangeBottom;
	}

	public void setRangeTop(Integer rangeTop)
	{
		this.rangeTop = rangeTop;
	}

	public void setRanksAroundUser(Integer ranksAroundUser)
	{
		this.ranksAroundUser = ranksAroundUser;
	}

	public void setAvatarSize(String avatarSize)
	{
		this.avatarSize = avatarSize;
	}

	public void setFilter(LeaderboardStatisticsFilter filter)
	{
		this.filter = filter;
	}
}
