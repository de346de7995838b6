package at.dradatro.server.comm.resources.data.gold;

/**
 * The product of a gold offer: its type and duration, for a user.
 */
public class GoldProduct
{
	private String userId;
	private String type;
	private Long duration;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setDuration(Long duration)
	{
		this.duration = duration;
	}
}
