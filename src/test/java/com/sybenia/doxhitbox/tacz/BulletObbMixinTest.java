/*
 * Fires TACZ kinetic bullets for one tick and reads what their entity hit left behind. On the
 * server the bullet's persistent data key dox_obb_part holds the OBB part, resolved on the parent
 * mob even when a multihitboxlib part entity was struck. On the client a hit on a pig whose path
 * misses its captured parts is cancelled, which the assertion messages read as the bullet flying
 * on; a path through the body leaves it spent. Mobs stand at z 5, and bullets start at z 0 moving
 * 10 per tick, so one tick carries them past.
 */
package com.sybenia.doxhitbox.tacz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.entity.EntityKineticBullet;

import de.dertoaster.multihitboxlib.entity.MHLibPartEntity;

import java.nio.file.Files;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J16: what a bullet's entity hit does with the OBB part. */
class BulletObbMixinTest {
    private static Host host;
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        // Unlike the other tests, this host also receives the names tacz and bettercombat.
        host = new Host(false, true, Files.createTempDirectory("cfg"), "tacz", "bettercombat");
        level = host.server.overworld();
    }

    private static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double y) {
        return host.spawn(type, x, y, 5, 0);
    }

    /** A bullet flying one tick along +z from (x, y, 0) in the level. */
    private static EntityKineticBullet fly(Level in, double x, double y) {
        EntityKineticBullet b = new EntityKineticBullet(EntityKineticBullet.TYPE, in);
        b.m_7678_(x, y, 0, 0, 0);
        // At 10 per tick along +z, one tick carries the bullet from z 0 past the mobs at z 5.
        b.setDeltaMovement(new Vec3(0, 0, 10));
        b.tick();
        return b;
    }

    @Test
    void aBulletReachingAZombieOrOneOfItsPartsStoresTheObbPart() {
        spawn(EntityType.ZOMBIE, 0, 0);
        // At height 1.62 the zombie at x 0 is met at its head.
        assertEquals("head", fly(level, 0, 1.62).getPersistentData().getString("dox_obb_part"));
        Zombie beside = spawn(EntityType.ZOMBIE, 10, 0);
        // A 0.5 by 0.5 part entity owned by the zombie at x 10 sits at x 11, where the bullet
        // strikes it. The part is resolved on the parent zombie, whose OBB does not reach x 11.
        MHLibPartEntity<Zombie> part = new MHLibPartEntity<>(beside, 0.5F, 0.5F);
        part.setPos(11, 1, 5);
        level.m_7967_(part);
        assertEquals("MISS", fly(level, 11, 1.2).getPersistentData().getString("dox_obb_part"),
                "resolved on the parent, whose OBB is off the path");
    }

    @Test
    void onTheClientAHitOnAPigIsCancelledWhenThePathMissesItsCapturedParts() {
        spawn(EntityType.PIG, 30, 0);
        // The tick gives the client its copy of the pig, and the frame captures its parts before
        // the bullets fly in the client level.
        host.tick();
        host.client.frame(1F);
        // Offset 0.4 from the pig's centre, the bullet is inside its box but beside its body.
        assertTrue(fly(host.client.f_91073_, 30.4, 0.6).m_6084_(), "inside its box, beside its body: flies on");
        assertFalse(fly(host.client.f_91073_, 30, 0.6).m_6084_(), "through its body: spent");
    }
}
