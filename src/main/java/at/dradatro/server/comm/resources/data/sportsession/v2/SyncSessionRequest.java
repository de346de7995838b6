/*
 * Request body of a session sync, filled through setters; no getters are shown. Six
 * IncludeTraceData fields select the trace kinds, two timestamps bound the sync, page and perPage
 * split the result, and a list carries sessions to upload. Every field is a reference type, so any
 * field left unset stays null.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

import at.dradatro.server.comm.resources.data.sportsession.part.IncludeTraceData;

import java.util.List;

/**
 * A session sync: what traces to include, the time of the last sync, the page, and sessions to upload.
 */
public class SyncSessionRequest
{
	/**
	 * Each trace kind has its own field, and a null field leaves that kind without an
	 * IncludeTraceData object.
	 */
	private IncludeTraceData includeGpsTrace;
	private IncludeTraceData includeHeartRateTrace;
	private IncludeTraceData includeElevationTrace;
	private IncludeTraceData includeCadenceTrace;
	private IncludeTraceData includeStepTrace;
	private IncludeTraceData includeSpeedTrace;
	private Long lastUpdatedAt;
	private Long syncedUntil;
	private Integer perPage;
	private Integer page;
	/**
	 * This is a raw List, so the element type is not checked and objects of any class can be put
	 * in.
	 */
	private List uploadSessions;

	public void setIncludeGpsTrace(IncludeTraceData includeGpsTrace)
	{
		this.includeGpsTrace = includeGpsTrace;
	}

	public void setIncludeHeartRateTrace(IncludeTraceData includeHeartRateTrace)
	{
		this.includeHeartRateTrace = includeHeartRateTrace;
	}

	public void setIncludeElevationTrace(IncludeTraceData includeElevationTrace)
	{
		this.includeElevationTrace = includeElevationTrace;
	}

	public void setIncludeCadenceTrace(IncludeTraceData includeCadenceTrace)
	{
		this.includeCadenceTrace = includeCadenceTrace;
	}

	public void setIncludeStepTrace(IncludeTraceData includeStepTrace)
	{
		this.includeStepTrace = includeStepTrace;
	}

	public void setIncludeSpeedTrace(IncludeTraceData includeSpeedTrace)
	{
		this.includeSpeedTrace = includeSpeedTrace;
	}

	public void setLastUpdatedAt(Long lastUpdatedAt)
	{
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public void setSyncedUntil(Long syncedUntil)
	{
		this.syncedUntil = syncedUntil;
	}

	public void setPerPage(Integer perPage)
	{
		this.perPage = perPage;
	}

	public void setPage(Integer page)
	{
		this.page = page;
	}

	public void setUploadSessions(List uploadSessions)
	{
		this.uploadSessions = uploadSessions;
	}
}
