// Stands in for the Facebook SDK's access token: the token string of the signed-in user.
package com.facebook;

public class AccessToken
{
	public final String token;

	public AccessToken(String token)
	{
		this.token = token;
	}
}
