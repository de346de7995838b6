package at.dradatro.server.comm.resources.data.sportsession.part;

/**
 * Which trace data a session sync includes.
 */
public class IncludeTraceData
{
}
