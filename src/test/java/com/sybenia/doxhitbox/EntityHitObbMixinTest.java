/*
 * Casts rays along x on the server level through both ProjectileUtil entity-pick overloads, and
 * checks that they agree on the entity hit. The zombie, which has OBB parts, is hit only where a
 * part box lies on the ray, while the pig keeps the hit that its bounding box gives. Host, zombie
 * and pig are created once in boot and shared by the test.
 */
package com.sybenia.doxhitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J9 on a server level: both entity picks see an OBB entity's parts, not its bounding box. */
class EntityHitObbMixinTest {
    private static Host host;
    private static Zombie zombie;
    private static Pig pig;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, false, Files.createTempDirectory("cfg"));
        zombie = host.spawn(EntityType.ZOMBIE, 0, 0, 3, 180);
        pig = host.spawn(EntityType.PIG, 0, 0, 6, 0);
    }

    /** Both overloads along x at the height and depth: the ranged pick's result, once the other agrees. */
    private static EntityHitResult pick(double y, double z) {
        Vec3 from = new Vec3(-2, y, z), to = new Vec3(2, y, z);
        AABB box = new AABB(from, to).m_82400_(1.0);
        EntityHitResult ranged = ProjectileUtil.m_37287_(host.player, from, to, box, e -> true, 100.0);
        EntityHitResult projectile = ProjectileUtil.m_37304_(host.server.overworld(), host.player, from, to, box, e -> true);
        // Either pick may return null on a miss, so both results are reduced to the entity, or
        // null, before they are compared.
        Entity a = ranged == null ? null : ranged.m_82443_(), b = projectile == null ? null : projectile.m_82443_();
        assertSame(a, b);
        // Hit positions are compared only for the zombie, where both overloads must report the
        // same entry x to within 1e-6.
        if (a == zombie) assertEquals(ranged.m_82450_().f_82479_, projectile.m_82450_().f_82479_, 1e-6);
        return ranged;
    }

    @Test
    void partsDecideAndOtherEntitiesKeepTheVanillaHit() {
        // At height 0.8 and depth 2.75 the ray passes through the zombie's bounding box but
        // crosses none of its part boxes, so both picks miss.
        assertNull(pick(0.8, 2.75), "through the box, in front of the torso and under the arms");

        EntityHitResult head = pick(1.65, 3.0);
        assertSame(zombie, head.m_82443_());
        // The entry x of about -0.234 is where the ray enters the head part, not the face of the
        // bounding box.
        assertEquals(-0.234, head.m_82450_().f_82479_, 0.01, "the head box's entry point");

        EntityHitResult vanilla = pick(0.5, 6.0);
        assertSame(pig, vanilla.m_82443_());
        // The pig gets the vanilla result, with its entry x at -0.45 to within 1e-6.
        assertEquals(-0.45, vanilla.m_82450_().f_82479_, 1e-6);
    }
}
