/*
 * Works out which body part a damage source struck, or null. Melee by a living entity first uses a
 * part recorded by DoxGenericParts for the attacker and victim ids; victims with an OBB hitbox
 * then get a look ray and a center ray; projectiles test a short segment along their motion.
 */
package com.sybenia.doxhitbox.combat;

import com.sybenia.doxhitbox.hitbox.DoxGenericParts;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public final class DoxAttackJudge {

    /**
     * Half-length of the projectile test segment, which runs from 2.0 behind to 2.0 ahead of the
     * projectile, 4.0 in all.
     */
    private static final double PROJ_SPAN = 2.0;

    public static String resolvePart(DamageSource src, LivingEntity victim) {
        Entity direct = src.m_7640_();
        Entity cause = src.m_7639_();

        if (direct instanceof LivingEntity attacker && direct == cause) {
            if (DoxObbHit.hasObbHitbox(victim)) {
                // A recorded MISS is treated like no record, so the ray tests below still run.
                String streamed = DoxGenericParts.consume(attacker.m_19879_(), victim.m_19879_());
                if (streamed != null && !"MISS".equals(streamed)) return streamed;
                Vec3 eye = attacker.m_146892_();
                Vec3 vc = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0);
                // Ray length is the distance to the victim's mid-height point plus 1, e.g. 2.5
                // away gives 3.5, so the ray ends past the center.
                double reach = eye.m_82554_(vc) + 1.0;
                Vec3 look = attacker.m_20154_();
                String part = DoxObbHit.resolveHit(victim, eye, eye.m_82549_(look.m_82490_(reach)));
                if (part != null && !"MISS".equals(part)) return part;
                // Look ray missed: fall back to a ray aimed at the victim's center
                Vec3 dir = vc.m_82546_(eye);
                // An eye exactly at the center leaves no direction to normalize, so the result
                // defaults to torso.
                if (dir.m_82556_() < 1.0E-6) return "torso";
                dir = dir.m_82541_();
                return DoxObbHit.resolveHitContact(victim, eye, eye.m_82549_(dir.m_82490_(reach + 1.0)));
            }

            // Without an OBB hitbox the recorded part is returned as is, which may be null or
            // MISS.
            return DoxGenericParts.consume(attacker.m_19879_(), victim.m_19879_());
        }

        if (direct instanceof Projectile proj) {
            Vec3 pos = proj.m_20182_();
            Vec3 mdir = proj.m_20184_();
            // A projectile with no motion aims at the victim's m_146892_ point instead, and at +Z
            // if it sits exactly there.
            if (mdir.m_82556_() < 1.0E-6) {
                mdir = victim.m_146892_().m_82546_(pos);
                if (mdir.m_82556_() < 1.0E-6) mdir = new Vec3(0.0, 0.0, 1.0);
            }
            mdir = mdir.m_82541_();
            return DoxObbHit.resolveHitContact(victim,
                pos.m_82546_(mdir.m_82490_(PROJ_SPAN)),
                pos.m_82549_(mdir.m_82490_(PROJ_SPAN)));
        }

        return null;
    }

    private DoxAttackJudge() {}
}
