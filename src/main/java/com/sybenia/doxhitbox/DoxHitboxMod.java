/*
 * Entry point for the doxhitbox mod. The constructor hooks common setup on the mod bus and
 * registers this instance on the Forge bus. Only on a client install, it also wires the pose
 * snapshot bridge, plus the TaCZ and Better Combat hooks when those mods are loaded.
 */
package com.sybenia.doxhitbox;

import com.sybenia.doxhitbox.client.DoxClientPoseBridge;
import com.sybenia.doxhitbox.client.bettercombat.BetterCombatMeleeHook;
import com.sybenia.doxhitbox.client.tacz.DoxClientShoot;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(DoxHitboxMod.MODID)
public class DoxHitboxMod {
    public static final String MODID = "doxhitbox";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Global switch that the capture and melee code read to turn on their extra logging and chat
     * output; it starts false.
     */
    public static boolean DEBUG_MODE = false;

    public DoxHitboxMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::onCommonSetup);
        MinecraftForge.EVENT_BUS.register(this);

        if (FMLEnvironment.dist.isClient()) {
            DoxClientPoseBridge.init();          // 클라 스냅샷 브릿지
            if (ModList.get().isLoaded("tacz")) DoxClientShoot.register();
            if (ModList.get().isLoaded("bettercombat")) BetterCombatMeleeHook.register();
        }
        LOGGER.info("[DoxHitbox] 초기화 완료");
    }

    private void onCommonSetup(FMLCommonSetupEvent e) {
        // enqueueWork defers channel registration to the main thread, after the parallel setup
        // phase.
        e.enqueueWork(DoxHitboxNetwork::register);
    }
}
