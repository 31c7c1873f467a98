// Stand-in for TACZ's EntityKineticBullet (stubs/: not the real code).
package com.tacz.guns.entity;

import com.tacz.guns.config.common.AmmoConfig;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.util.EntityUtil;
import com.tacz.guns.util.TacHitResult;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A gun's bullet: each tick it looks for an entity on its path, hits it or flies on with friction and gravity. */
public class EntityKineticBullet extends Projectile {
    public static final EntityType<EntityKineticBullet> TYPE =
            new EntityType<>(new ResourceLocation("tacz", "bullet"), EntityKineticBullet::new, 0.0625F, 0.0625F);

    /** An entity on a bullet's path and where the path enters it. */
    public static class EntityResult {
        private final Entity entity;
        private final Vec3 hitPos;

        /** headshot: the stand-in does not tell heads apart. */
        public EntityResult(Entity entity, Vec3 hitPos, boolean headshot) {
            this.entity = entity; this.hitPos = hitPos;
        }

        public Entity getEntity() { return entity; }
        public Vec3 getHitPos() { return hitPos; }
    }

    private static final float DAMAGE = 5.0F;

    private float gravity, friction;
    /** From the gun's bullet data, or the server bullet's for a client copy; unbounded until then. */
    private int lifeTicks = Integer.MAX_VALUE;

    /** The type's factory (the client's copy of a bullet starts here). */
    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) { super(type, level); }

    /** A bullet leaving the shooter's eye along its look, carrying the shooter's own motion. */
    public EntityKineticBullet(Level level, LivingEntity shooter, BulletData data) {
        this(TYPE, level);
        setOwner(shooter);
        gravity = data.getGravity();
        friction = data.getFriction();
        lifeTicks = Math.max(1, Math.round(data.getLifeSecond() * 20.0F));
        Vec3 eye = shooter.m_146892_();
        m_7678_(eye.f_82479_, eye.f_82480_, eye.f_82481_, shooter.m_146908_(), shooter.m_146909_());
        double speed = data.getSpeed() / 20.0 * AmmoConfig.GLOBAL_BULLET_SPEED_MODIFIER.get();
        Vec3 sv = shooter.m_20184_();
        setDeltaMovement(shooter.m_20154_().m_82490_(speed)
                .m_82549_(new Vec3(sv.f_82479_, shooter.m_20096_() ? 0 : sv.f_82480_, sv.f_82481_)));
    }

    @Override
    public void tick() {
        Vec3 start = m_20182_(), end = start.m_82549_(m_20184_());
        EntityResult hit = EntityUtil.findEntityOnPath(this, start, end);
        if (hit != null) onHitEntity(new TacHitResult(hit), start, end);
        if (!m_6084_()) return;
        super.tick();
        setDeltaMovement(m_20184_().m_82490_(1.0 - friction).m_82520_(0, -gravity, 0));
        if (f_19797_ >= lifeTicks) m_146870_();
    }

    /** The server hurts what the bullet hit; on both sides the bullet is spent. */
    protected void onHitEntity(TacHitResult result, Vec3 startVec, Vec3 endVec) {
        if (!m_9236_().f_46443_) result.m_82443_().hurt(new DamageSource(this, m_19749_()), DAMAGE);
        m_146870_();
    }

    /** The client copy takes the server bullet's flight and its owner (looked up by id on this side). */
    @Override
    public void mirror(Entity s) {
        super.mirror(s);
        EntityKineticBullet b = (EntityKineticBullet) s;
        gravity = b.gravity; friction = b.friction; lifeTicks = b.lifeTicks;
        setOwner(b.m_19749_() == null || m_9236_() == null ? null : m_9236_().m_6815_(b.m_19749_().m_19879_()));
    }
}
