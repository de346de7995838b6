package app.login;

/**
 * Receives the values of a BaseFlowable.
 */
public interface Subscriber<T> {
    void onNext(T value);
}
