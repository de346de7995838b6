package at.dradatro.server.comm.resources.data.auth;

/**
 * Asks the web service to reset the password of the user with this email.
 */
public class ResetPasswordRequest
{
	private String email;

	public void setEmail(String email)
	{
		this.email = email;
	}
}
