// Stands in for gueei android-binding's LongObservable (not on Maven Central).
package gueei.binding.observables;

import gueei.binding.Observable;

public class LongObservable extends Observable<Long> {
	public LongObservable(long initValue) {
		super(Long.class, initValue);
	}
}
