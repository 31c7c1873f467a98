/*
 * Checks that drawing one client frame records the local player's held sword as a hilt point and a
 * tip point, and that the captured blade is matched to the part of a facing zombie it crosses. The
 * test arms both the player and a zombie and ticks once so the client knows the zombie. It then
 * draws a frame and reads DoxWeaponCapture's static answers. The part answer is checked again one
 * and two ticks later to show when the capture stops counting.
 */
package com.sybenia.doxhitbox.client.weapon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;

/** J13: the local player's sword, captured as the third-person frame draws it. */
class DoxWeaponCaptureTest {
    @Test
    void theRenderedBladeFindsThePartItCrosses() throws Exception {
        Host h = new Host(false, true, Files.createTempDirectory("cfg"));
        h.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        // The zombie stands 1.5 ahead, turned by 180 so it faces the player, within reach of a
        // blade whose tip lies more than 0.9 ahead of the hilt.
        Zombie z = h.spawn(EntityType.ZOMBIE, 0, 0, 1.5, 180);
        z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD)); // not the local player's: not captured
        // Ticks once before the frame so the client level holds the zombie that is looked up by id
        // below.
        h.tick();
        h.client.frame(1f);

        // Both points come from the single frame drawn above; no other frame runs before they are
        // read.
        Vec3 hilt = DoxWeaponCapture.weaponHilt(), tip = DoxWeaponCapture.weaponTip();
        assertTrue(hilt.f_82479_ < -0.25 && hilt.f_82479_ > -0.5 && hilt.f_82480_ > 0.65 && hilt.f_82480_ < 0.95
                && Math.abs(hilt.f_82481_) < 0.3, "hilt in the right hand of the player facing +z: " + hilt);
        assertEquals(0.95, tip.m_82554_(hilt), 0.02, "the blade's diagonal at 0.85 item and 0.9375 player scale");
        assertTrue(tip.f_82481_ - hilt.f_82481_ > 0.9, "the blade points ahead: " + tip);

        // weaponPart is asked with the client's copy of the zombie, fetched by the server entity's
        // id, because the capture was made during the client frame.
        LivingEntity zombie = (LivingEntity) h.client.f_91073_.m_6815_(z.m_19879_());
        assertEquals("larm_l", DoxWeaponCapture.weaponPart(zombie), "the zombie faces the player: its left arm is on their right");
        // One tick after the frame the captured part still answers.
        h.tick();
        assertEquals("larm_l", DoxWeaponCapture.weaponPart(zombie));
        // A second tick makes the capture stale, so the same query gives null.
        h.tick();
        assertNull(DoxWeaponCapture.weaponPart(zombie), "stale two ticks after the frame");
    }
}
