/*
 * Checks the per-tick client stream of melee parts. After a frame captures the mobs, each client
 * tick sends a GenericHitPacket for a living mob in front of the player. The server stashes the
 * part, and DoxAttackJudge.resolvePart then returns it for a DamageSource built from the player.
 * The sent count is read from the channel's handled list, filtered to that packet type.
 */
package com.sybenia.doxhitbox.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sybenia.doxhitbox.combat.DoxAttackJudge;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.GenericHitPacket;

import java.nio.file.Files;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J12: each client tick streams the melee part of the mobs in front to the server's stash. */
class DoxGenericMeleeClientTest {
    private static Host h;

    @BeforeAll
    static void boot() throws Exception {
        h = new Host(false, true, Files.createTempDirectory("cfg"));
    }

    private static Pig pigAt(double z) {
        return h.spawn(EntityType.PIG, 0, 0, z, 0);
    }

    private static long sent() {
        return DoxHitboxNetwork.CHANNEL.handled.stream().filter(m -> m instanceof GenericHitPacket).count();
    }

    private static String judged(Pig victim) {
        // The DamageSource is built with the player in both places, so the judge looks up the part
        // this player's stream stashed for the victim.
        return DoxAttackJudge.resolvePart(new DamageSource(h.player, h.player), victim);
    }

    @Test
    void thePigAheadIsStreamedWithACooldown() {
        // The player stands at the origin with one pig 2 ahead in z and the other 2 behind.
        Pig ahead = pigAt(2), behind = pigAt(-2);
        h.tick();
        h.client.frame(1f);
        long before = sent();
        h.tick();
        assertEquals(before + 1, sent(), "one packet: the pig behind is outside the 60 degree cone");
        assertEquals("torso", judged(ahead), "the look ray passes over it; the ray to its centre enters its rump");
        assertNull(judged(behind));

        // After a send, the pig is streamed again only on the second tick, so the count rises by
        // one on that tick alone.
        h.tick();
        assertEquals(before + 1, sent(), "the next tick is within the 2-tick cooldown");
        h.tick();
        assertEquals(before + 2, sent());
    }
}
