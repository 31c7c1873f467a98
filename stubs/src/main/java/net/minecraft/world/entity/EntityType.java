// Stand-in for Minecraft's EntityType (stubs/: not the real code).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

/**
 * Each type registers itself in REGISTRY when built, so a later type with the same id replaces the
 * earlier one; tags sit in a plain set, where Minecraft binds them through the registry.
 */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    /** Every type by id, the stand-in's entity type registry. */
    public static final Map<ResourceLocation, EntityType<?>> REGISTRY = new LinkedHashMap<>();

    /** HUSK */
    public static final EntityType<Husk> f_20458_ = of("husk", Husk::new, 0.6F, 1.95F);
    /** BOAT */
    public static final EntityType<Boat> f_20552_ = of("boat", Boat::new, 1.375F, 0.5625F);
    public static final EntityType<Zombie> ZOMBIE = of("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> SKELETON = of("skeleton", Skeleton::new, 0.6F, 1.99F);
    public static final EntityType<Pig> PIG = of("pig", Pig::new, 0.9F, 0.9F);
    public static final EntityType<Rabbit> RABBIT = of("rabbit", Rabbit::new, 0.4F, 0.5F);
    public static final EntityType<Frog> FROG = of("frog", Frog::new, 0.5F, 0.5F);
    public static final EntityType<Player> PLAYER = of("player", null, 0.6F, 1.8F);

    private final ResourceLocation id;
    private final EntityFactory<T> factory;
    public final float width, height;
    /** The tags this type is in, bound from the data packs. */
    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    public EntityType(ResourceLocation id, EntityFactory<T> factory, float width, float height) {
        this.id = id; this.factory = factory; this.width = width; this.height = height;
        REGISTRY.put(id, this);
    }

    private static <T extends Entity> EntityType<T> of(String name, EntityFactory<T> f, float w, float h) {
        return new EntityType<>(new ResourceLocation("minecraft", name), f, w, h);
    }

    public ResourceLocation id() { return id; }

    /** create */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    /** getDescriptionId */
    public String m_20675_() { return "entity." + id.toString().replace(':', '.'); }
    /** is */
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag); }
}
