// Stand-in for Minecraft's Mth: the plain math helpers the mod calls (clamp, floor, lerp, trig).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * Sine and cosine are exact here through Math, unlike Minecraft, whose Mth reads them from a
     * precomputed table, so results can differ slightly.
     */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Interpolates between two angles in degrees the short way round. */
    public static float m_14189_(float delta, float start, float end) {
        float difference = (end - start) % 360.0F;
        if (difference >= 180.0F) difference -= 360.0F;
        if (difference < -180.0F) difference += 360.0F;
        return start + delta * difference;
    }
}
