package com.sybenia.doxhitbox.hitbox;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * OBB 박스 정의 로더. 박스 목록과 엔티티타입 스케일을 JSON으로 읽는다.
 *
 * <p>기본 박스 14개: {@code head, torso, uleg_l/r, lleg_l/r, foot_l/r,
 * uarm_l/r, larm_l/r, hand_l/r}. 각 박스 = {@code {name, pose, cx, cy, cz, hx, hy, hz}}.</p>
 *
 * <p>파일: config/doxhitbox/hitbox_obb.json. 없으면 내장 기본값을 기록.</p>
 */
public final class DoxObbConfig {

    /** config 파일 스키마 버전. 다르면 기본값으로 재생성. */
    public static final int SCHEMA_VERSION = 5;

    /** OBB 한 상자. cx/cy/cz=중심, hx/hy/hz=절반크기. */
    public static final class Obb {
        public String name;
        public String pose;
        public double cx, cy, cz;
        public double hx, hy, hz;
        public Obb() {}
        public Obb(String name, String pose, double cx, double cy, double cz, double hx, double hy, double hz) {
            this.name = name; this.pose = pose; this.cx = cx; this.cy = cy; this.cz = cz;
            this.hx = hx; this.hy = hy; this.hz = hz;
        }
    }

    /** config 최상위 JSON 래퍼 — {@code {"version":5,"boxes":[...],"scales":{...}}}. */
    private static final class Wrapper { int version; List<Obb> boxes; Map<String,Double> scales; }
    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    // 절대 null 아닌 캐시 — 기본값으로 시작.
    // volatile 로 visibility 보장.
    private static volatile List<Obb> boxes = defaults();
    /** 엔티티타입 스케일 맵. reload 시 읽음. 기본: 거인 1.8. */
    private static volatile Map<String, Double> scales = defaultScales();
    /** 서버가 박스를 동기했는지 여부. */
    private static volatile boolean serverSynced = false;

    private static Map<String, Double> defaultScales() {
        Map<String, Double> m = new HashMap<>();
        m.put("hundred_years_war:hyw_giant", 1.8);
        return m;
    }

    /** 엔티티타입 스케일 (없으면 1.0). */
    public static double scaleOf(String entityTypeId) {
        Double s = scales.get(entityTypeId);
        return s == null ? 1.0 : s;
    }

    /**
     * Each call returns a new mutable list. The top of the upper legs (0.5078125 + 0.1703125) and
     * the bottom of the torso (1.0171875 - 0.3390625) both land at 0.678125, the value
     * DoxLegSwing.hipY returns.
     */
    private static List<Obb> defaults() {
        return new ArrayList<>(Arrays.asList(
            new Obb("head",  null, 0.0, 1.575000, 0.0, 0.225, 0.225, 0.225),
            new Obb("torso", null, 0.0, 1.0171875, 0.0, 0.225, 0.3390625, 0.112500),
            new Obb("uleg_l", null, 0.108984375, 0.5078125, 0.0, 0.112500, 0.1703125, 0.112500),
            new Obb("uleg_r", null, -0.108984375, 0.5078125, 0.0, 0.112500, 0.1703125, 0.112500),
            new Obb("lleg_l", null, 0.108984375, 0.225000, 0.0, 0.112500, 0.112500, 0.112500),
            new Obb("lleg_r", null, -0.108984375, 0.225000, 0.0, 0.112500, 0.112500, 0.112500),
            new Obb("foot_l", null, 0.108984375, 0.056250, 0.0, 0.112500, 0.056250, 0.112500),
            new Obb("foot_r", null, -0.108984375, 0.056250, 0.0, 0.112500, 0.056250, 0.112500),
            new Obb("uarm_l", null, 0.337500, 1.1859375, 0.0, 0.112500, 0.1703125, 0.112500),
            new Obb("uarm_r", null, -0.337500, 1.1859375, 0.0, 0.112500, 0.1703125, 0.112500),
            new Obb("larm_l", null, 0.337500, 0.903125, 0.0, 0.112500, 0.112500, 0.112500),
            new Obb("larm_r", null, -0.337500, 0.903125, 0.0, 0.112500, 0.112500, 0.112500),
            new Obb("hand_l", null, 0.337500, 0.734375, 0.0, 0.112500, 0.056250, 0.112500),
            new Obb("hand_r", null, -0.337500, 0.734375, 0.0, 0.112500, 0.056250, 0.112500)
        ));
    }

