package at.dradatro.server.comm.resources.data.sportsession.v2;

/**
 * Answer of a session sync.
 */
public class SyncSessionResponse
{
}
