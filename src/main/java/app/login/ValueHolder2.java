/*
 * Mutable wrapper around a single Model2, replaceable through the public field.
 */
package app.login;

public class ValueHolder2 {
    public Model2 value;

    public ValueHolder2(Model2 value) {
        this.value = value;
    }
}
