/*
 * Drives the /doxhitbox commands as the player's chat commands on a host built as an integrated
 * server, then checks chat replies, level changes and network traffic. chatOf runs one command,
 * checks its result, and returns only the chat lines that command added, so earlier chat never
 * leaks into a check. newestDummy scans the level for the last husk carrying the dummy tag. All
 * tests share one host and one config folder. For that reason the debug test restores the flag it
 * flips, and the dummy test clears every dummy it made.
 */
package com.sybenia.doxhitbox.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.hitbox.DoxObbConfig;
import com.sybenia.doxhitbox.network.DebugTogglePacket;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.ObbSyncPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J2-J5 through the player's chat commands on an integrated server, and J7's integrated case. */
class DoxHitboxCommandTest {
    private static Host host;
    private static ServerLevel level;
    private static Path config;

    @BeforeAll
    static void boot() throws Exception {
        // The folder is kept so the status test can check that the OBB file appears under it.
        config = Files.createTempDirectory("cfg");
        host = new Host(false, true, config);
        level = host.server.overworld();
    }

    private static List<String> chatOf(String command, int expected) {
        int before = host.chat.size();
        assertEquals(expected, host.run(command));
        // This is a view over the new tail of the shared chat list, so callers must read it before
        // another command adds lines.
        return host.chat.subList(before, host.chat.size());
    }

    private static Husk newestDummy() {
        Husk last = null;
        // The last match in level.all() order wins; the dummy test calls this straight after each
        // spawn to catch the husk just made.
        for (Entity e : level.all()) if (e instanceof Husk h && h.m_19880_().contains(DoxDummyHandler.TAG_DUMMY)) last = h;
        return last;
    }

    @Test
    void statusReportsTheBoxes() {
        // Status answers in two chat lines: the first gives the size figures and the sync flag,
        // the second gives the box count.
        List<String> chat = chatOf("/doxhitbox status", 14);
        assertEquals(2, chat.size());
        assertTrue(chat.get(0).contains("bbHeight=1.8000  poseScale=1.0000  OBB높이=1.8000"), chat.get(0));
        assertTrue(chat.get(0).contains("serverSync=false"), chat.get(0));
        assertTrue(chat.get(1).contains("14개"), chat.get(1));
        // The file exists only because status loaded the config, which writes the defaults when
        // none are there.
        assertTrue(Files.exists(config.resolve("doxhitbox/hitbox_obb.json")), "status loads the config");
    }

    @Test
    void integratedServerSendsNoBoxesAtLogin() {
        // The integrated host handles no ObbSyncPacket, so the config stays unsynced;
        // DoxObbSyncHandlerTest covers the dedicated case.
        assertFalse(DoxHitboxNetwork.CHANNEL.handled.stream().anyMatch(m -> m instanceof ObbSyncPacket));
        assertFalse(DoxObbConfig.isServerSynced());
    }

    @Test
    void debugTogglesAndReachesTheClient() {
        // The test starts from whatever state earlier tests left and expects the reply for the
        // opposite state; the second run puts it back, so test order does not matter.
        boolean was = DoxHitboxMod.DEBUG_MODE;
        assertTrue(chatOf("/doxhitbox debug", 1).get(0).contains(was ? "비활성화" : "활성화"));
        List<Object> handled = DoxHitboxNetwork.CHANNEL.handled;
        // The last message the channel handled is the DebugTogglePacket carrying the new state,
        // which shows the toggle was sent to the client.
        assertEquals(!was, ((DebugTogglePacket) handled.get(handled.size() - 1)).enabled);
        assertEquals(!was, DoxHitboxMod.DEBUG_MODE);
        chatOf("/doxhitbox debug", 1);
        assertEquals(was, DoxHitboxMod.DEBUG_MODE);
    }

    @Test
    void dummiesSpawnAheadAndKeepTheirPoses() {
        // With the player at x 10 facing along -x, the stand dummy lands 3 ahead at x 7 and turns
        // to 270 to face back.
        host.player.m_7678_(10, 0, 0, 90, 0); // looking along -x
        host.tick();
        String[] poses = {"stand", "crouch", "swim", "elytra", "sleep", "spin", "boat"};
        Husk[] spawned = new Husk[poses.length];
        for (int i = 0; i < poses.length; i++) {
            // Each reply names its pose, and the newest tagged husk is captured at once so
            // spawned[i] lines up with poses[i].
            assertTrue(chatOf("/doxhitbox dummy " + poses[i], 1).get(0).contains(poses[i]));
            spawned[i] = newestDummy();
        }
        // One tick after all spawns, so the checks below see each pose after the dummies have been
        // updated once.
        host.tick();

        Husk stand = spawned[0];
        assertEquals(7.0, stand.m_20185_(), 1e-6);
        assertEquals(0.0, stand.m_20189_(), 1e-6);
        assertEquals(270.0f, stand.m_146908_(), 1e-3f);
        assertEquals(270.0f, stand.f_20883_, 1e-3f);
        // Every flag here must hold on the stand dummy, including m_20147_.
        assertTrue(stand.isNoAi() && stand.isSilent() && stand.isPersistenceRequired() && stand.m_20147_());
        assertEquals(Pose.STANDING, stand.getPose());
        assertEquals(Pose.CROUCHING, spawned[1].getPose());
        // The swim dummy carries shared flag 4 as well as the SWIMMING pose.
        assertTrue(spawned[2].getPose() == Pose.SWIMMING && spawned[2].getSharedFlag(4));
        Husk elytra = spawned[3];
        // The elytra dummy is held in the air without gravity at height 1.5 and has Items.f_42741_
        // in its chest slot.
        assertTrue(elytra.getPose() == Pose.FALL_FLYING && elytra.m_21255_() && elytra.isNoGravity());
        assertEquals(1.5, elytra.m_20186_(), 1e-6);
        assertSame(Items.f_42741_, elytra.getItemBySlot(EquipmentSlot.CHEST).m_41720_());
        assertEquals(Pose.SLEEPING, spawned[4].getPose());
        assertTrue(spawned[5].m_21209_());
        // The spin dummy keeps 10 auto-spin ticks even after the tick above.
        assertEquals(10, spawned[5].autoSpinAttackTicks());
        Entity boat = spawned[6].getVehicle();
        assertInstanceOf(Boat.class, boat);
        // The boat carries the dummy tag too, so clear removes it along with its rider.
        assertTrue(boat.m_19880_().contains(DoxDummyHandler.TAG_DUMMY));

        // Attacks on a dummy are cancelled before they land.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(stand, new DamageSource(host.player, host.player), 4)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(host.player, new DamageSource(stand, stand), 4)));

        // A tagged husk that joins a level again (loaded from disk) is enforced again.
        Husk loaded = EntityType.f_20458_.m_20615_(level);
        loaded.m_20049_(DoxDummyHandler.TAG_DUMMY);
        loaded.m_20049_("doxhitbox_pose_sleep");
        level.m_7967_(loaded);
        host.tick();
        assertEquals(Pose.SLEEPING, loaded.getPose());

        // Clearing removes every tagged entity: eight husks and the boat.
        assertTrue(chatOf("/doxhitbox dummy clear", 9).get(0).contains("9개"));
        assertTrue(level.all().stream().noneMatch(e -> e.m_19880_().contains(DoxDummyHandler.TAG_DUMMY)));
        assertFalse(stand.m_6084_());
    }
}
