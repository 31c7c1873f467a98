package com.sybenia.doxhitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sybenia.doxhitbox.hitbox.DoxPoseCache;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.Host;

/** J1: on a dedicated server the channel is registered and no client bridge is set. */
class DoxHitboxModServerTest {

    @Test
    void dedicatedServerStartHasNoClientBridge() throws Exception {
        new Host(true, false, Files.createTempDirectory("cfg"));
        assertEquals(5, DoxHitboxNetwork.CHANNEL.messageCount());
        assertNull(DoxPoseCache.clientSnapProvider);
    }
}
