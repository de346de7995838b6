package app.login;

/**
 * Emits the value of {@link #getValue()} to each subscriber after
 * {@link #prepareSubscription} has been called for it.
 *
 * @param <T> the result type
 */
public abstract class SingleValueSource<T> extends BaseFlowable<T> {

    public abstract void prepareSubscription(Subscriber<? super T> subscriber);

    @Override
    protected final void subscribeActual(Subscriber<? super T> subscriber) {
        // Preparation must run before onNext, so the subscriber is set up before it gets the
        // value. The value is emitted without onComplete.
        prepareSubscription(subscriber);
        subscriber.onNext(getValue());
    }

    public abstract T getValue();
}
