/*
 * Serializable mutable box around one int, read and overwritten through value.
 */
package app.login;

import java.io.Serializable;

public final class ValueHolder implements Serializable {
    public int value;

    public ValueHolder(final int i) {
        value = i;
    }
}
