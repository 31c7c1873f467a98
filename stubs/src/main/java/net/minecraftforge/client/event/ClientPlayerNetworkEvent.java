// Stand-in for Forge's ClientPlayerNetworkEvent (stubs/: not the real code).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client leaves its server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
