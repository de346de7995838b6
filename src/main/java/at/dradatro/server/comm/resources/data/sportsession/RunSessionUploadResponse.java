package at.dradatro.server.comm.resources.data.sportsession;

/**
 * The web service's answer to a session upload, read as the upload listener reads it.
 */
public class RunSessionUploadResponse extends at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionUploadResponse
{
}
