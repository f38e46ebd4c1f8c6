/*
 * A RandomSource with a fixed sequence: nextDouble and nextFloat share one cursor over the given
 * values, then return 0, and integer draws always return 0.
 */
package net.solnomex.quality_api;

import net.minecraft.util.RandomSource;

/** Rolls the given values in turn, then 0. */
public class Rolls implements RandomSource {
    final double[] rolls;
    int next;

    public Rolls(double... rolls) {
        this.rolls = rolls;
    }

    public double nextDouble() {
        return next < rolls.length ? rolls[next++] : 0;
    }

    public float nextFloat() {
        return (float) nextDouble();
    }

    public int nextInt() {
        return 0;
    }

    public int nextInt(int bound) {
        return 0;
    }
}
