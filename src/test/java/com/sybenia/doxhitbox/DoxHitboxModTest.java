/*
 * Boots a client-side Host with no extra names after the config folder, unlike the tests that pass
 * tacz and bettercombat, and checks that the channel holds five messages under the name
 * doxhitbox:main and that DoxPoseCache got a client snapshot provider. It then fires a Better
 * Combat ATTACK_HIT event and a TACZ gun shot, and asserts that neither produces the messages
 * those hooks would send, so both hooks stay off when their mods are not named.
 */
package com.sybenia.doxhitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.hitbox.DoxPoseCache;
import com.sybenia.doxhitbox.network.BulletHitClaimPacket;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.pojo.data.gun.BulletData;

import java.nio.file.Files;
import java.util.List;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** J1: the mod's start on a client without TACZ and Better Combat. */
class DoxHitboxModTest {

    @Test
    void startRegistersTheChannelAndTheBridgeButNoAbsentModsHooks() throws Exception {
        // Host(false, true, ...) starts the client side. DoxHitboxModServerTest passes (true,
        // false) for a dedicated server, where the provider stays null.
        Host host = new Host(false, true, Files.createTempDirectory("cfg"));
        assertEquals(5, DoxHitboxNetwork.CHANNEL.messageCount());
        assertEquals("doxhitbox:main", DoxHitboxNetwork.CHANNEL.getName().toString());
        assertNotNull(DoxPoseCache.clientSnapProvider);

        Pig pig = host.spawn(EntityType.PIG, 0, 0, 2, 180);
        host.spawn(EntityType.ZOMBIE, 0, 0, 5, 180);
        // The gun in the main hand gives the later fire call a weapon to shoot.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new ModernKineticGunItem(
                new ResourceLocation("tacz", "gun"), new BulletData(300, 0.01F, 0.01F, 2.5F, 1))));
        host.tick();
        host.client.frame(1F);
        // Counted before the event, so any message a Better Combat hook sent would show up as
        // growth in handled.
        int before = DoxHitboxNetwork.CHANNEL.handled.size();
        BetterCombatClientEvents.ATTACK_HIT.invoke(l -> l.onPlayerAttackStart(host.client.f_91074_,
                new AttackHand(new WeaponAttributes(3.0)), List.of(host.client.f_91073_.m_6815_(pig.m_19879_())), null));
        assertEquals(before, DoxHitboxNetwork.CHANNEL.handled.size(), "no Better Combat hook");
        // A TACZ hook would send its BulletHitClaimPacket on the client tick after the shot. The
        // check scans every handled message, not only the new ones.
        ModernKineticGunItem.fire(host.player);
        host.client.tick();
        assertTrue(DoxHitboxNetwork.CHANNEL.handled.stream().noneMatch(BulletHitClaimPacket.class::isInstance), "no TACZ hook");
    }
}
