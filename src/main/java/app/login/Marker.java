package app.login;

/**
 * A type that only marks its implementations.
 */
public interface Marker {
}
