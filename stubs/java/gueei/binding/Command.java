// Stands in for gueei android-binding's Command (not on Maven Central): an action that a layout
// binds to a view's click.
package gueei.binding;

import android.view.View;

public abstract class Command {
	public abstract void Invoke(View view, Object... args);
}
