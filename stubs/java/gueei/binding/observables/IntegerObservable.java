// Stands in for gueei android-binding's IntegerObservable (not on Maven Central).
package gueei.binding.observables;

import gueei.binding.Observable;

public class IntegerObservable extends Observable<Integer> {
	public IntegerObservable(int initValue) {
		super(Integer.class, initValue);
	}
}
