// Stand-in for Forge's FMLPaths (stubs/: not the real code).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path = Path.of("config");

    public Path get() { return path; }

    /** The folder (a host setting). */
    public void set(Path p) { path = p; }
}
