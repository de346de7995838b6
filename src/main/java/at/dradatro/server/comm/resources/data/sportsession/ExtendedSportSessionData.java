package at.dradatro.server.comm.resources.data.sportsession;

/**
 * The part of an uploaded session that depends on its sport.
 */
public class ExtendedSportSessionData
{
	private String sportSubType;
	private FitnessSessionData fitness;

	public void setSportSubType(String sportSubType)
	{
		this.sportSubType = sportSubType;
	}

	public void setFitness(FitnessSessionData fitness)
	{
		this.fitness = fitness;
	}
}
