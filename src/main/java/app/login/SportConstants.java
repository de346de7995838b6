/*
 * Sport types as an enum, plus a shared array of three MET values.
 */
package app.login;

public interface SportConstants {

    public enum SportType {
        Running, Biking, Nutrition, SleepTracker
    }

    float[] metValues = new float[]{1.596f, 2.478f, 3.36f};

}
