package at.dradatro.server.comm.resources.data.auth;

/**
 * Asks whether a user with this email or Facebook user id is registered.
 */
public class CheckUserExistRequest
{
	private String email;
	private Long fbUserId;

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setFbUserId(Long fbUserId)
	{
		this.fbUserId = fbUserId;
	}
}
