/*
 * Holds the Facebook access token and its token type for a login request; each field has only a
 * setter.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Login with a Facebook access token.
 */
public class LoginFacebookUserRequest
{
	private String accessToken;
	private String tokenType;

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public void setTokenType(String tokenType)
	{
		this.tokenType = tokenType;
	}
}
