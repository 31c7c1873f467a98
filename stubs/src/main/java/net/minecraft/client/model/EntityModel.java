// Stand-in for Minecraft's EntityModel (stubs/: not the real code).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    /** young: set by the renderer from isBaby */
    public boolean young;

    /** setupAnim: the part pose from the entity (angles in degrees, head yaw relative to the body) */
    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                   float netHeadYaw, float headPitch);
}
