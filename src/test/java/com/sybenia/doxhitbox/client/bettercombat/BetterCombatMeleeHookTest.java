/*
 * Fires Better Combat's ATTACK_HIT event on the client with the client copies of chosen targets,
 * and checks what the hook sends. Each living target yields one GenericHitPacket.
 * DoxAttackJudge.resolvePart, given a DamageSource built from the player, then returns the part
 * the hook chose: the sword's part where the sword passes through the target, otherwise the
 * look-ray or centre-ray part. Non-living targets and an empty list send nothing. Host receives
 * tacz and bettercombat, and the player holds a diamond sword for the weapon capture.
 */
package com.sybenia.doxhitbox.client.bettercombat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sybenia.doxhitbox.combat.DoxAttackJudge;
import com.sybenia.doxhitbox.hitbox.DoxGenericParts;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.GenericHitPacket;

import java.nio.file.Files;
import java.util.List;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J17: a Better Combat hit on the client streams one part per living target. */
class BetterCombatMeleeHookTest {
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(false, true, Files.createTempDirectory("cfg"), "tacz", "bettercombat");
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
    }

    /** A mob facing the player, who stands at the origin looking along +z. */
    private static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        return host.spawn(type, x, y, z, 180);
    }

    /** ATTACK_HIT with the client's copies of the targets; returns how many messages the channel then handled. */
    private static int hit(Entity... targets) {
        int before = DoxHitboxNetwork.CHANNEL.handled.size();
        // The event fires on the client, so each target is swapped for the client entity with the
        // same m_19879_ value.
        List<Entity> onClient = List.of(targets).stream().map(e -> host.client.f_91073_.m_6815_(e.m_19879_())).toList();
        BetterCombatClientEvents.ATTACK_HIT.invoke(l -> l.onPlayerAttackStart(host.client.f_91074_, new AttackHand(new WeaponAttributes(3.0)), onClient, null));
        return DoxHitboxNetwork.CHANNEL.handled.size() - before;
    }

    private static String stashed(LivingEntity victim) {
        return DoxAttackJudge.resolvePart(new DamageSource(host.player, host.player), victim);
    }

    @Test
    void eachLivingTargetGetsTheWeaponLookRayOrCentreRayPart() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE, -0.3, 0, 1.2);   // on the sword's line and the look ray
        LivingEntity pig = spawn(EntityType.PIG, 0, 0.87, 3);          // its head at eye height, past the sword
        LivingEntity aside = spawn(EntityType.PIG, 2, 0, 3);           // off the look ray
        host.tick();
        host.client.frame(1F);
        // Each pair is passed to DoxGenericParts.consume before the hit, so parts from the tick's
        // own streaming are not what the asserts read.
        for (LivingEntity e : List.of(zombie, pig, aside)) DoxGenericParts.consume(host.player.m_19879_(), e.m_19879_());
        int before = DoxHitboxNetwork.CHANNEL.handled.size();
        hit(zombie, pig, aside);
        List<Object> sent = DoxHitboxNetwork.CHANNEL.handled.subList(before, DoxHitboxNetwork.CHANNEL.handled.size());
        // One packet per living target, three in all, including the pig that lies off the look
        // ray.
        assertEquals(3, sent.stream().filter(GenericHitPacket.class::isInstance).count());
        assertEquals("torso", stashed(zombie), "the sword's part, not the head on the look ray");
        assertEquals("head", stashed(pig));
        // This pig lies off the look ray, so its part comes from the ray to its centre.
        assertEquals("torso", stashed(aside));
    }

    @Test
    void nothingIsSentForATargetThatIsNotLivingOrForNoTargets() {
        // The f_20552_ entity is not living, so no packet goes out, and an empty target list sends
        // none either.
        assertEquals(0, hit(spawn(EntityType.f_20552_, 0, 1, 2)));
        assertEquals(0, hit());
    }
}
