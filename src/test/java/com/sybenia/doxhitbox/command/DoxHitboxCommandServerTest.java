/*
 * Runs the doxhitbox commands against a host built as a dedicated server, where the class note
 * says the player is no operator. It also sends a client debug packet. Only status succeeds. Debug
 * and both dummy commands return 0, leave DEBUG_MODE off and spawn no husk, and a
 * DebugTogglePacket sent toward the server does not switch the flag.
 */
package com.sybenia.doxhitbox.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.network.DebugTogglePacket;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;

import java.nio.file.Files;

import net.minecraft.world.entity.monster.Husk;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J2-J5 on a dedicated server, where the host's player is no operator. */
class DoxHitboxCommandServerTest {
    private static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host(true, true, Files.createTempDirectory("cfg"));
    }

    @Test
    void aPlayerWhoIsNoOperatorGetsTheStatusButNotDebugOrDummies() {
        // host.run returns the command's result, and status gives 14, the same number of boxes it
        // reports on the integrated host.
        assertEquals(14, host.run("/doxhitbox status"));
        assertEquals(0, host.run("/doxhitbox debug"));
        assertEquals(0, host.run("/doxhitbox dummy stand"));
        assertEquals(0, host.run("/doxhitbox dummy clear"));
        assertFalse(DoxHitboxMod.DEBUG_MODE);
        // No husk anywhere in the overworld shows that the refused dummy stand spawned nothing.
        assertTrue(host.server.overworld().all().stream().noneMatch(e -> e instanceof Husk));
    }

    @Test
    void aDebugToggleSentByAClientIsDropped() {
        DoxHitboxNetwork.CHANNEL.sendToServer(new DebugTogglePacket(true));
        // The flag is read straight after sending, so the check depends on the channel handling
        // the packet at once.
        assertFalse(DoxHitboxMod.DEBUG_MODE);
    }
}
