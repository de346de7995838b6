/*
 * Implements Marker and adds no members of its own.
 */
package app.login;

public final class NoOpMarker implements Marker {
}
