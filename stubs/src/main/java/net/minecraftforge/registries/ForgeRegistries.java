// Stand-in for Forge's ForgeRegistries (stubs/: not the real code).
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            t -> EntityType.REGISTRY.get(t.id()) == t ? t.id() : null;
}
