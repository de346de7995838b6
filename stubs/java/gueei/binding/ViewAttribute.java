// Stands in for gueei android-binding's ViewAttribute (not on Maven Central): a property of a view
// that a binding: attribute sets; setting it passes the value to doSetAttributeValue().
package gueei.binding;

import android.view.View;

import java.util.Collection;

public abstract class ViewAttribute<Tv extends View, T> extends Observable<T> {

	private final Tv view;
	protected final String attributeName;

	public ViewAttribute(Class<T> type, Tv view, String attributeName) {
		super(type);
		this.view = view;
		this.attributeName = attributeName;
	}

	public Tv getView() {
		return view;
	}

	protected abstract void doSetAttributeValue(Object newValue);

	@Override
	protected void doSetValue(T newValue, Collection<Object> initiators) {
		doSetAttributeValue(newValue);
	}

	@Override
	public abstract T get();
}