    /** hitbox 레코드 name = 박스 이름 그대로. 서브트리 멤버십은 이름 prefix(baseOf)로. */
    public static String limbOf(String boxName) { return boxName; }

    /** 이름 prefix: {@code uarm_l→uarm, larm_l→larm}, '_' 없으면 자기 이름. */
    public static String baseOf(String limb) {
        if (limb == null) return null;
        // Only the first '_' counts, so "a_b_c" gives "a".
        int u = limb.indexOf('_');
        return u < 0 ? limb : limb.substring(0, u);
    }

    private static Path path;
    /**
     * -1 marks the file as not yet read, so the next maybeReload parses it.
     */
    private static long lastModified = -1L;

    private static Path path() {
        if (path == null) {
            path = FMLPaths.CONFIGDIR.get().resolve("doxhitbox").resolve("hitbox_obb.json");
        }
        return path;
    }

    /** 현재 메모리의 박스. */
    public static List<Obb> boxes() { return boxes; }

    /** 현재 박스의 복사본. */
    public static List<Obb> activeBoxes() {
        // This is a mutable copy, so callers can edit it without touching the cache.
        return new ArrayList<>(boxes);
    }

    /** 서버가 보낸 박스로 교체 (null/빈 리스트는 무시). */
    public static void applyServerBoxes(List<Obb> b) {
        // A null or empty list leaves the current boxes and the sync flag as they were.
        if (b == null || b.isEmpty()) return;
        // The boxes are copied so later changes to the caller's list cannot reach the cache.
        // Scales are not synced.
        boxes = List.copyOf(b);
        serverSynced = true;
        DoxHitboxMod.LOGGER.info("[DoxObb] applied {} boxes synced from server", boxes.size());
    }

    public static boolean isServerSynced() { return serverSynced; }

    /** 동기 상태 해제 — 다음 maybeReload 때 파일을 다시 읽는다. */
    public static void clearServerSync() { serverSynced = false; lastModified = -1L; }

    /** config 가 갱신됐으면 다시 읽음. 파일이 없으면 기본값을 기록. */
    public static void maybeReload() {
        // serverSynced is not checked here, so a changed file replaces boxes that came from the
        // server.
        try {
            Path p = path();
            // save writes whatever boxes and scales are in memory right now.
            if (!Files.exists(p)) { save(); return; }
            long m = Files.getLastModifiedTime(p).toMillis();
            if (m == lastModified) return;
            // The timestamp is recorded before parsing, so a malformed file is not parsed again
            // until it changes.
            lastModified = m;
            String json = Files.readString(p);
            Wrapper w = GSON.fromJson(json, Wrapper.class);
            // 버전/스키마 불일치 → 기본값으로 재생성.
            if (w == null || w.version != SCHEMA_VERSION || w.boxes == null || w.boxes.isEmpty()) {
                DoxHitboxMod.LOGGER.info("[DoxObb] config 스키마 불일치/구버전(v{}) → 기본값(v{}) 재생성",
                        w == null ? -1 : w.version, SCHEMA_VERSION);
                boxes = defaults();
                save();
                return;
            }
            // List.copyOf throws on a null element. The catch below then keeps the old boxes.
            boxes = List.copyOf(w.boxes);
            scales = (w.scales != null) ? new HashMap<>(w.scales) : defaultScales();
            DoxHitboxMod.LOGGER.info("[DoxObb] reloaded {} boxes, {} scales from {}",
                    boxes.size(), scales.size(), p);
        } catch (Exception e) {
            // Every failure is only logged, and the previous boxes stay in use.
            DoxHitboxMod.LOGGER.warn("[DoxObb] load fail: {}", e.toString());
        }
    }

    private static void save() {
        try {
            Path p = path();
            Files.createDirectories(p.getParent());
            Wrapper w = new Wrapper();
            w.version = SCHEMA_VERSION;
            w.boxes = boxes;
            w.scales = scales;
            Files.writeString(p, GSON.toJson(w));
            // Recording the timestamp of our own write keeps the next maybeReload from reading the
            // file back.
            lastModified = Files.getLastModifiedTime(p).toMillis();
            DoxHitboxMod.LOGGER.info("[DoxObb] wrote default config (v{}) to {}", SCHEMA_VERSION, p);
        } catch (Exception e) {
            DoxHitboxMod.LOGGER.warn("[DoxObb] save fail: {}", e.toString());
        }
    }

    private DoxObbConfig() {}
}
