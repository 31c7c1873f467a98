package com.sybenia.doxhitbox.api;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

/**
 * 외부 모듈이 함수포인터로 주입하는 포즈 훅.
 * - 기본 null = 훅 없음. 사용하는 쪽이 활성 시 자기 람다를 채운다.
 */
public final class DoxPoseHooks {

    /** 팔 포즈 덮어쓰기. null 이면 사용 안 함. */
    public interface ArmOverride { float[] override(LivingEntity e, boolean right, float partialTick, float pitch, float headYaw); }
    /**
     * Hooks are volatile so a lambda set on one thread is seen by render and tick threads.
     */
    public static volatile ArmOverride armOverride = null;

    /** 상체 비틀기. null=안 함. */
    public interface UpperBodyTwist { float twist(LivingEntity e, float yawDelta, float partialTick); }
    public static volatile UpperBodyTwist upperBodyTwist = null;

    /** 상체 롤. null=안 함. */
    public interface UpperBodyRoll { float roll(LivingEntity e, float partialTick); }
    public static volatile UpperBodyRoll upperBodyRoll = null;

    /** 추가 엎드림 취급 판정. null=안 함. */
    public static volatile Predicate<LivingEntity> extraCrawl = null;

    /** 이 엔티티의 포즈를 동기화해야 하는지. null=안 보냄. */
    public static volatile Predicate<LivingEntity> poseSyncPredicate = null;

    public static boolean shouldSyncPose(LivingEntity e) {
        // Takes one snapshot of the field, so the hook cannot vanish between the null check and
        // test. A missing hook means false.
        Predicate<LivingEntity> p = poseSyncPredicate;
        return p != null && p.test(e);
    }
    public static boolean isExtraCrawl(LivingEntity e) {
        Predicate<LivingEntity> p = extraCrawl;
        return p != null && p.test(e);
    }

    private DoxPoseHooks() {}
}
