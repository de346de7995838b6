package at.dradatro.server.comm.resources.data.apps;

/**
 * Answer of the app's own "me" call.
 */
public class MeResponse
{
}
