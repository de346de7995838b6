package at.dradatro.server.comm.resources.data.sportsession;

/**
 * A finished session sent to the web service: times in milliseconds, the sport type, the server's
 * id of an earlier upload of it and, for a fitness session, its repetitions in the extended data.
 */
public class RunSessionUploadRequest
{
	private Integer calories;
	private Integer duration;
	private Long startTime;
	private Integer distance;
	private Integer pause;
	private Integer sportTypeId;
	private Integer oldSessionId;
	private ExtendedSportSessionData extendedData;

	public void setCalories(Integer calories)
	{
		this.calories = calories;
	}

	public void setDuration(Integer duration)
	{
		this.duration = duration;
	}

	public void setStartTime(Long startTime)
	{
		this.startTime = startTime;
	}

	public void setDistance(Integer distance)
	{
		this.distance = distance;
	}

	public void setPause(Integer pause)
	{
		this.pause = pause;
	}

	public void setSportTypeId(Integer sportTypeId)
	{
		this.sportTypeId = sportTypeId;
	}

	public void setOldSessionId(Integer oldSessionId)
	{
		this.oldSessionId = oldSessionId;
	}

	public void setExtendedData(ExtendedSportSessionData extendedData)
	{
		this.extendedData = extendedData;
	}
}
