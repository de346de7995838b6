package at.dradatro.server.comm.resources.data.ext.mfp;

/**
 * Answer of a MyFitnessPal connection.
 */
public class ConnectMfpResponse
{
}
