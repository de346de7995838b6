/*
 * Declares an empty final class that holds no fields or methods.
 */
package app.login;

public final class RemoteSettingsSync
{
}
