package at.dradatro.server.comm.resources.data.sportsession;

import java.util.Vector;

/**
 * The repetitions of a fitness session: its sets and its best set.
 */
public class FitnessSessionData
{
	private Integer maxRepetitions;
	private Vector<FitnessSet> sets;

	public void setMaxRepetitions(Integer maxRepetitions)
	{
		this.maxRepetitions = maxRepetitions;
	}

	public void setSets(Vector<FitnessSet> sets)
	{
		this.sets = sets;
	}
}
