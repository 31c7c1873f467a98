/*
 * Checks how the tacz mixins change TACZ's EntityUtil path searches and HitboxHelper's fixed box.
 * A bullet owned by a mob finds a zombie by its OBB parts: it misses where only the box is crossed
 * and hits across the arms in front of the box. A bullet owned by the player on the server gets no
 * OBB entity, and the multi-result search returns only the pig. The fixed box grows for player
 * shooters, and on the client also for a null shooter, but not for mob shooters or for a null
 * shooter on the server. Mobs are spaced along x so paths in one test do not cross another test's
 * mobs.
 */
package com.sybenia.doxhitbox.tacz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.EntityUtil;
import com.tacz.guns.util.HitboxHelper;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J16: TACZ's path searches and fixed boxes as the tacz mixins change them. */
class BulletPathMixinsTest {
    private static Host host;
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, true, Files.createTempDirectory("cfg"), "tacz", "bettercombat");
        level = host.server.overworld();
    }

    /** A standing mob at (x, 0, 5) facing +z (a zombie holds its arms out that way). */
    private static <T extends LivingEntity> T spawn(EntityType<T> type, double x) {
        return host.spawn(type, x, 0, 5, 0);
    }

    private static EntityKineticBullet bullet(Entity owner) {
        EntityKineticBullet b = new EntityKineticBullet(EntityKineticBullet.TYPE, level);
        // The owner decides which search behaviour applies: a mob-owned bullet gets OBB matching,
        // a player-owned one on the server does not.
        b.setOwner(owner);
        return b;
    }

    @Test
    void aMobsBulletFindsAZombieByItsObbRatherThanItsBox() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 0);
        EntityKineticBullet b = bullet(spawn(EntityType.PIG, -10));
        // At z 4.75 and height 0.9 the path crosses the zombie's box behind its body, and nothing
        // is found.
        assertNull(EntityUtil.findEntityOnPath(b, new Vec3(-3, 0.9, 4.75), new Vec3(3, 0.9, 4.75)),
                "through the box behind the body");
        // At z 5.5 and height 1.2 the path runs in front of the box, yet it meets the zombie's arm
        // boxes.
        assertSame(zombie, EntityUtil.findEntityOnPath(b, new Vec3(-1, 1.2, 5.5), new Vec3(1, 1.2, 5.5)).getEntity(),
                "across the arms, in front of the box");
    }

    @Test
    void aPlayersBulletOnTheServerNeverGetsAnObbEntity() {
        spawn(EntityType.ZOMBIE, 20);
        LivingEntity pig = spawn(EntityType.PIG, 22);
        EntityKineticBullet b = bullet(host.player);
        // This path runs straight through the zombie at head height and still finds nothing,
        // because the shooter is the player on the server.
        assertNull(EntityUtil.findEntityOnPath(b, new Vec3(20, 1.62, 0), new Vec3(20, 1.62, 10)));
        // Along x at height 0.5 the path crosses both the zombie at x 20 and the pig at x 22, and
        // only the pig comes back.
        List<Entity> found = EntityUtil.findEntitiesOnPath(b, new Vec3(17, 0.5, 5), new Vec3(25, 0.5, 5))
                .stream().map(EntityKineticBullet.EntityResult::getEntity).toList();
        assertEquals(List.of(pig), found);
    }

    @Test
    void theFixedBoxGrowsByHalfTheWidthForPlayerShooters() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 40), pig = spawn(EntityType.PIG, 42);
        // A bare LivingEntity of a test type 2.0 wide and 1.0 tall; it grows by 0.7, less than
        // half its width.
        LivingEntity wide = new LivingEntity(new EntityType<>(new ResourceLocation("test", "wide"), null, 2.0F, 1.0F), level);
        assertGrown(0.35, zombie, host.player);
        assertGrown(0.45, pig, host.player);
        assertGrown(0.7, wide, host.player);
        // A mob shooter or no shooter on the server leaves the box unchanged.
        assertGrown(0, zombie, pig);
        assertGrown(0, zombie, null);
        // After a tick the client copies exist; there a null shooter grows the zombie's box by
        // 0.35, while a pig shooter leaves it unchanged.
        host.tick();
        LivingEntity clientZombie = (LivingEntity) host.client.f_91073_.m_6815_(zombie.m_19879_());
        assertGrown(0.35, clientZombie, null);
        assertGrown(0, clientZombie, host.client.f_91073_.m_6815_(pig.m_19879_()));
    }

    /** Grown by h on each side, and by 80 % of h up and down. */
    private static void assertGrown(double h, LivingEntity target, Entity shooter) {
        // Only minX, maxY and maxZ are compared; for h 0.35 the top rises 0.28 while the sides
        // move by 0.35.
        AABB box = target.m_20191_(), fixed = HitboxHelper.getFixedBoundingBox(target, shooter);
        assertEquals(box.minX - h, fixed.minX, 1e-6);
        assertEquals(box.maxY + h * 0.8, fixed.maxY, 1e-6);
        assertEquals(box.maxZ + h, fixed.maxZ, 1e-6);
    }
}
