/*
 * Loot function that adds a trait, named by its ResourceLocation, to each stack it runs on. The
 * codec reads the trait id along with the shared condition fields. The deferred register must be
 * hooked to the mod bus through register before getType can resolve the type holder. At run time
 * the id is looked up in Traits. An unknown id leaves the stack as it was and logs one warning per
 * id, tracked in a set shared by every instance.
 */
package net.solnomex.quality_api.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Traits;

/**
 * Adds the named trait to the looted item. A trait that is not known is skipped, with a
 * warning logged once per trait.
 */
public class AddTraitFunction extends LootItemConditionalFunction {

    /**
     * Holds loot function types under the quality_api namespace; the entries exist only once
     * register(modBus) attaches this register to the mod event bus.
     */
    private static final DeferredRegister<LootItemFunctionType<?>> TYPES = DeferredRegister.create(Registries.LOOT_FUNCTION_TYPE, "quality_api");

    public static final MapCodec<AddTraitFunction> CODEC = RecordCodecBuilder.mapCodec(inst -> commonFields(inst)
            .and(ResourceLocation.CODEC.fieldOf("trait").forGetter(f -> f.trait))
            .apply(inst, AddTraitFunction::new));

    private static final DeferredHolder<LootItemFunctionType<?>, LootItemFunctionType<AddTraitFunction>> TYPE =
            TYPES.register("add_trait", () -> new LootItemFunctionType<>(CODEC));

    /**
     * Static and backed by ConcurrentHashMap, so every instance shares it and concurrent adds need
     * no locking; nothing removes entries, so each unknown id is reported once per run of the
     * process.
     */
    private static final Set<ResourceLocation> TRAITS_ALREADY_WARNED_ABOUT = ConcurrentHashMap.newKeySet();

    private final ResourceLocation trait;

    public AddTraitFunction(List<LootItemCondition> conditions, ResourceLocation trait) {
        super(conditions);
        this.trait = trait;
    }

    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // The lookup happens on every run rather than when the JSON is decoded, so the outcome
        // follows whatever Traits knows at the moment the loot rolls.
        if (Traits.get(trait).isEmpty()) {
            warnOnceAboutUnknownTrait();
        } else {
            Traits.add(stack, trait);
        }
        // The incoming stack is returned in every case, either modified in place or untouched.
        return stack;
    }

    private void warnOnceAboutUnknownTrait() {
        // Set.add returns false for an id already present, so only the first call for a given id
        // reaches the logger.
        if (TRAITS_ALREADY_WARNED_ABOUT.add(trait)) {
            QualityAPI.LOGGER.warn("Loot function quality_api:add_trait names unknown trait {}", trait);
        }
    }

    @Override
    public LootItemFunctionType<AddTraitFunction> getType() {
        return TYPE.get();
    }
}
