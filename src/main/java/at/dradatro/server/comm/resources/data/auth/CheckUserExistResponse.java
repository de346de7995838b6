package at.dradatro.server.comm.resources.data.auth;

/**
 * Whether the asked user is registered.
 */
public class CheckUserExistResponse
{
	private Boolean exists;

	public Boolean getExists()
	{
		return exists;
	}
}
