package at.dradatro.server.comm.resources.data.auth;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Registration of a new user, by email or with a Facebook token, with the user's data.
 */
public class RegisterUserRequest
{
	private String email;
	private String password;
	private String tokenType;
	private String accessToken;
	private UserData userData;

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setTokenType(String tokenType)
	{
		this.tokenType = tokenType;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public void setUserData(UserData userData)
	{
		this.userData = userData;
	}
}
