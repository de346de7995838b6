/*
 * Static guards that throw on a null argument, plus an equality test that accepts nulls. The
 * private constructor means the class is never instantiated.
 */
package app.login;

/**
 * Null and equality checks.
 */
public final class Checks {
    private Checks() {}

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalStateException(name + " must not be null");
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter " + name + " must not be null");
        }
    }

    /**
     * Two nulls count as equal; otherwise the first argument's equals decides, so areEqual(null,
     * "a") is false.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
