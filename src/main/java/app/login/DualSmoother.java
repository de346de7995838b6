/*
 * Keeps two RunningStats accumulators for weighted samples: one checks samples against the
 * caller's threshold (0.5 by default), the other against a fixed 0.05. Both are reset when
 * constructed. Callers add samples to the public fields directly. Each accumulator tracks count,
 * total weight, weighted average, minimum and maximum, the weight at or above its threshold and
 * the longest such run.
 */
package app.login;

import java.io.Serializable;

/**
 * Weighted running statistics of a value, checked against a given threshold and a fixed one of 0.05.
 */
public final class DualSmoother implements Serializable {

    public RunningStats fast;
    public RunningStats slow;

    /**
     * The byte only gives the private constructor a distinct signature; it is not read.
     */
    private DualSmoother(double threshold, byte marker) {
        fast = new RunningStats(threshold);
        slow = new RunningStats(0.05);

        // reset sets minValue to 1.0, so the minimum starts at 1 rather than 0.
        fast.reset();
        slow.reset();
    }

    public DualSmoother() {
        this(0.5, (byte) 0);
    }

    public DualSmoother(double threshold) {
        this(threshold, (byte) 0);
    }

    public static final class RunningStats implements Serializable {
        /**
         * Divisor for the weighted average.
         */
        double totalWeight;
        private double lastValue;
        private double weightedSum;
        public double maxRun;
        public double maxValue;
        public double minValue;
        public double average;
        public double aboveSum;
        public int count;
        private double currentRun;
        private double threshold;

        public RunningStats(double threshold) {
            this.threshold = threshold;
        }

        /**
         * Adds a weighted sample and tracks the longest weighted run at or above the threshold.
         */
        public final void add(double weight, double value) {
            count++;
            totalWeight += weight;
            lastValue = value;
            weightedSum += (weight * value);
            // Example: add(2, 0.4) then add(1, 1.0) gives weightedSum 1.8 and totalWeight 3, so
            // average is 0.6. With total weight 0 the division yields NaN or infinity.
            average = weightedSum / totalWeight;
            // After reset, min starts at 1.0 and max at 0.0, so min only moves for values below 1
            // and max only for values above 0.
            minValue = Math.min(minValue, value);
            maxValue = Math.max(maxValue, value);

            // Trace with threshold 0.5 and weight 1 for the values 0.6, 0.7, 0.2 and 0.9: the run
            // goes 1, 2, 0, 1. maxRun ends at 2 and aboveSum at 3.
            if (value >= threshold) {
                aboveSum += weight;
                currentRun += weight;
                maxRun = Math.max(maxRun, currentRun);
            } else {
                currentRun = 0.0;
            }
        }

        public final void reset() {
            average = 0.0;
            lastValue = 0.0;
            aboveSum = 0.0;
            maxValue = 0.0;
            count = 0;
            totalWeight = 0.0;
            minValue = 1.0;
            weightedSum = 0.0;
        }
    }
}
