/*
 * Exercises the extension points an add-on uses on a client-started Host. These are DoxClaimBus
 * handlers that receive BulletHitClaimPacket claims, PoseSyncPacket snapshots stored in
 * DoxPoseCache according to distance, and the DoxPoseHooks lambdas that reshape computed OBB
 * poses. The hooks are static, so unhook resets every one after each test to keep them out of
 * later tests. Poses are read through DoxBoxPose.compute at partial tick 1.0 and compared as
 * matrices within 1e-4.
 */
package com.sybenia.doxhitbox.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.hitbox.DoxBoxPose;
import com.sybenia.doxhitbox.hitbox.DoxObbConfig;
import com.sybenia.doxhitbox.hitbox.DoxPoseCache;
import com.sybenia.doxhitbox.network.BulletHitClaimPacket;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.PoseSyncPacket;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J18: what an add-on plugs in: the claim handler, pose syncs from clients and the pose hooks. */
class DoxPoseHooksTest {
    private static Host host;
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, true, Files.createTempDirectory("cfg"));
        level = host.server.overworld();
    }

    @AfterEach
    void unhook() {
        DoxPoseHooks.armOverride = null;
        DoxPoseHooks.upperBodyTwist = null;
        DoxPoseHooks.upperBodyRoll = null;
        // Setting the handler to null removes it, as claimsReachTheLastHandlerOnly shows by
        // sending a claim that no handler receives.
        DoxClaimBus.setHandler(null);
    }

    private static Matrix4f pose(Zombie z, String box) {
        // Finds the box by name in DoxObbConfig.boxes(). A name that is not found fails the test,
        // with that name as the message.
        for (DoxObbConfig.Obb b : DoxObbConfig.boxes()) if (b.name.equals(box)) return DoxBoxPose.compute(z, b, 1.0f).mat;
        throw new AssertionError(box);
    }

    @Test
    void claimsReachTheLastHandlerOnly() {
        List<String> first = new ArrayList<>(), last = new ArrayList<>();
        // The second registration replaces the first, so the first handler never sees a claim.
        DoxClaimBus.setHandler((p, b, t, part) -> first.add(part));
        DoxClaimBus.setHandler((p, b, t, part) -> last.add(p.m_19879_() + ":" + b + ":" + t + ":" + part));
        // The claim is sent from the client and arrives with the sending player, so the handler
        // records the player's m_19879_ value followed by 7, 9 and head.
        DoxHitboxNetwork.CHANNEL.sendToServer(new BulletHitClaimPacket(7, 9, "head"));
        assertEquals(List.of(host.player.m_19879_() + ":7:9:head"), last);
        assertTrue(first.isEmpty());
        DoxClaimBus.setHandler(null);
        // Sent after the handler is cleared, this second claim reaches no handler, so last still
        // holds one entry.
        DoxHitboxNetwork.CHANNEL.sendToServer(new BulletHitClaimPacket(8, 9, "torso"));
        assertEquals(1, last.size());
    }

    @Test
    void poseSyncIsKeptWithin64Blocks() {
        // Only eight of the 36 entries are set and the rest stay zero. The same array is sent for
        // a zombie at z 10 and for one at z 70.
        float[] snap = new float[36];
        snap[12] = -5; snap[13] = 2; snap[18] = 5; snap[19] = 2;
        snap[24] = -1.9f; snap[25] = 12; snap[30] = 1.9f; snap[31] = 12;
        Zombie near = host.spawn(EntityType.ZOMBIE, 0, 0, 10, 0), far = host.spawn(EntityType.ZOMBIE, 0, 0, 70, 0);
        DoxHitboxNetwork.CHANNEL.sendToServer(new PoseSyncPacket(near.m_19879_(), snap));
        DoxHitboxNetwork.CHANNEL.sendToServer(new PoseSyncPacket(far.m_19879_(), snap));
        // Looked up at the level's current m_46467_ value. The zombie 10 blocks from the player is
        // kept, while the one 70 away is beyond the 64-block limit and is dropped.
        assertNotNull(DoxPoseCache.get(near.m_19879_(), level.m_46467_()));
        assertNull(DoxPoseCache.get(far.m_19879_(), level.m_46467_()));
    }

    @Test
    void poseHooksMoveTheirBoxes() {
        Zombie z = host.spawn(EntityType.ZOMBIE, 0, 0, -5, 0);
        // The value 40 given to both fields reaches the twist hook as a delta of 40 degrees,
        // expressed in radians.
        z.f_20885_ = z.f_20886_ = 40;
        // Baseline poses with no hooks set. Each later check recomputes one box and compares it
        // with these.
        Matrix4f arm = pose(z, "uarm_r"), torso = pose(z, "torso"), head = pose(z, "head");

        // An override of -PI followed by two NaN entries moves the right upper arm.
        DoxPoseHooks.armOverride = (e, right, pt, pitch, yaw) -> new float[] {-(float) Math.PI, Float.NaN, Float.NaN};
        assertFalse(arm.equals(pose(z, "uarm_r"), 1e-4f));

        float[] seen = new float[2];
        // The twist hook returns its input unchanged, yet the torso still moves while the head box
        // keeps its pose.
        DoxPoseHooks.upperBodyTwist = (e, yawDelta, pt) -> { seen[0] = yawDelta; seen[1] = pt; return yawDelta; };
        assertFalse(torso.equals(pose(z, "torso"), 1e-4f));
        assertEquals(Math.toRadians(40), seen[0], 1e-4, "the head's yaw off the body");
        assertEquals(1.0f, seen[1]);
        assertTrue(head.equals(pose(z, "head"), 1e-4f), "the twist leaves the head");

        Matrix4f leg = pose(z, "uleg_l");
        // The roll hook is added while the twist hook is still set. It moves the head but not the
        // left upper leg.
        DoxPoseHooks.upperBodyRoll = (e, pt) -> 0.3f;
        assertFalse(head.equals(pose(z, "head"), 1e-4f));
        assertTrue(leg.equals(pose(z, "uleg_l"), 1e-4f), "the roll leaves the legs");
    }
}
