// Stands in for gueei android-binding's IObservable (not on Maven Central).
package gueei.binding;

public interface IObservable<T> {
	T get();

	void set(T newValue);

	Class<T> getType();

	void subscribe(Observer observer);

	void unsubscribe(Observer observer);
}
