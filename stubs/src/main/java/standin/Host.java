// The stand-in host's start: FML's part (loading the mod), an integrated or dedicated server with one player,
// and its client; then chat commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Host {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** The client, or null on a host without one. */
    public final Minecraft client;
    /** Every chat line the player's commands got, in order. */
    public final List<String> chat = new ArrayList<>();
    /** The mod instances the loader constructed. */
    public final List<Object> mods = new ArrayList<>();

    /**
     * Boots a server (dedicated or integrated) with one level, loads the mod on the given physical side,
     * registers its commands, logs one player in and, with a client, connects it.
     */
    public Host(boolean dedicated, boolean withClient, Path configDir, String... otherMods) throws Exception {
        FMLEnvironment.dist = withClient ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLPaths.CONFIGDIR.set(configDir);
        List<String> ids = new ArrayList<>(List.of("doxhitbox"));
        for (String m : otherMods) if (!m.isBlank()) ids.add(m.trim());
        ModList.get().setLoaded(ids);
        server = new MinecraftServer(dedicated);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        loadTags();
        loadMod();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        player = new ServerPlayer(server.overworld());
        server.overworld().m_7967_(player);
        SimpleChannel.connectedPlayer = withClient ? player : null;
        client = withClient ? Minecraft.connect(player) : null;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Runs a chat command as the player; the chat it gets is printed. Returns the command's result. */
    public int run(String line) {
        CommandSourceStack source = new CommandSourceStack(player);
        try {
            return commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(e.getMessage()), false);
            return 0;
        } finally {
            chat.addAll(source.chat);
        }
    }

    /** Spawns an entity of the type in the level at a place, its body and head turned to the yaw. */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z, float yaw) {
        T e = type.m_20615_(server.overworld());
        e.m_7678_(x, y, z, yaw, 0);
        if (e instanceof LivingEntity le) le.f_20883_ = le.f_20884_ = le.f_20885_ = le.f_20886_ = yaw;
        server.overworld().m_7967_(e);
        return e;
    }

    /** One server tick, then one client tick. */
    public void tick() {
        server.tick();
        if (client != null) client.tick();
    }

    /** Constructs the @Mod class, registers the FORGE-bus subscribers for this side, then common setup. */
    private void loadMod() throws Exception {
        ClassLoader cl = Host.class.getClassLoader();
        List<String> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        for (URL u : Collections.list(cl.getResources("META-INF/mods.toml"))) {
            forEachFile(u, "META-INF/mods.toml", "", (rel, in) -> {
                if (!rel.endsWith(".class")) return;
                String ann = annotationOf(in);
                String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                if ("Lnet/minecraftforge/fml/common/Mod;".equals(ann)) modClasses.add(name);
                if ("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".equals(ann)) subscribers.add(name);
            });
        }
        for (String name : subscribers) {
            Mod.EventBusSubscriber sub = Class.forName(name, false, cl).getAnnotation(Mod.EventBusSubscriber.class);
            if (sub.bus() == Mod.EventBusSubscriber.Bus.FORGE && List.of(sub.value()).contains(FMLEnvironment.dist)) {
                MinecraftForge.EVENT_BUS.register(Class.forName(name, true, cl));
            }
        }
        for (String name : modClasses) mods.add(Class.forName(name, true, cl).getConstructor().newInstance());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(setup);
        setup.runEnqueuedWork();
    }

    /** The first class annotation of a class file, read without loading the class (as FML's scan does). */
    private static String annotationOf(InputStream in) throws IOException {
        String[] found = new String[1];
        new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (found[0] == null || desc.startsWith("Lnet/minecraftforge/fml/common/Mod")) found[0] = desc;
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }

    /** Binds the entity type tags of the data packs on the class path (data/NS/tags/entity_types/NAME.json). */
    private static void loadTags() throws IOException {
        for (URL u : Collections.list(Host.class.getClassLoader().getResources("data"))) {
            forEachFile(u, "data", "data/", (rel, in) -> {
                String[] p = rel.split("/");
                if (p.length != 5 || !p[2].equals("tags") || !p[3].equals("entity_types") || !p[4].endsWith(".json")) return;
                TagKey<EntityType<?>> tag = TagKey.m_203882_(Registries.f_256939_,
                        new ResourceLocation(p[1], p[4].substring(0, p[4].length() - 5)));
                JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (JsonElement v : json.getAsJsonObject().getAsJsonArray("values")) {
                    EntityType<?> t = EntityType.REGISTRY.get(new ResourceLocation(v.getAsString()));
                    if (t != null) t.tags.add(tag);
                }
            });
        }
    }

    private interface FileVisitor { void visit(String relative, InputStream in) throws IOException; }

    /** Visits every file under the class path root that holds the resource u (a folder or a jar). */
    private static void forEachFile(URL u, String resource, String prefix, FileVisitor v) throws IOException {
        String s = u.toString();
        String rootUri = s.substring(0, s.length() - resource.length());
        FileSystem fs = null;
        Path root;
        if (rootUri.startsWith("jar:")) {
            fs = FileSystems.newFileSystem(URI.create(rootUri.substring(0, rootUri.indexOf("!/") + 2)), java.util.Map.of());
            root = fs.getPath("/");
        } else {
            root = Path.of(URI.create(rootUri));
        }
        try (Stream<Path> files = Files.walk(prefix.isEmpty() ? root : root.resolve(prefix))) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                try (InputStream in = Files.newInputStream(f)) {
                    v.visit(root.relativize(f).normalize().toString().replace('\\', '/'), in);
                }
            }
        } finally {
            if (fs != null) fs.close();
        }
    }

    /**
     * The start: an integrated server and its client (or -Dstandin.dedicated=true), the config folder from
     * -Dstandin.config (default run/config), TACZ and Better Combat stand-ins from -Dstandin.mods (default
     * both). Each line of standard input runs as the player's chat command, then the server and client tick
     * and the client draws a frame.
     */
    public static void main(String[] args) throws Exception {
        Host h = new Host(Boolean.getBoolean("standin.dedicated"), true,
                Path.of(System.getProperty("standin.config", "run/config")),
                System.getProperty("standin.mods", "tacz,bettercombat").split(","));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            h.run(line.trim());
            h.tick();
            h.client.frame(1.0F);
        }
    }
}
