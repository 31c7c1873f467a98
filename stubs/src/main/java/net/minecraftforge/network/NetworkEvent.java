// Stand-in for Forge's NetworkEvent (stubs/: not the real code).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The sending player for client-to-server packets, null the other way. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's main thread (the stand-in has one thread). */
        public CompletableFuture<Void> enqueueWork(Runnable r) {
            r.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean h) { handled = h; }
        public boolean getPacketHandled() { return handled; }
    }
}
