// Stands in for gueei android-binding's Observer (not on Maven Central): what an observable
// tells when its value changed.
package gueei.binding;

import java.util.Collection;

public interface Observer {
	void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators);
}
