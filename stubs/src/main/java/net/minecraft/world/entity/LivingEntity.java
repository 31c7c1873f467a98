// Stand-in for Minecraft's LivingEntity (stubs/: not the real code).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * Keeps the animation state that renderers blend by partial tick; tick saves old values before
 * updating them.
 */
public class LivingEntity extends Entity {
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    /** swinging */
    public boolean f_20911_;
    /** swingingArm */
    public InteractionHand f_20912_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    /** autoSpinAttackTicks */
    protected int f_20938_;
    private byte livingFlags;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    /**
     * Every living entity starts at 20 health; no max-health attribute exists here.
     */
    private float swimAmount, swimAmountO, attackAnim, oAttackAnim, health = 20.0F;
    private int fallFlyTicks, swingTime;
    protected boolean baby;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    /** getDimensions: sleeping shrinks any living entity to 0.2 */
    @Override
    protected float[] dimensions(Pose pose) { return pose == Pose.SLEEPING ? new float[] {0.2F, 0.2F} : super.dimensions(pose); }

    @Override
    public float m_20236_(Pose pose) { return pose == Pose.SLEEPING ? 0.2F : super.m_20236_(pose); }

    /** tick: walk animation from the movement, swim amount, fall flying time, arm swing, spin attack */
    @Override
    public void tick() {
        super.tick();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_267362_.update((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
        swimAmountO = swimAmount;
        swimAmount = m_6067_() ? Math.min(1.0F, swimAmount + 0.09F) : Math.max(0.0F, swimAmount - 0.09F);
        fallFlyTicks = m_21255_() ? fallFlyTicks + 1 : 0;
        oAttackAnim = attackAnim;
        // The swing always lasts 6 ticks, where Minecraft lengthens or shortens it with Haste and
        // Mining Fatigue.
        if (f_20911_ && ++swingTime >= 6) { swingTime = 0; f_20911_ = false; }
        attackAnim = f_20911_ ? swingTime / 6.0F : 0.0F;
        if (f_20938_ > 0 && --f_20938_ == 0) m_21155_(4, false);
    }

    /** swing */
    public void swing(InteractionHand hand) {
        // A swing in progress is never restarted, unlike Minecraft, which restarts it once past
        // half its length.
        if (!f_20911_) { swingTime = 0; f_20911_ = true; f_20912_ = hand; }
    }

    /** hurt: Forge posts LivingAttackEvent first, and a cancelled attack does nothing */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_20147_() || !m_6084_()) return false;
        // Full damage comes off health, with no armor or hurt cooldown; at 0 the entity is
        // discarded at once, with no death.
        health -= amount;
        if (health <= 0) m_146870_();
        return true;
    }

    /** setLivingEntityFlag */
    protected void m_21155_(int flag, boolean value) {
        livingFlags = (byte) (value ? livingFlags | flag : livingFlags & ~flag);
    }
    /** isAutoSpinAttack: living flag 4 */
    public boolean m_21209_() { return (livingFlags & 4) != 0; }
    public int autoSpinAttackTicks() { return f_20938_; }
    /** isFallFlying: shared flag 7 */
    public boolean m_21255_() { return getSharedFlag(7); }
    /** getFallFlyingTicks */
    public int m_21256_() { return fallFlyTicks; }
    /** getSwimAmount */
    public float m_20998_(float pt) { return swimAmountO + (swimAmount - swimAmountO) * pt; }
    /** getAttackAnim */
    public float m_21324_(float pt) {
        float d = attackAnim - oAttackAnim;
        if (d < 0.0F) d++;
        return oAttackAnim + d * pt;
    }
    /** getBedOrientation: no beds in a world without blocks */
    public Direction m_21259_() { return null; }
    /** isBaby */
    public boolean m_6162_() { return baby; }
    public void setBaby(boolean b) { baby = b; }
    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { items.put(slot, stack); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return items.getOrDefault(slot, ItemStack.EMPTY); }
    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    /** getUseItem: nothing is used in the stand-in */
    public ItemStack m_21211_() { return ItemStack.EMPTY; }
    /** getUseItemRemainingTicks */
    public int m_21212_() { return 0; }
    /** getTicksUsingItem */
    public int m_21252_() { return 0; }
    /** getUsedItemHand */
    public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }

    @Override
    public void mirror(Entity s) {
        super.mirror(s);
        LivingEntity l = (LivingEntity) s;
        f_20883_ = l.f_20883_; f_20884_ = l.f_20884_; f_20885_ = l.f_20885_; f_20886_ = l.f_20886_;
        f_20911_ = l.f_20911_; f_20912_ = l.f_20912_; f_267362_.copy(l.f_267362_); f_20938_ = l.f_20938_;
        livingFlags = l.livingFlags; swimAmount = l.swimAmount; swimAmountO = l.swimAmountO;
        attackAnim = l.attackAnim; oAttackAnim = l.oAttackAnim; fallFlyTicks = l.fallFlyTicks; baby = l.baby;
        items.clear(); items.putAll(l.items);
    }
}
