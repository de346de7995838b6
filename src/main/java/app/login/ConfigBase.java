/*
 * An empty BaseEntity subclass that adds no fields or methods of its own.
 */
package app.login;

public class ConfigBase extends BaseEntity
{
}
