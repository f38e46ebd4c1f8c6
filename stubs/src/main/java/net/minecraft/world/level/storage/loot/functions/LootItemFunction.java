// Stand-in for Minecraft 1.21.1: a function that changes a looted stack.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.Codec;

import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    /** {"function": "type id", ...fields of that type}. */
    Codec<LootItemFunction> DIRECT_CODEC = BuiltInRegistries.LOOT_FUNCTION_TYPE.byNameCodec()
            .dispatch("function", LootItemFunction::getType, LootItemFunctionType::codec);

    LootItemFunctionType<? extends LootItemFunction> getType();

    default Set<LootContextParam<?>> getReferencedContextParams() {
        return Set.of();
    }
}
