package at.dradatro.server.comm.resources.data.ext.mfp;

/**
 * Connects the logged-in user's account to MyFitnessPal with the access token MyFitnessPal gave.
 */
public class ConnectMfpRequest
{
	private String accessToken;
	private String authorizationCode;

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public void setAuthorizationCode(String authorizationCode)
	{
		this.authorizationCode = authorizationCode;
	}
}
