package app.login;

/**
 * Hands data to a target.
 */
public interface Dispatcher {
    void dispatch(DispatchTarget target, DispatchData data);
}
