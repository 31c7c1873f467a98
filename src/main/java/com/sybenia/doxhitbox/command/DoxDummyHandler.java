/*
 * Keeps dummy mobs held in a pose and cancels attacks on them. Tags on the mob persist the dummy
 * mark and the pose, and DUMMIES maps each tracked UUID to its pose. Entries come from register
 * and from entity joins. The end-of-tick handler looks each entry up across every level, drops
 * missing ones and reapplies the pose, while clearAll discards every tagged entity and empties the
 * map.
 */
package com.sybenia.doxhitbox.command;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.mixin.EntityFlagInvoker;
import com.sybenia.doxhitbox.mixin.LivingEntitySpinInvoker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DoxDummyHandler {

    /**
     * Also put on spawned boats, so clearAll removes them even though they are never registered in
     * DUMMIES.
     */
    public static final String TAG_DUMMY = "doxhitbox_dummy";
    /**
     * The pose is kept as a tag suffix, e.g. doxhitbox_pose_swim, so it can be recovered when the
     * entity joins a level again.
     */
    private static final String TAG_POSE = "doxhitbox_pose_";

    /**
     * UUID to pose name for the dummies whose pose is reapplied each tick; entries are removed
     * through the iterator during that pass.
     */
    private static final Map<UUID, String> DUMMIES = new ConcurrentHashMap<>();

    public static void register(Mob mob, String pose) {
        mob.m_20049_(TAG_DUMMY);
        mob.m_20049_(TAG_POSE + pose);
        DUMMIES.put(mob.m_20148_(), pose);
    }

    @SubscribeEvent
    public static void onDummyAttacked(LivingAttackEvent event) {
        if (event.getEntity().m_19880_().contains(TAG_DUMMY)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        Entity e = event.getEntity();
        if (!(e instanceof Mob) || !e.m_19880_().contains(TAG_DUMMY)) return;
        // If several pose tags are present, the last one iterated wins.
        for (String tag : e.m_19880_()) {
            if (tag.startsWith(TAG_POSE)) {
                DUMMIES.put(e.m_20148_(), tag.substring(TAG_POSE.length()));
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so enforcement runs once per server tick.
        if (event.phase != TickEvent.Phase.END || DUMMIES.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Iterator<Map.Entry<UUID, String>> it = DUMMIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, String> en = it.next();
            Entity found = null;
            // The map holds no level, so every level is searched until the UUID is found.
            for (ServerLevel lvl : server.m_129785_()) {
                found = lvl.m_8791_(en.getKey());
                if (found != null) break;
            }
            // Entries whose entity is gone or fails m_6084_ are dropped; they come back only if
            // the entity joins a level again with its tags.
            if (found == null || !found.m_6084_()) {
                it.remove();
                continue;
            }
            if (found instanceof LivingEntity living) {
                enforce(living, en.getValue());
            }
        }
    }

    /**
     * Called every tick, so the pose state is written again even if something changed it since the
     * last tick.
     */
    private static void enforce(LivingEntity e, String pose) {
        if (!e.m_20147_()) e.m_20331_(true);

        switch (pose) {
            case "crouch" -> e.m_20124_(Pose.CROUCHING);
            case "swim" -> {
                e.m_20124_(Pose.SWIMMING);
                e.m_20282_(true);
            }
            case "elytra" -> {
                e.m_20124_(Pose.FALL_FLYING);
                // Shared flag 7 marks the entity as fall-flying
                ((EntityFlagInvoker) e).doxhitbox$setSharedFlag(7, true);
            }
            case "sleep" -> e.m_20124_(Pose.SLEEPING);
            case "spin" -> {
                LivingEntitySpinInvoker inv = (LivingEntitySpinInvoker) e;
                // The spin ticks are set back to 10 on every pass rather than counted down here.
                inv.doxhitbox$setAutoSpinAttackTicks(10);
                inv.doxhitbox$setLivingEntityFlag(4, true);
            }
            // stand, boat and any other name get nothing beyond the flag set above.
            default -> {}
        }
    }

    public static int clearAll(MinecraftServer server) {
        int n = 0;
        for (ServerLevel lvl : server.m_129785_()) {
            // Tagged entities are collected first and discarded afterwards so the level's entity
            // collection is not changed while it is being iterated.
            List<Entity> del = new ArrayList<>();
            for (Entity e : lvl.m_142646_().m_142273_()) {
                if (e.m_19880_().contains(TAG_DUMMY)) del.add(e);
            }
            for (Entity e : del) {
                e.m_146870_();
                n++;
            }
        }
        // Cleared wholesale; tagged entities not found in a level here are added back by
        // onEntityJoin when they join again.
        DUMMIES.clear();
        return n;
    }

    private DoxDummyHandler() {}
}
