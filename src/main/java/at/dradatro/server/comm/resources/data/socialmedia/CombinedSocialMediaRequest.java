package at.dradatro.server.comm.resources.data.socialmedia;

import java.util.Map;

/**
 * A post to the social networks: the key of the post and its parameters.
 */
public class CombinedSocialMediaRequest
{
	private String postKey;
	private Map<String, Object> parameters;

	public void setPostKey(String postKey)
	{
		this.postKey = postKey;
	}

	public void setParameters(Map<String, Object> parameters)
	{
		this.parameters = parameters;
	}
}
