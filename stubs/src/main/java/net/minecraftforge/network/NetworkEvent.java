// Stand-in for Forge's NetworkEvent (stubs/: not the real code).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The sending player for client-to-server packets, null the other way. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's main thread (the stand-in has one thread). */
        public CompletableFuture<Void> enqueueWork(Runnable r) {
            r.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The loopback handles every packet it delivers, so there is nothing to record. */
        public void setPacketHandled(boolean h) {}
    }
}
