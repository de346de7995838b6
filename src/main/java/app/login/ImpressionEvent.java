/*
 * Analytics event of type "impression" that is always sent at IMMEDIATE priority. Name, value,
 * label and attributes go to BaseEvent unchanged.
 */
package app.login;

import java.util.Map;

public final class ImpressionEvent extends BaseEvent {

    public ImpressionEvent(String name, double value, String label, Map<String, String> attributes) {
        super(name, value, label, attributes, (byte) 0);
    }

    @Override
    public final String getType() {
        return "impression";
    }

    @Override
    public final boolean getShouldSend() {
        return true;
    }

    @Override
    public final Priority getPriority() {
        return Priority.IMMEDIATE;
    }
}
