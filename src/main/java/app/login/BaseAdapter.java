package app.login;

/**
 * Receives the events of one class from an EventBus2, for a model class.
 */
public abstract class BaseAdapter<T> {
    public abstract Class<T> getModelClass();

    public abstract Class getEventClass();

    public abstract void onEvent(Object event);
}
