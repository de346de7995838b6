/*
 * Supplies MotionSettings with a fixed set of constants for the PULL_UP motion type.
 */
package app.login;

public final class PullUpMotionSettings extends MotionSettings {

    public PullUpMotionSettings() {
        super(MotionTypes.MotionType.PULL_UP, 0.0f, 1.0f, 0.0f,
                4, 0.06f ,4);
    }
}
