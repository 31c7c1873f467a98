// Stand-in for Forge's SimpleChannel (stubs/: not the real code).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** A loopback channel: each message is encoded to bytes, decoded, and handled on the other side. */
public class SimpleChannel {
    /** The server player whose client runs in this process, or null when none is connected (a host setting). */
    public static ServerPlayer connectedPlayer;

    private final ResourceLocation name;
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byClass = new HashMap<>();
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();
    /** Every message handled, as decoded, in order. */
    public final List<Object> handled = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }
    public int messageCount() { return byIndex.size(); }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> type,
            BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        return registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    /** A message with a direction is taken only in that direction. */
    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> type,
            BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        IndexedMessageCodec.MessageHandler<MSG> h = new IndexedMessageCodec.MessageHandler<>(index, encoder, decoder, handler, direction);
        byClass.put(type, h);
        byIndex.put(index, h);
        return h;
    }

    /** Server to client: delivered when the target is the connected player. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG msg) {
        if (target.player != null && target.player == connectedPlayer) deliver(msg, null);
    }

    /** Client to server: handled with the connected player as the sender. */
    public <MSG> void sendToServer(MSG msg) {
        if (connectedPlayer != null) deliver(msg, connectedPlayer);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG msg, ServerPlayer sender) {
        IndexedMessageCodec.MessageHandler<MSG> h = (IndexedMessageCodec.MessageHandler<MSG>) byClass.get(msg.getClass());
        if (h == null) throw new IllegalArgumentException("unregistered message " + msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(h.index());
        h.encoder().accept(msg, buf);
        IndexedMessageCodec.MessageHandler<Object> in = (IndexedMessageCodec.MessageHandler<Object>) byIndex.get(buf.m_130242_());
        NetworkDirection arrived = sender != null ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        if (in.direction().isPresent() && in.direction().get() != arrived) {
            // Forge drops it before decoding, and logs it.
            LogUtils.getLogger().error("Received invalid message {} on channel {}", msg.getClass().getName(), name);
            return;
        }
        Object decoded = in.decoder().apply(buf);
        handled.add(decoded);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        in.handler().accept(decoded, () -> ctx);
    }
}
