/*
 * Loot function that gives a dropped stack a quality derived from the looted entity. It reads the
 * entity from the loot context and skips stacks that already carry a quality component. It maps
 * the entity's quality level plus the configured offset to a tier with Qualities.forLevel. It then
 * posts a QualityLootEvent with the stack, context, killing player, entity, level and tier, and
 * applies whatever quality the event holds afterwards. Registration follows the same
 * deferred-register pattern as the other loot types, so register must be called on the mod bus.
 */
package net.solnomex.quality_api.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.OptionalDouble;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.QualityLootEvent;

/**
 * Gives a looted item without a quality a quality picked for the looted entity's level
 * plus the configured offset, then lets any {@link QualityLootEvent} subscriber change
 * or clear that choice.
 */
public class CopyEntityQualityFunction extends LootItemConditionalFunction {

    private static final DeferredRegister<LootItemFunctionType<?>> TYPES = DeferredRegister.create(Registries.LOOT_FUNCTION_TYPE, "quality_api");

    /**
     * level_offset falls back to 0.0 when absent, so a bare entry asks for a tier at the entity's
     * own level.
     */
    public static final MapCodec<CopyEntityQualityFunction> CODEC = RecordCodecBuilder.mapCodec(inst -> commonFields(inst)
            .and(Codec.DOUBLE.optionalFieldOf("level_offset", 0.0).forGetter(f -> f.levelOffset))
            .apply(inst, CopyEntityQualityFunction::new));

    private static final DeferredHolder<LootItemFunctionType<?>, LootItemFunctionType<CopyEntityQualityFunction>> TYPE =
            TYPES.register("copy_entity_quality", () -> new LootItemFunctionType<>(CODEC));

    private final double levelOffset;

    public CopyEntityQualityFunction(List<LootItemCondition> conditions, double levelOffset) {
        super(conditions);
        this.levelOffset = levelOffset;
    }

    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        Entity entity = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        // Without an entity there is nothing to copy from. An existing quality is never
        // overwritten, so a stack that got a quality earlier keeps it.
        if (entity == null || stack.has(QualityAPI.QUALITY.get())) return stack;

        // An entity without a quality yields an empty level rather than zero, so event subscribers
        // can tell "no quality" apart from level 0.
        OptionalDouble level = Qualities.get(entity)
                .map(q -> OptionalDouble.of(q.level()))
                .orElse(OptionalDouble.empty());
        // Example: entity level 3.0 with level_offset -1.0 asks forLevel for a tier at 2.0, using
        // the loot context's random source. An empty forLevel result or a missing level both
        // become a null tier.
        ResourceLocation tier = level.isPresent()
                ? Qualities.forLevel(stack, level.getAsDouble() + levelOffset, context.getRandom()).orElse(null)
                : null;

        // Only a ServerPlayer counts as the killer; any other entity in that slot, or none at all,
        // gives null.
        Entity lastDamagePlayer = context.getParamOrNull(LootContextParams.LAST_DAMAGE_PLAYER);
        ServerPlayer killer = lastDamagePlayer instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        // The event is posted even when level or tier is empty, so a subscriber can still supply a
        // quality.
        QualityLootEvent event = NeoForge.EVENT_BUS.post(new QualityLootEvent(stack, context, killer, entity, level, tier));
        // A null quality after the event leaves the stack without one.
        if (event.getQuality() != null) Qualities.apply(stack, event.getQuality());
        return stack;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declares only THIS_ENTITY as required, so loot-table validation flags contexts lacking
        // it; LAST_DAMAGE_PLAYER is optional and read with getParamOrNull.
        return Set.of(LootContextParams.THIS_ENTITY);
    }

    @Override
    public LootItemFunctionType<CopyEntityQualityFunction> getType() {
        return TYPE.get();
    }
}
