package app.login;

import java.util.Map;

/**
 * Shared index of resource ids by resource name.
 */
public final class ResourceIndex {
    public static ResourceIndex instance;
    public Map<String, Integer> resourceIds;
}
