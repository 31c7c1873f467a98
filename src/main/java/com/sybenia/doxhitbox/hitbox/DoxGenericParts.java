package com.sybenia.doxhitbox.hitbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Short-lived stash of the hit part per attacker, attack and victim; entries
 * older than {@link #TTL_MS} are ignored.
 */
public final class DoxGenericParts {
    private static final long TTL_MS = 300;

    // keyed per attacker + attack + victim
    private record Key(int attackerId, int attackId, int victimId) {}
    private record Entry(String part, long stamp) {}
    private static final Map<Key, Entry> STASH = new ConcurrentHashMap<>();

    public static void put(int attackerId, int attackId, int victimId, String part) {
        // A null part is never stored, so it cannot erase an existing entry.
        if (part == null) return;
        long now = System.currentTimeMillis();
        Key k = new Key(attackerId, attackId, victimId);
        Entry cur = STASH.get(k);
        // for a non-zero attack id a fresh non-MISS entry is kept
        if (attackId == 0 || cur == null || "MISS".equals(cur.part()) || now - cur.stamp() > TTL_MS)
            STASH.put(k, new Entry(part, now));
    }

    /** attack id 0: always overwrites. */
    public static void put(int attackerId, int victimId, String part) {
        put(attackerId, 0, victimId, part);
    }

    public static String consume(int attackerId, int attackId, int victimId) {
        // The entry is removed before the age check, so an expired part is dropped and yields
        // null.
        Entry e = STASH.remove(new Key(attackerId, attackId, victimId));
        if (e == null) return null;
        return System.currentTimeMillis() - e.stamp() > TTL_MS ? null : e.part();
    }

    public static String consume(int attackerId, int victimId) {
        return consume(attackerId, 0, victimId);
    }

    private DoxGenericParts() {}
}
