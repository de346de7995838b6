// Stands in for gueei android-binding's DependentObservable (not on Maven Central): a value
// calculated from other observables, calculated again on the first get() after one of them changed.
package gueei.binding;

import java.util.Collection;

public abstract class DependentObservable<T> extends Observable<T> implements Observer {

	protected IObservable<?>[] dependents;
	private boolean dirty = true;

	public DependentObservable(Class<T> type, IObservable<?>... dependents) {
		super(type);
		this.dependents = dependents;
		for (IObservable<?> dependent : dependents) {
			dependent.subscribe(this);
		}
	}

	public abstract T calculateValue(Object... args);

	public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
		dirty = true;
		notifyChanged(initiators);
	}

	@Override
	public T get() {
		if (dirty) {
			Object[] values = new Object[dependents.length];
			for (int i = 0; i < dependents.length; i++) {
				values[i] = dependents[i].get();
			}
			dirty = false;
			setWithoutNotify(calculateValue(values));
		}
		return super.get();
	}
}
