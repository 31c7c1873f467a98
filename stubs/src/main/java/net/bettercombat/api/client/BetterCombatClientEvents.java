// Stand-in for Better Combat's BetterCombatClientEvents (stubs/: not the real code).
package net.bettercombat.api.client;

import java.util.ArrayList;
import java.util.List;

import net.bettercombat.api.AttackHand;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

public final class BetterCombatClientEvents {
    /** Called on the client when the local player's attack hits its targets. */
    @FunctionalInterface
    public interface PlayerAttackHit {
        void onPlayerAttackHit(LocalPlayer player, AttackHand hand, List<Entity> targets, Entity cursorTarget);
    }

    public static final AttackHitPublisher ATTACK_HIT = new AttackHitPublisher();

    public static final class AttackHitPublisher {
        private final List<PlayerAttackHit> listeners = new ArrayList<>();

        public void register(PlayerAttackHit listener) { listeners.add(listener); }

        /** Host: the attack's hit, passed to every listener in order. */
        public void invoke(LocalPlayer player, AttackHand hand, List<Entity> targets, Entity cursorTarget) {
            for (PlayerAttackHit l : listeners) l.onPlayerAttackHit(player, hand, targets, cursorTarget);
        }
    }

    private BetterCombatClientEvents() {}
}
