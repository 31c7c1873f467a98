/*
 * Carries the server's oriented-box list to a client, which replaces its boxes through
 * DoxObbConfig.applyServerBoxes. Each box is written as a count-prefixed record of name, pose,
 * center and half-extents. Null strings are flattened to empty on the way out.
 */
package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.hitbox.DoxObbConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S→C. 서버 OBB 리스트.
 *
 * <p>로그인 시 {@link DoxObbSyncHandler#onLogin} 으로 전송되며, 받은 쪽은
 * {@code DoxObbConfig.applyServerBoxes} 로 적용한다.</p>
 *
 * <p>wire 포맷: count(VarInt) + 반복(name, pose, cx,cy,cz,hx,hy,hz). pose 비면 null.</p>
 */
public class ObbSyncPacket {

    /**
     * Holds the list passed in; encode iterates it directly, so it must not be modified while the
     * packet is being sent.
     */
    private final List<DoxObbConfig.Obb> boxes;

    public ObbSyncPacket(List<DoxObbConfig.Obb> boxes) {
        this.boxes = boxes;
    }

    public static void encode(ObbSyncPacket packet, FriendlyByteBuf buf) {
        // Example: two boxes encode as VarInt 2, then per box two strings followed by six doubles
        // (48 bytes).
        buf.m_130130_(packet.boxes.size());
        for (DoxObbConfig.Obb b : packet.boxes) {
            buf.m_130070_(b.name == null ? "" : b.name);
            // Null name and null pose both go out as "". Decode only turns an empty pose back into
            // null; an empty name stays "".
            buf.m_130070_(b.pose == null ? "" : b.pose);
            buf.writeDouble(b.cx); buf.writeDouble(b.cy); buf.writeDouble(b.cz);
            buf.writeDouble(b.hx); buf.writeDouble(b.hy); buf.writeDouble(b.hz);
        }
    }

    public static ObbSyncPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<DoxObbConfig.Obb> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String name = buf.m_130277_();
            String pose = buf.m_130277_();
            // Reads must follow the exact write order: center x, y, z, then half-extents x, y, z.
            double cx = buf.readDouble(), cy = buf.readDouble(), cz = buf.readDouble();
            double hx = buf.readDouble(), hy = buf.readDouble(), hz = buf.readDouble();
            list.add(new DoxObbConfig.Obb(name, pose.isEmpty() ? null : pose, cx, cy, cz, hx, hy, hz));
        }
        return new ObbSyncPacket(list);
    }

    public static void handle(ObbSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Applying on the main thread keeps the box list from being swapped while game code is
        // reading it.
        ctx.get().enqueueWork(() -> DoxObbConfig.applyServerBoxes(packet.boxes));
        ctx.get().setPacketHandled(true);
    }
}
