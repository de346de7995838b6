/*
 * Holds six integer bounds that split a range into five zones: one lower bound for zone 1, one
 * boundary between each pair of neighbouring zones, and one upper bound for zone 5. It is a plain
 * bean with a no-argument constructor and a getter and setter per bound, and nothing checks that
 * the bounds rise in order.
 */
package at.dradatro.server.comm.resources.data.sportsession.part;

public class Zones
{
	/**
	 * Each bound is an Integer, so it reads null until its setter is called, and toString then
	 * prints "null" for it.
	 */
	private Integer zone1LowerBound;
	private Integer zone12Bound;
	private Integer zone23Bound;
	private Integer zone34Bound;
	private Integer zone45Bound;
	private Integer zone5UpperBound;

	public Zones()
	{

	}

	public Integer getZone1LowerBound()
	{
		return zone1LowerBound;
	}

	public void setZone1LowerBound(Integer zone1LowerBound)
	{
		this.zone1LowerBound = zone1LowerBound;
	}

	public Integer getZone12Bound()
	{
		return zone12Bound;
	}

	public void setZone12Bound(Integer zone12Bound)
	{
		this.zone12Bound = zone12Bound;
	}

	public Integer getZone23Bound()
	{
		return zone23Bound;
	}

	public void setZone23Bound(Integer zone23Bound)
	{
		this.zone23Bound = zone23Bound;
	}

	public Integer getZone34Bound()
	{
		return zone34Bound;
	}

	public void setZone34Bound(Integer zone34Bound)
	{
		this.zone34Bound = zone34Bound;
	}

	public Integer getZone45Bound()
	{
		return zone45Bound;
	}

	public void setZone45Bound(Integer zone45Bound)
	{
		this.zone45Bound = zone45Bound;
	}

	public Integer getZone5UpperBound()
	{
		return zone5UpperBound;
	}

	public void setZone5UpperBound(Integer zone5UpperBound)
	{
		this.zone5UpperBound = zone5UpperBound;
	}

	@Override
	public String toString()
	{
		// Prints the six bounds from lowest to highest under the label HeartRateZones.
		return "HeartRateZones [zone1LowerBound=" + zone1LowerBound + ", zone12Bound=" + zone12Bound + ", zone23Bound=" + zone23Bound + ", zone34Bound=" + zone34Bound + ", zone45Bound=" + zone45Bound
				+ ", zone5UpperBound=" + zone5UpperBound + "]";
	}
}
