// Stand-in for Forge's FMLEnvironment (stubs/: not the real code).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side (a host setting). */
    public static Dist dist = Dist.CLIENT;
}
