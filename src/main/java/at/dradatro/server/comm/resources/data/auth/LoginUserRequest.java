/*
 * Holds the email and password for a login request; both fields have only setters.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Login with email and password.
 */
public class LoginUserRequest
{
	private String email;
	private String password;

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
