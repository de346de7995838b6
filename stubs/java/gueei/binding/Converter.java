// Stands in for gueei android-binding's Converter (not on Maven Central): a DependentObservable
// that a layout names in a binding: attribute, given the context the layout was bound in.
package gueei.binding;

import android.content.Context;

public abstract class Converter<T> extends DependentObservable<T> {

	private Context context;

	public Converter(Class<T> type, IObservable<?>[] dependents) {
		super(type, dependents);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
