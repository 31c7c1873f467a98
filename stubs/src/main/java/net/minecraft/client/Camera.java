// Stand-in for Minecraft's Camera (stubs/: not the real code).
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;

    /** setup: first person, at the entity's eye with its view rotation */
    public void setup(Entity entity, float pt) {
        position = entity.m_20299_(pt);
        yRot = pt == 1.0F ? entity.m_146908_() : Mth.m_14179_(pt, entity.yRotO, entity.m_146908_());
        xRot = pt == 1.0F ? entity.m_146909_() : Mth.m_14179_(pt, entity.f_19860_, entity.m_146909_());
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }
    /** getXRot */
    public float m_90589_() { return xRot; }
    /** getYRot */
    public float m_90590_() { return yRot; }
}
