package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * Answer of a social network post, with the response text it was read from.
 */
public class CombinedSocialMediaPostResponse
{
	private String rawResponse;

	public void setRawResponse(String rawResponse)
	{
		this.rawResponse = rawResponse;
	}
}
