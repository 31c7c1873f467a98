/*
 * Registers the /doxhitbox command tree. status reports the executing player's OBB box height from
 * DoxObbConfig scaled by DoxObbHit.poseScale. debug flips the global DEBUG_MODE and tells the
 * caller's client. dummy spawns a husk three blocks ahead in a named pose and hands it to
 * DoxDummyHandler, or clears all dummies. Each handler's return value becomes the command result.
 */
package com.sybenia.doxhitbox.command;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.hitbox.DoxObbConfig;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.sybenia.doxhitbox.network.DebugTogglePacket;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DoxHitboxCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // status has no permission check; checkStatus declares CommandSyntaxException, which
        // Brigadier reports as a failed command.
        dispatcher.register(
            Commands.m_82127_("doxhitbox")
                .then(Commands.m_82127_("status")
                    .executes(ctx -> checkStatus(ctx.getSource())))
                // debug and dummy change the server for everyone: operators (level 2) only.
                .then(Commands.m_82127_("debug")
                    .requires(s -> s.m_6761_(2))
                    .executes(ctx -> toggleDebug(ctx.getSource())))
                .then(Commands.m_82127_("dummy")
                    .requires(s -> s.m_6761_(2))
                    .then(Commands.m_82127_("stand")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "stand")))
                    .then(Commands.m_82127_("crouch")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "crouch")))
                    .then(Commands.m_82127_("swim")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "swim")))
                    .then(Commands.m_82127_("elytra")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "elytra")))
                    .then(Commands.m_82127_("sleep")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "sleep")))
                    .then(Commands.m_82127_("spin")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "spin")))
                    .then(Commands.m_82127_("boat")
                        .executes(ctx -> spawnDummy(ctx.getSource(), "boat")))
                    .then(Commands.m_82127_("clear")
                        .executes(ctx -> clearDummies(ctx.getSource())))
                )
        );
    }

    /**
     * Returns 1 once the husk is spawned, or 0 when the entity type yields no husk.
     */
    private static int spawnDummy(CommandSourceStack source, String pose) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = source.m_81372_();

        Husk husk = EntityType.f_20458_.m_20615_(level);
        if (husk == null) return 0;

        Vec3 look = player.m_20154_();
        // The spawn point is 3 times the look vector's horizontal components, so looking down
        // shortens it: look (0.6, -0.8, 0) gives +1.8 on x, and looking straight down gives no
        // offset.
        double sx = player.m_20185_() + look.f_82479_ * 3.0;
        double sz = player.m_20189_() + look.f_82481_ * 3.0;
        // Elytra dummies start 1.5 blocks higher.
        double sy = player.m_20186_() + ("elytra".equals(pose) ? 1.5 : 0.0);
        // Adding 180 degrees turns the husk to face the player.
        float yaw = player.m_146908_() + 180.0f;

        husk.m_7678_(sx, sy, sz, yaw, 0.0f);
        // Both extra rotation fields get the same yaw so the whole husk faces one way.
        husk.f_20883_ = yaw;
        husk.f_20885_ = yaw;
        husk.m_21557_(true);
        husk.m_20225_(true);
        husk.m_21530_();
        husk.m_20331_(true);

        if ("elytra".equals(pose)) {
            husk.m_20242_(true);
            husk.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        }

        // Registered before m_7967_ adds it to the level, so its tags are already present when
        // onEntityJoin sees it; that second put stores the same pose.
        DoxDummyHandler.register(husk, pose);
        level.m_7967_(husk);

        if ("boat".equals(pose)) {
            // The boat gets only the dummy tag, so clearAll removes it but no pose is enforced on
            // it; the husk is then put on it with force set to true.
            Boat boat = EntityType.f_20552_.m_20615_(level);
            if (boat != null) {
                boat.m_7678_(sx, sy, sz, yaw, 0.0f);
                boat.m_20049_(DoxDummyHandler.TAG_DUMMY);
                level.m_7967_(boat);
                husk.m_7998_(boat, true);
            }
        }

        source.m_288197_(() -> Component.m_237113_("§7[DoxHitbox] 더미 소환: §e" + pose), false);
        return 1;
    }

    private static int clearDummies(CommandSourceStack source) {
        // The command result is the number of entities discarded, boats included.
        int n = DoxDummyHandler.clearAll(source.m_81377_());
        source.m_288197_(() -> Component.m_237113_("§7[DoxHitbox] 더미 제거: §e" + n + "개"), false);
        return n;
    }

    private static int toggleDebug(CommandSourceStack source) {
        // The flag is global to the server; only the executing player, if any, is sent the new
        // state, and a non-player source still flips it.
        DoxHitboxMod.DEBUG_MODE = !DoxHitboxMod.DEBUG_MODE;
        ServerPlayer player = source.m_230896_();
        if (player != null) {
            DoxHitboxNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new DebugTogglePacket(DoxHitboxMod.DEBUG_MODE)
            );
        }
        String state = DoxHitboxMod.DEBUG_MODE ? "§a활성화" : "§c비활성화";
        source.m_288197_(() -> Component.m_237113_("§7[DoxHitbox] 디버그 모드 " + state), false);
        return 1;
    }

    private static int checkStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        DoxObbConfig.maybeReload();
        double bbH = player.m_20206_();
        double scale = DoxObbHit.poseScale(player);

        // Both stay 0.0 when no head or foot box exists, so the reported height can be 0 or cover
        // only one side.
        double headTop = 0.0, footBottom = 0.0;
        for (DoxObbConfig.Obb b : DoxObbConfig.boxes()) {
            // Top of the head box and bottom of the last box whose name starts with foot, both
            // scaled; e.g. head cy 1.75, hy 0.25 and foot cy 0.1, hy 0.1 at scale 1.0 give 2.0 and
            // 0.0, a height of 2.0.
            if ("head".equals(b.name)) headTop = (b.cy + b.hy) * scale;
            if (b.name != null && b.name.startsWith("foot")) footBottom = (b.cy - b.hy) * scale;
        }

        // Final copies so the feedback lambda can capture them.
        final double fHeadTop = headTop, fFootBottom = footBottom;
        source.m_288197_(() -> Component.m_237113_(String.format(
                "§e[Dox진단] bbHeight=%.4f  poseScale=%.4f  OBB높이=%.4f (발%.4f~머리%.4f)  serverSync=%b",
                bbH, scale, (fHeadTop - fFootBottom), fFootBottom, fHeadTop,
                DoxObbConfig.isServerSynced())), false);

        int count = DoxObbConfig.boxes().size();
        source.m_288197_(() -> Component.m_237113_("§a[DoxHitbox] OBB 박스 " + count + "개 활성 ✓"), false);
        // The command result is the box count, so an empty config reports 0.
        return count;
    }
}
