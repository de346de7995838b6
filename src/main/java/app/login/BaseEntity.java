package app.login;

/**
 * Base of the entities that an EventBus2 delivers.
 */
public class BaseEntity {
}
