package app.login;

/**
 * A source of values; each subscriber is served by subscribeActual.
 */
public abstract class BaseFlowable<T> {
    public final void subscribe(Subscriber<? super T> subscriber) {
        subscribeActual(subscriber);
    }

    protected abstract void subscribeActual(Subscriber<? super T> subscriber);
}
