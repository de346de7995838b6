package app.login;

/**
 * One uri of a WindowTypes.UriQuery.
 */
public class Uri2 {
}
