package app.login;

/**
 * What a Dispatcher hands its data to.
 */
public interface DispatchTarget {
}
