package at.dradatro.server.comm.resources.data.ext.mfp;

/**
 * Ends the logged-in user's connection to MyFitnessPal.
 */
public class DisconnectMfpRequest
{
}
