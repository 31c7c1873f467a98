/*
 * Renders one client frame with DoxHitboxMod.DEBUG_MODE on, then maps each see-through line vertex
 * back into the world using the camera's position and angles. Every vertex must lie near the
 * player, the zombie or the pig, in counts that match each entity's boxes. The last two particles
 * must be a crit at DoxWeaponCapture.weaponTip and smoke at weaponHilt. A second frame with debug
 * off must draw no such lines and add no particles.
 */
package com.sybenia.doxhitbox.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.client.weapon.DoxWeaponCapture;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J15: the debug overlay's wireframes and weapon marks, and nothing with debug off. */
class DoxHitboxDebugRendererTest {
    @Test
    void debugDrawsEachEntitysBoxesWhereItStands() throws Exception {
        Host h = new Host(false, true, Files.createTempDirectory("cfg"));
        h.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        Entity zombie = h.spawn(EntityType.ZOMBIE, -2, 0, 3, 0), pig = h.spawn(EntityType.PIG, 2, 0, 3, 0);
        h.tick();
        List<Map.Entry<ParticleOptions, Vec3>> particles = h.client.f_91073_.particles;

        DoxHitboxMod.DEBUG_MODE = true;
        h.client.frame(1f);
        Camera cam = h.client.f_91063_.m_109153_();
        Vec3 c = cam.m_90583_();
        // Undoes the view rotation: translate to the camera's position, then rotate by the negated
        // m_90590_ angle plus 180 and by the negated m_90589_ angle, turning the drawn vertices
        // into world points.
        Matrix4f toWorld = new Matrix4f().translate((float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_)
                .rotateY((float) Math.toRadians(-(cam.m_90590_() + 180))).rotateX((float) Math.toRadians(-cam.m_90589_()));
        int[] near = new int[3];
        List<Vector3f> lines = h.client.m_91269_().m_110104_().drawn.get(DoxRenderTypes.LINES_SEE_THROUGH);
        for (Vector3f v : lines) {
            Vector3f w = toWorld.transformPosition(new Vector3f(v));
            Vec3 p = new Vec3(w.x, w.y, w.z);
            Entity[] all = {h.player, zombie, pig};
            // A vertex counts toward each entity whose m_82400_(0.6) box contains it.
            for (int i = 0; i < 3; i++) if (all[i].m_20191_().m_82400_(0.6).contains(p)) near[i]++;
        }
        // Each box contributes 24 vertices, two for each of its 12 edges, so 14 boxes give 336.
        assertEquals(14 * 24, near[0], "the player's 14 OBBs, 12 edges each");
        assertEquals(14 * 24, near[1], "the zombie's");
        // The pig's box count comes from capture, so the test only checks that it is a positive
        // multiple of 24.
        assertTrue(near[2] > 0 && near[2] % 24 == 0, "the pig's captured part boxes: " + near[2]);
        // The three counts must add up to the whole list. This holds only if no vertex falls
        // outside the three regions and none lies near two entities at once.
        assertEquals(lines.size(), near[0] + near[1] + near[2], "nothing drawn anywhere else");
        int n = particles.size();
        // The tip and hilt particles are the last two added during the frame, in that order.
        assertEquals(ParticleTypes.f_123797_, particles.get(n - 2).getKey());
        assertEquals(0, particles.get(n - 2).getValue().m_82554_(DoxWeaponCapture.weaponTip()), 1e-9, "crit at the tip");
        assertEquals(ParticleTypes.f_123762_, particles.get(n - 1).getKey());
        assertEquals(0, particles.get(n - 1).getValue().m_82554_(DoxWeaponCapture.weaponHilt()), 1e-9, "smoke at the hilt");

        DoxHitboxMod.DEBUG_MODE = false;
        h.client.frame(1f);
        assertNull(h.client.m_91269_().m_110104_().drawn.get(DoxRenderTypes.LINES_SEE_THROUGH));
        // With debug off the frame adds no particles.
        assertEquals(n, particles.size());
    }
}
