package at.dradatro.server.comm.resources.data.gamification;

/**
 * A gamification lookup for one user.
 */
public class GamificationRequest
{
	private long userId;

	public GamificationRequest(long userId)
	{
		this.userId = userId;
	}
}
