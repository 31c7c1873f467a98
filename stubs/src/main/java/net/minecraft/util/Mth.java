// Stand-in for Minecraft's Mth (stubs/: not the real code).
package net.minecraft.util;

/**
 * Sine and cosine come straight from Math, unlike Minecraft, which reads them from a lookup table.
 */
public class Mth {
    /** sin */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** sqrt */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** clamp */
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clamp */
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    /** lerp */
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /** lerp */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    /** wrapDegrees */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    /** rotLerp */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
