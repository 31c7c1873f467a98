// Stand-in for MultiHitboxLib's MHLibPartEntity (stubs/: not the real code).
package de.dertoaster.multihitboxlib.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;

/** One hitbox part of a multi-part entity: an entity of its own size that belongs to its parent. */
public class MHLibPartEntity<T extends Entity> extends Entity {
    public static final EntityType<MHLibPartEntity<?>> TYPE =
            new EntityType<>(new ResourceLocation("multihitboxlib", "part"), null, 0.0F, 0.0F);

    private final T parent;
    private final float width, height;

    public MHLibPartEntity(T parent, float width, float height) {
        super(TYPE, parent.m_9236_());
        this.parent = parent; this.width = width; this.height = height;
        setPos(parent.m_20185_(), parent.m_20186_(), parent.m_20189_());
    }

    public T getParent() { return parent; }

    @Override
    protected float[] dimensions(Pose pose) { return new float[] {width, height}; }
}
