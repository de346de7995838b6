package at.dradatro.server.comm.resources.data.sportsession;

/**
 * The web service's answer to a session upload: the id it stored the session under.
 */
public class RunSessionUploadResponse
{
	private Integer runSessionId;

	public Integer getRunSessionId()
	{
		return runSessionId;
	}
}
