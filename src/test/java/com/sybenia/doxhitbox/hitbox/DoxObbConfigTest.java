/*
 * Exercises DoxObbConfig's JSON file in a temporary config folder. The first maybeReload writes
 * the defaults: version 5, 14 boxes and a scale table. Later reloads pick up edits, a file that
 * fails to parse keeps the boxes read before it, and a wrong version is replaced by the defaults.
 * The second test shows a per-type scale in the same file enlarging DoxObbHit's boxes, so that a
 * ray passing above a zombie becomes a head hit without an explicit reload.
 */
package com.sybenia.doxhitbox.hitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J6: the OBB config file, written, read back, regenerated and kept through a broken edit. */
class DoxObbConfigTest {
    /** The config path is fixed on first use, so every test here shares one folder. */
    private static Path file;

    @BeforeAll
    static void configDir() throws Exception {
        // This must run before anything touches DoxObbConfig, since the path is fixed at first
        // use.
        FMLPaths.CONFIGDIR.set(Files.createTempDirectory("cfg"));
        file = FMLPaths.CONFIGDIR.get().resolve("doxhitbox/hitbox_obb.json");
    }

    private static void write(Path p, String json, long stamp) throws Exception {
        Files.writeString(p, json);
        // Each write gets an explicit, rising modification time, so every edit carries a distinct
        // stamp for the reload check to see, even when writes fall within one clock tick.
        Files.setLastModifiedTime(p, FileTime.fromMillis(stamp));
    }

    @Test
    void fileIsWrittenEditedRegeneratedAndSurvivesBreakage() throws Exception {

        // This writes the default file if the folder has none and loads its boxes.
        DoxObbConfig.maybeReload();
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(5, written.get("version").getAsInt());
        assertEquals(14, written.getAsJsonArray("boxes").size());
        // The scales table keeps an entry of 1.8 keyed by another mod's type id.
        assertEquals(1.8, written.getAsJsonObject("scales").get("hundred_years_war:hyw_giant").getAsDouble());

        // An edit is read on the next query.
        String edited = "{\"version\":5,\"boxes\":[{\"name\":\"head\",\"cx\":0,\"cy\":1.0,\"cz\":0,"
                + "\"hx\":0.2,\"hy\":0.2,\"hz\":0.2}],\"scales\":{}}";
        // The edit leaves a single head box centred at 1.0.
        write(file, edited, 1_000_000L);
        DoxObbConfig.maybeReload();
        assertEquals(1, DoxObbConfig.boxes().size());
        assertEquals(1.0, DoxObbConfig.boxes().get(0).cy);

        // A broken file is only logged: the boxes read before stay.
        write(file, "{ not json", 2_000_000L);
        // Parsing fails, so the count stays at the one box from the edit.
        DoxObbConfig.maybeReload();
        assertEquals(1, DoxObbConfig.boxes().size());

        // A wrong version is rewritten with the defaults.
        write(file, edited.replace("\"version\":5", "\"version\":4"), 3_000_000L);
        // Version 4 is not 5, so the defaults return in memory (14 boxes) and the file itself is
        // rewritten as version 5.
        DoxObbConfig.maybeReload();
        assertEquals(14, DoxObbConfig.boxes().size());
        assertEquals(5, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("version").getAsInt());
    }

    @Test
    void perTypeScaleGrowsTheBoxes() throws Exception {
        DoxObbConfig.maybeReload();
        // The zombie is created in a fresh MinecraftServer's overworld and is never added to it.
        Zombie z = EntityType.ZOMBIE.m_20615_(new MinecraftServer(false).overworld());
        // A ray at height 3.0 runs along z over the zombie; at scale 1 it passes above the head,
        // which the other tests find at 1.65.
        Vec3 from = new Vec3(0, 3.0, -2), to = new Vec3(0, 3.0, 2);
        assertEquals("MISS", DoxObbHit.resolveHit(z, from, to));

        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // A minecraft:zombie scale of 1.8 is added to the table read back from the file.
        json.getAsJsonObject("scales").addProperty("minecraft:zombie", 1.8);
        write(file, json.toString(), 4_000_000L);
        // No maybeReload is called here, so resolveHit itself picks up the newly stamped file, and
        // the 1.8 scale lifts the head into the ray.
        assertEquals("head", DoxObbHit.resolveHit(z, from, to));
        assertEquals(1.8, DoxObbHit.entityScale(z));
    }
}
