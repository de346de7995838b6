package app.login;

/**
 * Result of a registration attempt.
 */
public enum RegistrationResult {
    /**
     * Order matters if callers rely on ordinal values.
     */
    NO_INTERNET,
    USER_ALREADY_EXISTS,
    SERVER_ERROR,
    SUCCEEDED
}
