// Stands in for gueei android-binding's Observable (not on Maven Central): a value that tells its
// subscribers when it is set. set() goes through doSetValue(), which subclasses override.
package gueei.binding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Observable<T> implements IObservable<T> {

	private final Class<T> type;
	private final List<Observer> observers = new ArrayList<Observer>();
	private T value;

	public Observable(Class<T> type) {
		this(type, null);
	}

	public Observable(Class<T> type, T initValue) {
		this.type = type;
		this.value = initValue;
	}

	public T get() {
		return value;
	}

	public void set(T newValue) {
		set(newValue, new ArrayList<Object>());
	}

	public void set(T newValue, Collection<Object> initiators) {
		// An observable already in the chain of this change does not take it again.
		if (initiators.contains(this)) {
			return;
		}
		doSetValue(newValue, initiators);
		notifyChanged(initiators);
	}

	protected void doSetValue(T newValue, Collection<Object> initiators) {
		value = newValue;
	}

	public void setWithoutNotify(T newValue) {
		value = newValue;
	}

	public Class<T> getType() {
		return type;
	}

	public void subscribe(Observer observer) {
		synchronized (observers) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public void unsubscribe(Observer observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	public void notifyChanged() {
		notifyChanged(new ArrayList<Object>());
	}

	public void notifyChanged(Collection<Object> initiators) {
		initiators.add(this);
		Observer[] current;
		synchronized (observers) {
			current = observers.toArray(new Observer[observers.size()]);
		}
		for (Observer observer : current) {
			if (!initiators.contains(observer)) {
				observer.onPropertyChanged(this, initiators);
			}
		}
	}
}
