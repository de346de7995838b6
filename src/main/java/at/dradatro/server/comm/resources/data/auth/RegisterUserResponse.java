package at.dradatro.server.comm.resources.data.auth;

/**
 * Answer of a registration.
 */
public class RegisterUserResponse
{
}
