package app.login;

import android.net.Uri;

import java.util.List;

/**
 * The holder for a list of URIs.
 */
public final class UriListHolder {
    /**
     * Stores the list as passed, so later changes by the caller show through.
     */
    private final List<Uri> uris;

    public UriListHolder(List<Uri> uris) {
        this.uris = uris;
    }
}
