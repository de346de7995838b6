package at.dradatro.server.comm.resources.data.auth;

/**
 * Answer of a successful login: the user's id on the web service.
 */
public class LoginUserResponse
{
	private Long userId;

	public Long getUserId()
	{
		return userId;
	}
}
