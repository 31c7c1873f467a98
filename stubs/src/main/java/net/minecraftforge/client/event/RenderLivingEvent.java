// Stand-in for Forge's RenderLivingEvent (stubs/: not the real code).
package net.minecraftforge.client.event;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's event also gives the pose stack, buffers, packed light and partial tick; this carries
 * none.
 */
public abstract class RenderLivingEvent<T extends LivingEntity, M extends EntityModel<T>> extends Event {
    private final T entity;
    private final LivingEntityRenderer<T, M> renderer;

    protected RenderLivingEvent(T entity, LivingEntityRenderer<T, M> renderer) {
        this.entity = entity;
        this.renderer = renderer;
    }

    public T getEntity() { return entity; }
    public LivingEntityRenderer<T, M> getRenderer() { return renderer; }

    /** After the entity was rendered. */
    public static class Post<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> {
        public Post(T entity, LivingEntityRenderer<T, M> renderer) { super(entity, renderer); }
    }
}
