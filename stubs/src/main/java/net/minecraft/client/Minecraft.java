// Stand-in for Minecraft's Minecraft (stubs/: not the real code).
package net.minecraft.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.FrogModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PigModel;
import net.minecraft.client.model.RabbitModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The client of the player the host connected; its level mirrors the player's server level. */
public class Minecraft {
    private static final int FULL_BRIGHT = 15728880;
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_ = new ClientLevel();
    /** hitResult */
    public HitResult f_91077_;
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    /** The entity render dispatcher's renderers, each with its own baked model (models are baked per renderer). */
    private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers = new HashMap<>();
    private final ServerPlayer connection;
    private float frameTime;

    private Minecraft(ServerPlayer connection) {
        this.connection = connection;
        renderers.put(EntityType.PLAYER, humanoid(0.9375F)); // PlayerRenderer.scale
        renderers.put(EntityType.ZOMBIE, humanoid(1.0F));
        renderers.put(EntityType.f_20458_, humanoid(1.0625F)); // HuskRenderer.scale
        renderers.put(EntityType.SKELETON, humanoid(1.0F));
        renderers.put(EntityType.PIG, new LivingEntityRenderer<Pig, PigModel<Pig>>(
                new PigModel<>(PigModel.createBodyMesh().getRoot().m_171583_(64, 32)), 1.0F));
        renderers.put(EntityType.RABBIT, new LivingEntityRenderer<Rabbit, RabbitModel<Rabbit>>(
                new RabbitModel<>(RabbitModel.createBodyMesh().getRoot().m_171583_(64, 32)), 1.0F));
        renderers.put(EntityType.FROG, new LivingEntityRenderer<Frog, FrogModel<Frog>>(
                new FrogModel<>(FrogModel.createBodyMesh().getRoot().m_171583_(48, 48)), 1.0F));
    }

    private <T extends LivingEntity> LivingEntityRenderer<T, HumanoidModel<T>> humanoid(float scale) {
        LivingEntityRenderer<T, HumanoidModel<T>> r =
                new LivingEntityRenderer<>(new HumanoidModel<T>(HumanoidModel.createMesh().getRoot().m_171583_(64, 64)), scale);
        r.addLayer(new ItemInHandLayer<>(r, itemRenderer));
        return r;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }
    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }
    /** getFrameTime: the partial tick of the frame */
    public float m_91296_() { return frameTime; }

    /** Host: the client joins the player's level and becomes the instance. */
    public static Minecraft connect(ServerPlayer player) {
        instance = new Minecraft(player);
        instance.mirror();
        return instance;
    }

    /**
     * Host: what the server's entity packets would bring. Each server entity gets a client copy of its type
     * (players: the LocalPlayer for the connected one, RemotePlayers for others) that joins the client level;
     * copies follow the synced state and leave when the server's entity is gone.
     */
    private void mirror() {
        Set<Integer> ids = new HashSet<>();
        for (Entity s : connection.m_284548_().all()) {
            ids.add(s.m_19879_());
            Entity c = f_91073_.m_6815_(s.m_19879_());
            if (c != null) {
                c.mirror(s);
                continue;
            }
            c = s == connection ? new LocalPlayer(f_91073_) : s instanceof Player ? new RemotePlayer(f_91073_)
                    : s.m_6095_().m_20615_(f_91073_);
            if (c == null) continue;
            c.mirror(s);
            if (c instanceof LocalPlayer lp) f_91074_ = lp;
            f_91073_.m_7967_(c);
        }
        for (Entity c : f_91073_.all()) if (!ids.contains(c.m_19879_())) f_91073_.removeEntity(c);
    }

    /** Host: one client tick: the packets since the last tick, ClientTickEvent START, the level's time, END. */
    public void tick() {
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        f_91073_.setGameTime(connection.m_284548_().m_46467_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Host: one frame, as GameRenderer.renderLevel runs it: the crosshair pick first, then the camera at the
     * player's eye, the level's pose stack (camera pitch, then yaw + 180), each living entity through its
     * renderer (translated to its position relative to the camera, as in third person), then
     * RenderLevelStageEvent AFTER_TRANSLUCENT_BLOCKS with that pose stack.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame(float pt) {
        frameTime = pt;
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        buffers.drawn.clear();
        f_91063_.pick(pt);
        Camera camera = f_91063_.m_109153_();
        camera.setup(f_91074_, pt);
        PoseStack ps = new PoseStack();
        ps.m_252781_(Axis.XP.m_252977_(camera.m_90589_()));
        ps.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        Vec3 cam = camera.m_90583_();
        for (Entity e : f_91073_.all()) {
            LivingEntityRenderer r = renderers.get(e.m_6095_());
            if (r == null || !(e instanceof LivingEntity le)) continue;
            ps.m_85836_();
            ps.m_85837_(Mth.m_14139_(pt, e.f_19790_, e.m_20185_()) - cam.f_82479_,
                    Mth.m_14139_(pt, e.f_19791_, e.m_20186_()) - cam.f_82480_, Mth.m_14139_(pt, e.f_19792_, e.m_20189_()) - cam.f_82481_);
            r.m_7392_(le, Mth.m_14179_(pt, e.yRotO, e.m_146908_()), pt, ps, buffers, FULL_BRIGHT);
            ps.m_85849_();
        }
        buffers.endBatch();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, ps, pt, camera));
    }

    /** Host: the client leaves the server. */
    public void logout() { MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()); }
}
