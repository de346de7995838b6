package at.dradatro.server.comm.resources.data.appevents;

/**
 * An app event (such as the install) reported to the web service, with its time in milliseconds.
 */
public class ReportAppEventRequest
{
	private String action;
	private Long date;
	private String parameters;

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setDate(Long date)
	{
		this.date = date;
	}

	public void setParameters(String parameters)
	{
		this.parameters = parameters;
	}
}
