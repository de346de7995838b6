/*
 * Validating factory for WindowTypes windows and URI queries. Arguments are checked before
 * construction and rejected with IllegalArgumentException. FACTORY is a shared WindowTypes.Default
 * instance.
 */
package app.login;

import android.support.annotation.NonNull;

import java.util.List;

public final class WindowQueryFactory {
    public static final WindowTypes.Default FACTORY = new WindowTypes.Default();

    /**
     * Start must be at least 0 and end at least start. So (3, 3) is accepted, while (3, 2) and
     * (-1, 0) throw.
     */
    public static WindowTypes.Window createWindow(int start, int end) {
        if (start < 0) {
            throw new IllegalArgumentException("Window start can't be less than 0");
        }
        
        if (end < start) {
            throw new IllegalArgumentException("Window end can't be less than window start");
        }

        return new WindowTypes.Window(start, end);
    }

    public static WindowTypes.UriQuery createUriQuery(@NonNull List<Uri2> uris) {
        // @NonNull is not enforced at runtime, so null is checked here along with an empty list.
        if (uris == null || uris.isEmpty()) {
            throw new IllegalArgumentException("Uris must not be null or empty.");
        }

        return new WindowTypes.UriQuery(uris);
    }

}
