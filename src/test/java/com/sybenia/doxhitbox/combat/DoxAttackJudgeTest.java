/*
 * Checks how DoxAttackJudge.resolvePart names the body part hit by a damage source. Melee parts
 * arrive as GenericHitPacket messages sent through the network channel, and each streamed part is
 * used by only one resolve. After that, a victim with OBB boxes falls back to a look ray from the
 * attacker's eye and then to a ray toward its centre. Projectiles are judged along their own
 * motion, and a source with no entities gives null. All tests share one Host and one melee source
 * built from the host's player twice.
 */
package com.sybenia.doxhitbox.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.GenericHitPacket;

import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J10: the damaged part an add-on reads for a damage source. */
class DoxAttackJudgeTest {
    private static Host host;
    private static ServerLevel level;
    private static DamageSource melee;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, true, Files.createTempDirectory("cfg"));
        level = host.server.overworld();
        // One source object is reused by every melee check, so streamed parts are told apart only
        // by the victim's id in each packet.
        melee = new DamageSource(host.player, host.player);
    }

    @Test
    void meleeOnAnotherMobTakesTheStreamedPartOnce() {
        // A pig has no OBB hitbox (DoxObbHitTest asserts this), so once its streamed part is used
        // there is no ray fallback and null comes back.
        LivingEntity pig = host.spawn(EntityType.PIG, 0, 0, 2, 0);
        DoxHitboxNetwork.CHANNEL.sendToServer(new GenericHitPacket(pig.m_19879_(), "leg"));
        assertEquals("leg", DoxAttackJudge.resolvePart(melee, pig));
        assertNull(DoxAttackJudge.resolvePart(melee, pig), "a streamed part is used once");
    }

    @Test
    void meleeOnAnObbVictimUsesStreamLookRayThenCentre() {
        // The zombie stands 2 ahead, turned by 180 toward the player.
        LivingEntity zombie = host.spawn(EntityType.ZOMBIE, 0, 0, 2, 180);
        // Puts the player at the origin with both angles zero, so the look ray runs level from the
        // eye toward the zombie.
        host.player.m_7678_(0, 0, 0, 0, 0);
        DoxHitboxNetwork.CHANNEL.sendToServer(new GenericHitPacket(zombie.m_19879_(), "hand_r"));
        assertEquals("hand_r", DoxAttackJudge.resolvePart(melee, zombie));
        // No packet is pending, so the look ray decides; level from eye height it meets the head.
        assertEquals("head", DoxAttackJudge.resolvePart(melee, zombie), "the look ray from the eye");
        // A streamed MISS is not returned as the answer, and with the player looking down the look
        // ray misses as well, so the ray to the centre picks the torso.
        DoxHitboxNetwork.CHANNEL.sendToServer(new GenericHitPacket(zombie.m_19879_(), "MISS"));
        host.player.m_7678_(0, 0, 0, 0, 90); // looking at the ground: the ray to the centre decides
        assertEquals("torso", DoxAttackJudge.resolvePart(melee, zombie));
    }

    @Test
    void projectilesFollowTheirMotionAndOtherSourcesGiveNull() {
        LivingEntity zombie = host.spawn(EntityType.ZOMBIE, 0, 0, 2, 180);
        // A test type of 0.5 by 0.5 built on Projectile's constructor gives a plain projectile
        // whose position and motion are set directly.
        EntityType<Projectile> arrow = new EntityType<>(new ResourceLocation("test", "arrow"), Projectile::new, 0.5f, 0.5f);
        Projectile p = arrow.m_20615_(level);
        p.setPos(0, 1.65, 1.6);
        p.setDeltaMovement(new Vec3(0, 0, 1));
        // Moving along +z from 1.6 at height 1.65, the path enters the zombie at z 2 at the head,
        // the same head height DoxObbHitTest uses.
        assertEquals("head", DoxAttackJudge.resolvePart(new DamageSource(p, host.player), zombie));
        p.setPos(0.12, 0.3, 1.6);
        // The same motion, started low at 0.3 and 0.12 to the side, meets lleg_r instead.
        assertEquals("lleg_r", DoxAttackJudge.resolvePart(new DamageSource(p, host.player), zombie));
        // A source with neither entity has no attacker or projectile to trace.
        assertNull(DoxAttackJudge.resolvePart(new DamageSource(null, null), zombie));
    }
}
