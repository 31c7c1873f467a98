/*
 * Checks that rendered players' model snapshots are sent to the server as PoseSyncPacket only
 * while DoxPoseHooks.poseSyncPredicate accepts them. They go once per server tick however many
 * frames render, not for the local player, and DoxPoseCache keeps them only within 64 blocks. The
 * test also checks that a removed player's snapshot leaves DoxModelSnapshot on the next tick.
 */
package com.sybenia.doxhitbox.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sybenia.doxhitbox.api.DoxPoseHooks;
import com.sybenia.doxhitbox.hitbox.DoxPoseCache;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.PoseSyncPacket;

import java.nio.file.Files;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J14: a rendered player's model pose goes to the server once per tick when the hook accepts it. */
class DoxModelSnapshotTest {
    private static Host h;
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        h = new Host(false, true, Files.createTempDirectory("cfg"));
        level = h.server.overworld();
    }

    private static ServerPlayer playerAt(double z) {
        // Each extra player is created in the overworld, placed at yaw 180 and added to the level,
        // so it reaches the client as another player.
        ServerPlayer p = new ServerPlayer(level);
        p.m_7678_(0, 0, z, 180, 0);
        level.m_7967_(p);
        return p;
    }

    private static long sent() {
        return DoxHitboxNetwork.CHANNEL.handled.stream().filter(m -> m instanceof PoseSyncPacket).count();
    }

    @Test
    void acceptedPlayersSendTheirPoseOncePerTick() {
        ServerPlayer near = playerAt(3), far = playerAt(70);
        h.tick();
        h.client.frame(1f);
        assertEquals(0, sent(), "no hook, no debug: nothing");

        // The predicate is static. The finally block clears it even when an assertion fails, so
        // later tests start with no hook.
        DoxPoseHooks.poseSyncPredicate = e -> true;
        try {
            h.client.frame(1f);
            // Two frames within one tick still send only one packet per accepted player.
            h.client.frame(1f);
            assertEquals(2, sent(), "one each for the two other players, not the local one, once in the tick");
            long now = level.m_46467_();
            // The snapshot cached on the server equals the client's DoxModelSnapshot entry for the
            // near player.
            assertArrayEquals(DoxModelSnapshot.get(near.m_19879_()), DoxPoseCache.get(near.m_19879_(), now));
            assertNull(DoxPoseCache.get(far.m_19879_(), now), "more than 64 blocks from the sender");
            assertNull(DoxPoseCache.get(h.player.m_19879_(), now));

            h.tick();
            h.client.frame(1f);
            // After the next tick, one frame sends both players again, bringing the total to four.
            assertEquals(4, sent());
        } finally {
            DoxPoseHooks.poseSyncPredicate = null;
        }
    }

    @Test
    void aPlayerThatLeavesTakesItsSnapshotAlong() {
        ServerPlayer other = playerAt(5);
        h.tick();
        h.client.frame(1f);
        assertNotNull(DoxModelSnapshot.get(other.m_19879_()));
        other.m_146870_();
        h.tick();
        // The tick that carries the removal also drops the client snapshot.
        assertNull(DoxModelSnapshot.get(other.m_19879_()));
    }
}
