/*
 * Filter part of a leaderboard query, set through setters. All six fields are boxed, so unset ones
 * stay null, and the period is given as separate day, week, month and year numbers.
 */
package at.dradatro.server.comm.resources.data.statistics;

/**
 * Which entries a leaderboard query counts: friends only, ranked only, and the period.
 */
public class LeaderboardStatisticsFilter
{
	private Boolean friendsOnly;
	private Integer day;
	private Integer week;
	private Integer month;
	private Integer year;
	private Boolean rankedOnly;

	public void setFriendsOnly(Boolean friendsOnly)
	{
		this.friendsOnly = friendsOnly;
	}

	public void setDay(Integer day)
	{
		this.day = day;
	}

	public void setWeek(Integer week)
	{
		this.week = week;
	}

	public void setMonth(Integer month)
	{
		this.month = month;
	}

	public void setYear(Integer year)
	{
		this.year = year;
	}

	public void setRankedOnly(Boolean rankedOnly)
	{
		this.rankedOnly = rankedOnly;
	}
}
