// Stand-in for Minecraft's GameRenderer (stubs/: not the real code).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    /** A survival player's pick range; entities count only within 3 blocks. */
    private static final double PICK_RANGE = 4.5;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    /** getMainCamera */
    public Camera m_109153_() { return mainCamera; }

    /** pick: the block under the crosshair (none in this world), then the nearest entity along the look */
    public void pick(float pt) {
        Entity e = minecraft.f_91074_;
        if (e == null || minecraft.f_91073_ == null) return;
        Vec3 eye = e.m_20299_(pt);
        Vec3 view = e.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(view.m_82490_(PICK_RANGE));
        BlockHitResult block = minecraft.f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, e));
        minecraft.f_91077_ = block;
        double maxSq = block.m_82450_().m_82557_(eye);
        AABB area = e.m_20191_().expandTowards(end.m_82546_(eye)).m_82400_(1.0);
        // isPickable: living entities and vehicles, not projectiles
        EntityHitResult hit = ProjectileUtil.m_37287_(e, eye, end, area,
                o -> !o.m_5833_() && o.m_6084_() && !(o instanceof Projectile), maxSq);
        if (hit == null) return;
        double d = eye.m_82557_(hit.m_82450_());
        if (d > 9.0) minecraft.f_91077_ = BlockHitResult.miss(hit.m_82450_());
        else if (d < maxSq) minecraft.f_91077_ = hit;
    }
}
