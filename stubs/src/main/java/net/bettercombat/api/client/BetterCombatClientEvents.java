// Stand-in for Better Combat's BetterCombatClientEvents (stubs/: not the real code).
package net.bettercombat.api.client;

import java.util.List;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.event.Publisher;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

public final class BetterCombatClientEvents {
    /** Called on the client when the local player's attack hits its targets (the method keeps Better Combat's name). */
    @FunctionalInterface
    public interface PlayerAttackHit {
        void onPlayerAttackStart(LocalPlayer player, AttackHand attackHand, List<Entity> targets, Entity cursorTarget);
    }

    public static final Publisher<PlayerAttackHit> ATTACK_HIT = new Publisher<>();

    private BetterCombatClientEvents() {}
}
