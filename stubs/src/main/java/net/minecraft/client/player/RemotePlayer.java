// Stand-in for Minecraft's RemotePlayer (stubs/: not the real code).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level) { super(level); }
}
