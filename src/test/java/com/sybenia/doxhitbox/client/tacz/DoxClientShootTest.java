package com.sybenia.doxhitbox.client.tacz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sybenia.doxhitbox.api.DoxClaimBus;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.pojo.data.gun.BulletData;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J16: the local player's shots, simulated on the client and claimed by the bullets that appear at its eye. */
class DoxClientShootTest {
    private static Host host;
    private static Zombie zombie;
    /** "sender bullet target part" per claim the server's handler got. */
    private static final List<String> claims = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, true, Files.createTempDirectory("cfg"), "tacz", "bettercombat");
        DoxClaimBus.setHandler((sender, bullet, target, part) ->
                claims.add(sender.m_19879_() + " " + bullet + " " + target + " " + part));
        zombie = host.spawn(EntityType.ZOMBIE, 0, 0, 5, 0);
    }

    @BeforeEach
    void clear() { claims.clear(); }

    /**
     * The player, at the origin, takes a gun with that many pellets a shot, turns to the yaw and fires (its bullets
     * lost before the client sees them, when asked); returns the claims the bullets the client then sees should make
     * on the zombie's head.
     */
    private static List<String> fire(int pellets, float yaw, boolean lost) {
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new ModernKineticGunItem(
                new ResourceLocation("tacz", "gun" + pellets), new BulletData(300, 0.01F, 0.01F, 2.5F, pellets))));
        host.player.m_7678_(0, 0, 0, yaw, 0);
        host.tick();
        List<Entity> seen = host.client.f_91073_.all();
        ModernKineticGunItem.fire(host.player);
        if (lost) host.server.overworld().all().stream().filter(e -> e instanceof EntityKineticBullet).forEach(Entity::m_146870_);
        host.client.tick();
        return host.client.f_91073_.all().stream().filter(e -> e instanceof EntityKineticBullet && !seen.contains(e))
                .map(b -> host.player.m_19879_() + " " + b.m_19879_() + " " + zombie.m_19879_() + " head").toList();
    }

    @Test
    void aShotAtAZombieIsClaimedWithItsBulletAndPart() {
        List<String> expected = fire(1, 0, false);
        assertEquals(1, expected.size());
        assertEquals(expected, claims);
    }

    @Test
    void aMissClaimsNothingAndEachBulletTakesItsOwnShotsTurn() {
        fire(1, 180, false);
        assertEquals(List.of(), claims);
        List<String> expected = fire(3, 0, false);
        assertEquals(3, expected.size());
        assertEquals(expected, claims);
    }

    @Test
    void aShotWhoseBulletNeverReachesTheClientIsNotClaimedByALaterBullet() {
        host.spawn(EntityType.ZOMBIE, 5, 0, 0, 90);
        fire(1, -90, true); // a hit on that zombie, its bullet lost
        for (int i = 0; i < 20; i++) host.tick();
        fire(1, 180, false);
        assertEquals(List.of(), claims, "the next bullet takes its own shot's miss");
    }
}
