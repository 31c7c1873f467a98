// Stand-in for Minecraft's RandomSource (stubs/: not the real code).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextInt */
    int nextInt(int bound);

    /** create */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return r::nextInt;
    }
}
