// Stands in for gueei android-binding's IBindableView (not on Maven Central): a view that serves
// binding: attributes of its own.
package gueei.binding;

import android.view.View;

public interface IBindableView<T extends View> {
	ViewAttribute<? extends View, ?> createViewAttribute(String attributeId);
}
