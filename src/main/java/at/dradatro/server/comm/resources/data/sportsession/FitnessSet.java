package at.dradatro.server.comm.resources.data.sportsession;

/**
 * One set of a fitness session: its repetitions and its duration in milliseconds.
 */
public class FitnessSet
{
	private Integer repetitions;
	private Integer duration;

	public void setRepetitions(Integer repetitions)
	{
		this.repetitions = repetitions;
	}

	public void setDuration(Integer duration)
	{
		this.duration = duration;
	}
}
