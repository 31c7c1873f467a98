// Stand-in for TACZ's AmmoConfig (stubs/: not the real code).
package com.tacz.guns.config.common;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AmmoConfig {
    /** Multiplies every bullet's speed. */
    public static final ForgeConfigSpec.DoubleValue GLOBAL_BULLET_SPEED_MODIFIER = new ForgeConfigSpec.DoubleValue(2.0);

    private AmmoConfig() {}
}
