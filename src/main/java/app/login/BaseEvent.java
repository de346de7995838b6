package app.login;

import java.util.Map;

/**
 * A tracked event: its name, a value, the component it concerns and its metadata. Subclasses give
 * its type and how it is sent.
 */
public abstract class BaseEvent {
    public final String name;
    public final double value;
    public final String component;
    public final Map<String, String> metadata;

    public BaseEvent(String name, double value, String component, Map<String, String> metadata) {
        this.name = name;
        this.value = value;
        this.component = component;
        this.metadata = metadata;
    }

    public BaseEvent(String name, double value, String component, Map<String, String> metadata, byte marker) {
        this(name, value, component, metadata);
    }

    public abstract String getType();

    public boolean isBlocking() {
        return false;
    }

    public Priority getMode() {
        return Priority.DEFERRED;
    }

    public boolean getShouldSend() {
        return false;
    }

    public Priority getPriority() {
        return Priority.DEFERRED;
    }

    public enum Priority {
        DEFERRED,
        IMMEDIATE
    }
}
