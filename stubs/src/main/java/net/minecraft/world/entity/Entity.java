// Stand-in for Minecraft's Entity (stubs/: not the real code).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an entity's position, rotations, pose and flags in a world without blocks; every position
 * change goes through setPos, which rebuilds the bounding box from the current pose's size.
 */
public class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    /** xo, yo, zo: the position at the start of the tick */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_, f_19791_, f_19792_;
    /** tickCount */
    public int f_19797_;
    /** xRotO */
    public float f_19860_;
    /** yRotO */
    public float yRotO;
    private Pose pose = Pose.STANDING;
    private byte sharedFlags;
    private final Set<String> tags = new HashSet<>();
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean noGravity, silent, invulnerable, removed;
    private Entity vehicle;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    /** getDimensions: width and height in this pose */
    protected float[] dimensions(Pose pose) { return new float[] {type.width, type.height}; }
    /** getEyeHeight */
    public float m_20236_(Pose pose) { return dimensions(pose)[1] * 0.85F; }

    /** setPos: moves the entity and rebuilds its bounding box */
    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float[] d = dimensions(pose);
        bb = new AABB(x - d[0] / 2, y, z - d[0] / 2, x + d[0] / 2, y + d[1], z + d[0] / 2);
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        setRot(yRot, xRot);
        yRotO = yRot; f_19860_ = xRot;
    }

    public void setRot(float yRot, float xRot) { this.yRot = yRot % 360.0F; this.xRot = Math.max(-90, Math.min(90, xRot)) % 360.0F; }

    /** tick: starts the tick from the current position, then moves by the delta movement */
    public void tick() {
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        yRotO = yRot; f_19860_ = xRot;
        f_19797_++;
        // Moves by the delta movement with no collision, gravity or drag, whereas Minecraft's
        // Entity.tick does not move the entity at all.
        if (deltaMovement.m_82556_() > 0) setPos(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
    }

    /** hurt */
    public boolean hurt(DamageSource source, float amount) { return !invulnerable; }

    /** level */
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** getName */
    public Component m_7755_() { return Component.m_237113_(type.id().toString()); }
    /** getServer */
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.getServer() : null; }

    /** getX */
    public double m_20185_() { return x; }
    /** getY */
    public double m_20186_() { return y; }
    /** getZ */
    public double m_20189_() { return z; }
    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** getYRot */
    public float m_146908_() { return yRot; }
    /** getXRot */
    public float m_146909_() { return xRot; }
    /** getBoundingBox */
    public AABB m_20191_() { return bb; }
    /** getBbWidth */
    public float m_20205_() { return dimensions(pose)[0]; }
    /** getBbHeight */
    public float m_20206_() { return dimensions(pose)[1]; }
    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, y + m_20236_(pose), z); }
    /** getEyePosition at the partial tick */
    public Vec3 m_20299_(float pt) {
        return new Vec3(f_19854_ + (x - f_19854_) * pt, f_19855_ + (y - f_19855_) * pt + m_20236_(pose), f_19856_ + (z - f_19856_) * pt);
    }
    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /** getViewVector */
    public Vec3 m_20252_(float pt) {
        float xr = (f_19860_ + (xRot - f_19860_) * pt) * ((float) Math.PI / 180F);
        float yr = -(yRotO + (yRot - yRotO) * pt) * ((float) Math.PI / 180F);
        return new Vec3(Math.sin(yr) * Math.cos(xr), -Math.sin(xr), Math.cos(yr) * Math.cos(xr));
    }
    /** distanceToSqr */
    public double m_20280_(Entity e) { return m_20182_().m_82557_(e.m_20182_()); }

    /** setPose */
    public void m_20124_(Pose pose) { this.pose = pose; setPos(x, y, z); }
    public Pose getPose() { return pose; }
    /** hasPose */
    public boolean m_217003_(Pose p) { return pose == p; }
    /** isCrouching */
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    /** isVisuallySwimming */
    public boolean m_6067_() { return pose == Pose.SWIMMING; }
    /** setSwimming: shared flag 4 */
    public void m_20282_(boolean swimming) { m_20115_(4, swimming); }

    /** setSharedFlag */
    protected void m_20115_(int flag, boolean value) {
        // A plain field, where Minecraft keeps shared flags in synced entity data.
        sharedFlags = (byte) (value ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag));
    }
    /** getSharedFlag */
    public boolean getSharedFlag(int flag) { return (sharedFlags & 1 << flag) != 0; }

    /** getTags */
    public Set<String> m_19880_() { return tags; }
    /** addTag */
    public boolean m_20049_(String tag) { return tags.add(tag); }
    /** getPersistentData (Forge) */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** isInWater: the stand-in world has no fluids */
    public boolean m_20069_() { return false; }
    /** onGround: the stand-in world has no blocks to stand on */
    public boolean m_20096_() { return false; }
    /** setNoGravity */
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean isNoGravity() { return noGravity; }
    /** setSilent */
    public void m_20225_(boolean v) { silent = v; }
    public boolean isSilent() { return silent; }
    /** isInvulnerable */
    public boolean m_20147_() { return invulnerable; }
    /** setInvulnerable */
    public void m_20331_(boolean v) { invulnerable = v; }
    /** isFullyFrozen: nothing freezes in the stand-in world */
    public boolean m_146890_() { return false; }
    /** isSpectator */
    public boolean m_5833_() { return false; }
    /** isAlive */
    public boolean m_6084_() { return !removed; }
    /** discard */
    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /** startRiding */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this) return false;
        // Only the rider holds the link: force is ignored and the vehicle gets no passenger,
        // unlike Minecraft, which checks the ride and adds the passenger to the vehicle.
        this.vehicle = vehicle;
        setPos(vehicle.x, vehicle.y, vehicle.z);
        return true;
    }
    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }

    /** Copies the synced state of a server entity (host: the client's mirror). */
    public void mirror(Entity s) {
        id = s.id; uuid = s.uuid; pose = s.pose; sharedFlags = s.sharedFlags;
        f_19854_ = s.f_19854_; f_19855_ = s.f_19855_; f_19856_ = s.f_19856_;
        f_19790_ = s.f_19790_; f_19791_ = s.f_19791_; f_19792_ = s.f_19792_;
        f_19797_ = s.f_19797_; f_19860_ = s.f_19860_; yRotO = s.yRotO; yRot = s.yRot; xRot = s.xRot;
        deltaMovement = s.deltaMovement; noGravity = s.noGravity;
        silent = s.silent; invulnerable = s.invulnerable;
        tags.clear(); tags.addAll(s.tags);
        // mirror has no Minecraft counterpart; the vehicle is looked up by id in this entity's own
        // level, so it is null when that level lacks it.
        vehicle = s.vehicle == null || level == null ? null : level.m_6815_(s.vehicle.id);
        setPos(s.x, s.y, s.z);
    }
}
