package app.login;

/**
 * A value with a key label.
 */
public interface Labelled {
    String getLabel();
}
