// Stand-in for Minecraft's ClientLevel (stubs/: not the real code).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    /** setGameTime: the server's time, as its time packets carry it */
    public void setGameTime(long time) { gameTime = time; }
}
