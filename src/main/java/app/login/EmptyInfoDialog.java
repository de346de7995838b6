/*
 * Final BaseEntity subclass with no members of its own.
 */
package app.login;

public final class EmptyInfoDialog extends BaseEntity {
}
