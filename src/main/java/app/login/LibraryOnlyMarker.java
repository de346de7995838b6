/*
 * Empty marker interface whose use the annotation limits to the same library group.
 */
package app.login;

import android.support.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface LibraryOnlyMarker {
}
