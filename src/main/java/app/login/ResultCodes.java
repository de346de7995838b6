/*
 * Holds two fixed integer codes, set in the static initializer and exposed read-only through
 * getters.
 */
package app.login;

public final class ResultCodes {
    
    private static int firstCode;
    
    private static int secondCode;
    
    public static final int getFirstCode() {
        return firstCode;
    }
    
    public static final int getSecondCode() {
        return secondCode;
    }
    
    static {
        firstCode = 479;
        secondCode = 592;
    }
}
