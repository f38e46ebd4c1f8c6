// Stand-in for Minecraft 1.21.1: a kind of entity, and the few vanilla kinds the stand-ins offer.
package net.minecraft.world.entity;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<AgeableMob> COW = register("cow", AgeableMob::new);
    public static final EntityType<AgeableMob> SHEEP = register("sheep", AgeableMob::new);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new);
    /**
     * No factory is given, so create on this type throws NullPointerException in this stub, while
     * the game's builds an ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", null);
    /**
     * No factory is given, so create throws NullPointerException here, while the game's player
     * type gives null.
     */
    public static final EntityType<Player> PLAYER = register("player", null);

    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    public Component getDescription() {
        return Component.translatable(Util.makeDescriptionId("entity", BuiltInRegistries.ENTITY_TYPE.getKey(this)));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
