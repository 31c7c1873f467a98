/*
 * Checks DoxObbHit's oriented-box hit tests for entities in different poses, and which entity
 * types get such boxes at all. The across helper fires a ray along z at a chosen height; the down
 * helper fires one straight down at a chosen spot. Each result is the part name resolveHit
 * returns, or MISS when no box is crossed. Poses come from the entity's Pose, from shared flags
 * set through mixin invokers, from the DoxPoseHooks.extraCrawl hook, or from a DoxPoseCache
 * snapshot that overrides the computed pose until it ages out. All mobs spawn at the origin facing
 * zero.
 */
package com.sybenia.doxhitbox.hitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.api.DoxPoseHooks;
import com.sybenia.doxhitbox.mixin.EntityFlagInvoker;
import com.sybenia.doxhitbox.mixin.LivingEntitySpinInvoker;

import java.nio.file.Files;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J8: OBB hit resolution per pose; J19: which types have OBB hitboxes. */
class DoxObbHitTest {
    private static Host host;
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, false, Files.createTempDirectory("cfg"));
        level = host.server.overworld();
    }

    private static <T extends LivingEntity> T spawn(EntityType<T> type) {
        return host.spawn(type, 0, 0, 0, 0);
    }

    private static String across(LivingEntity e, double y) {
        // The ray runs from z -2 to z 2 at height y through the origin, crossing any mob spawned
        // there.
        return DoxObbHit.resolveHit(e, new Vec3(0, y, -2), new Vec3(0, y, 2));
    }

    private static String down(LivingEntity e, double x, double z) {
        // The ray runs from y 3 down to y -1 at (x, z), reaching a body that lies flat from above.
        return DoxObbHit.resolveHit(e, new Vec3(x, 3, z), new Vec3(x, -1, z));
    }

    @Test
    void standingAndCrouchingZombie() {
        Zombie z = spawn(EntityType.ZOMBIE);
        assertEquals("head", across(z, 1.65));
        assertEquals("torso", across(z, 1.0));
        // At 2.05 the ray passes over the head, so it misses.
        assertEquals("MISS", across(z, 2.05));
        // clipStanding returns the entry point rather than a name; the head's face is entered
        // between z -0.3 and -0.2.
        Vec3 entry = DoxObbHit.clipStanding(z, new Vec3(0, 1.65, -2), new Vec3(0, 1.65, 2));
        assertTrue(entry.f_82481_ > -0.3 && entry.f_82481_ < -0.2, "enters the head's front face: " + entry);

        // Beside the body: a miss, or the nearest part in contact mode.
        Vec3 a = new Vec3(1.0, 1.0, -2), b = new Vec3(1.0, 1.0, 2);
        assertEquals("MISS", DoxObbHit.resolveHit(z, a, b));
        assertNull(DoxObbHit.clipStanding(z, a, b));
        // Contact mode names the nearest part, uarm_l, for a ray 1.0 to the side that the plain
        // tests call MISS or null.
        assertEquals("uarm_l", DoxObbHit.resolveHitContact(z, a, b));

        z.m_20124_(Pose.CROUCHING);
        assertEquals("MISS", across(z, 1.65));
        // Crouching lowers the head, so 1.65 now misses while 1.25 hits.
        assertEquals("head", across(z, 1.25));
    }

    @Test
    void extraCrawlLaysTheBoxesFlat() {
        Zombie z = spawn(EntityType.ZOMBIE);
        // extraCrawl is a shared static hook, so it is cleared in finally to keep other tests from
        // seeing a crawling zombie.
        DoxPoseHooks.extraCrawl = e -> e == z;
        try {
            assertTrue(DoxObbHit.usesProne(z));
            // Laid flat along -z: the head is under the origin, the torso at z -0.5 and uleg_l at
            // -1.0, 0.1 to the side.
            assertEquals("head", down(z, 0, 0));
            assertEquals("torso", down(z, 0, -0.5));
            assertEquals("uleg_l", down(z, 0.1, -1.0));
            // The crawling zombie reports a pose scale of 0.4.
            assertEquals(0.4, DoxObbHit.poseScale(z));
            // Two to the side of the flat body, clipProne finds no box.
            assertNull(DoxObbHit.clipProne(z, new Vec3(2, 3, 0), new Vec3(2, -1, 0)));
        } finally {
            DoxPoseHooks.extraCrawl = null;
        }
        assertFalse(DoxObbHit.usesProne(z));
    }

    @Test
    void lyingPosesKeepTheirOwnBoxes() {
        // A separate ServerPlayer placed at the origin and added to the level, so its pose can be
        // set directly.
        ServerPlayer p = new ServerPlayer(level);
        p.m_7678_(0, 0, 0, 0, 0);
        level.m_7967_(p);

        p.m_20124_(Pose.SWIMMING);
        // Twelve ticks pass before the swimming checks read the pose.
        for (int i = 0; i < 12; i++) host.tick();
        assertFalse(DoxObbHit.usesProne(p), "swimming is under 1 block tall but not prone");
        // Lying along z, the head is found at z 0.6 and uleg_r at z -0.45.
        assertEquals("head", down(p, 0, 0.6));
        assertEquals("uleg_r", down(p, 0, -0.45));

        p.m_20124_(Pose.FALL_FLYING);
        ((EntityFlagInvoker) p).doxhitbox$setSharedFlag(7, true);
        // FALL_FLYING is paired with shared flag 7, and the flag is cleared afterward so it cannot
        // affect the poses tested next.
        for (int i = 0; i < 10; i++) host.tick();
        assertFalse(DoxObbHit.usesProne(p));
        assertEquals("torso", down(p, 0, 1.0));
        ((EntityFlagInvoker) p).doxhitbox$setSharedFlag(7, false);

        p.m_20124_(Pose.SLEEPING);
        assertFalse(DoxObbHit.usesProne(p));
        // Asleep, the torso lies under x -0.9.
        assertEquals("torso", DoxObbHit.resolveHit(p, new Vec3(-0.9, 3, 0), new Vec3(-0.9, -1, 0)));

        p.m_20124_(Pose.SPIN_ATTACK);
        // The spin pose alone counts as prone; once living flag 4 is set it does not, and the
        // boxes follow the look, so a ray along z at height 0 from z 3 meets the head.
        assertTrue(DoxObbHit.usesProne(p), "0.6 tall without the spin flag");
        ((LivingEntitySpinInvoker) p).doxhitbox$setLivingEntityFlag(4, true);
        assertFalse(DoxObbHit.usesProne(p));
        assertEquals("head", DoxObbHit.resolveHit(p, new Vec3(0, 0, 3), new Vec3(0, 0, -1)), "spinning along the look");
    }

    @Test
    void freshPoseSnapshotReplacesTheComputedPose() {
        Zombie z = spawn(EntityType.ZOMBIE);
        // The snapshot holds 36 floats in six groups of six; the first three values of each group
        // come from pivots and the rest stay zero.
        float[] snap = new float[36];
        float[][] pivots = {{0, 0, 0}, {0, 0, 0}, {-5, 2, 0}, {5, 2, 0}, {-1.9f, 12, 0}, {1.9f, 12, 0}};
        for (int i = 0; i < 6; i++) System.arraycopy(pivots[i], 0, snap, i * 6, 3);
        // Without the snapshot, 1.95 passes over the computed pose.
        assertEquals("MISS", across(z, 1.95));
        // The snapshot is stored for the zombie's id, stamped with level.m_46467_().
        DoxPoseCache.put(z.m_19879_(), snap, level.m_46467_());
        assertEquals("head", across(z, 1.95), "the snapshot's rest pose stands taller");
        // After five ticks the snapshot is older than the four-tick limit the assertion names, so
        // the computed pose is back and 1.95 misses again.
        for (int i = 0; i < 5; i++) host.tick();
        assertEquals("MISS", across(z, 1.95), "stale after 4 ticks");
    }

    @Test
    void coverageIsPlayersZombiesAndTheTag() {
        // The skeleton is covered by membership in the doxhitbox:obb_humanoid tag rather than by
        // its type.
        assertTrue(DoxObbHit.hasObbHitbox(spawn(EntityType.SKELETON)), "in doxhitbox:obb_humanoid");
        assertTrue(DoxObbHit.hasObbHitbox(spawn(EntityType.f_20458_)));
        assertTrue(DoxObbHit.hasObbHitbox(host.player));
        // A pig is left out, which is what sends pig hits elsewhere in these tests down their
        // other paths.
        assertFalse(DoxObbHit.hasObbHitbox(spawn(EntityType.PIG)));
    }
}
