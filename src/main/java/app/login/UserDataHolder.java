package app.login;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * A {@link UserData} holder.
 */
public class UserDataHolder {

	/**
	 * Public and mutable; it may be null until something sets it.
	 */
	public UserData userData;

}
