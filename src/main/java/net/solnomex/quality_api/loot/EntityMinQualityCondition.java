/*
 * Loot condition that passes only when the context has a looted entity whose quality level is at
 * or above min_level. The codec reads min_level, and the type becomes available once register
 * attaches the deferred register to the mod bus; getType resolves the holder when called.
 */
package net.solnomex.quality_api.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.solnomex.quality_api.api.Qualities;

/**
 * Passes when the looted entity's quality level is at least the given minimum.
 */
public record EntityMinQualityCondition(int minLevel) implements LootItemCondition {

    private static final DeferredRegister<LootItemConditionType> TYPES = DeferredRegister.create(Registries.LOOT_CONDITION_TYPE, "quality_api");

    /**
     * min_level has no default, so a condition entry without it fails to decode.
     */
    public static final MapCodec<EntityMinQualityCondition> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.INT.fieldOf("min_level").forGetter(EntityMinQualityCondition::minLevel)
    ).apply(inst, EntityMinQualityCondition::new));

    private static final DeferredHolder<LootItemConditionType, LootItemConditionType> TYPE =
            TYPES.register("entity_min_quality", () -> new LootItemConditionType(CODEC));

    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }

    @Override
    public boolean test(LootContext context) {
        Entity entity = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        // A missing entity fails the condition rather than passing it. Example: with min_level 2,
        // an entity at level 2 or 5 passes and one at level 1 fails.
        return entity != null && Qualities.level(entity) >= minLevel;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declaring THIS_ENTITY lets loot-table validation report tables used in contexts that
        // never supply an entity.
        return Set.of(LootContextParams.THIS_ENTITY);
    }

    @Override
    public LootItemConditionType getType() {
        return TYPE.get();
    }
}
