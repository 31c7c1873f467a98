/*
 * Installs DoxModelSnapshot::get as DoxPoseCache's client snapshot provider; the mod constructor
 * calls it on the client.
 */
package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.hitbox.DoxPoseCache;

/**클라: 모델 스냅샷 -> DoxPoseCache 브릿지. */
public final class DoxClientPoseBridge {
    public static void init() { DoxPoseCache.clientSnapProvider = DoxModelSnapshot::get; }
    private DoxClientPoseBridge() {}
}
