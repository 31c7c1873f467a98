package com.sybenia.doxhitbox.hitbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Short-lived cache of 36-float pose snapshots per target entity id, used by the OBB hit
 * solve. Entries expire after {@link #TTL_TICKS} game ticks and are evicted on read.
 */
public final class DoxPoseCache {

    /** Ticks a snapshot stays valid. */
    private static final long TTL_TICKS = 4L;

    private static final class Entry {
        final float[] snap;
        final long tick;

        Entry(float[] snap, long tick) {
            this.snap = snap;
            this.tick = tick;
        }
    }

    /**
     * Keyed by entity id. The concurrent map lets put, get and clear run from different threads
     * without extra locking.
     */
    private static final Map<Integer, Entry> CACHE = new ConcurrentHashMap<>();

    /** Client-side snapshot source by entity id; unset means no snapshot off the server. */
    public static volatile IntFunction<float[]> clientSnapProvider = null;

    /**
     * The pose snapshot for {@code target}: from the cache on a server level, otherwise from
     * {@link #clientSnapProvider}. Null when none is available.
     */
    public static float[] snapFor(LivingEntity target) {
        // Only server levels read the tick-stamped cache. Any other level asks the provider
        // directly, with no TTL check.
        if (target.m_9236_() instanceof ServerLevel sl) {
            return get(target.m_19879_(), sl.m_46467_());
        }
        IntFunction<float[]> cp = clientSnapProvider;
        return cp != null ? cp.apply(target.m_19879_()) : null;
    }

    /** Store {@code snap} for {@code targetId} at {@code gameTick}. No-op on a bad snap. */
    public static void put(int targetId, float[] snap, long gameTick) {
        // Only 36-float arrays are stored. Any other length is dropped and leaves an existing
        // entry in place. The array is kept by reference, not copied.
        if (snap == null || snap.length != 6 * 6) return;
        CACHE.put(targetId, new Entry(snap, gameTick));
    }

    /**
     * The cached snap, or null when absent / older than {@link #TTL_TICKS}. An expired entry
     * is evicted on read. A future-tick read is served, not treated as expired.
     */
    public static float[] get(int targetId, long gameTick) {
        Entry e = CACHE.get(targetId);
        if (e == null) return null;
        // Stored at tick 100, an entry is served through tick 104 and evicted on a read at 105. A
        // read at an earlier tick gives a negative difference and is served. Only this expired
        // entry is removed, never a fresh one stored in the meantime.
        if (gameTick - e.tick > TTL_TICKS) {
            CACHE.remove(targetId, e);
            return null;
        }
        return e.snap;
    }

    /** Drop every snapshot. */
    public static void clear() {
        CACHE.clear();
    }

    private DoxPoseCache() {
    }
}
