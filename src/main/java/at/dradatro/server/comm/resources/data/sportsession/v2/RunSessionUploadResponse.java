package at.dradatro.server.comm.resources.data.sportsession.v2;

/**
 * The web service's answer to a session upload: the id it stored the session under.
 */
public class RunSessionUploadResponse
{
	private int runSessionId;

	public int getRunSessionId()
	{
		return runSessionId;
	}
}
