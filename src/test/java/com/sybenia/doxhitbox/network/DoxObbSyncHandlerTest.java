/*
 * Builds a host as a dedicated server and checks the ObbSyncPacket exchange. Exactly one packet is
 * handled at login, and the client's DoxObbConfig then reports synced with 14 boxes, the first
 * being head centred at 1.575. Logging out clears the synced state. The same packet sent toward
 * the server does not mark the config synced.
 */
package com.sybenia.doxhitbox.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxhitbox.hitbox.DoxObbConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.Host;

/** J7: a dedicated server sends its boxes at login; the client applies them until it logs out. */
class DoxObbSyncHandlerTest {

    @Test
    void dedicatedServerSyncsBoxesAtLogin() throws Exception {
        Host host = new Host(true, true, Files.createTempDirectory("cfg"));
        assertEquals(1, DoxHitboxNetwork.CHANNEL.handled.stream().filter(m -> m instanceof ObbSyncPacket).count());
        assertTrue(DoxObbConfig.isServerSynced());
        assertEquals(14, DoxObbConfig.boxes().size());
        assertEquals("head", DoxObbConfig.boxes().get(0).name);
        assertEquals(1.575, DoxObbConfig.boxes().get(0).cy);

        host.client.logout();
        assertFalse(DoxObbConfig.isServerSynced());

        DoxHitboxNetwork.CHANNEL.sendToServer(new ObbSyncPacket(DoxObbConfig.boxes()));
        // The packet reuses the client's current boxes, so only the sending direction differs from
        // the login packet.
        assertFalse(DoxObbConfig.isServerSynced(), "boxes sent by a client are dropped");
    }
}
