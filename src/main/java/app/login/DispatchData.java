package app.login;

/**
 * What a Dispatcher hands on.
 */
public interface DispatchData {
}
