package app.login;

/**
 * The model that a ModelAdapter is for.
 */
public interface Model {
}
