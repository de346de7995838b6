package app.login;

/**
 * A model that a ValueHolder2 holds.
 */
public interface Model2 {
}
