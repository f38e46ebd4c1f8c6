// Stand-in for Minecraft 1.21.1: a condition of a loot table entry or function.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public interface LootItemCondition extends Predicate<LootContext> {
    /** {"condition": "type id", ...fields of that type}. */
    Codec<LootItemCondition> DIRECT_CODEC = BuiltInRegistries.LOOT_CONDITION_TYPE.byNameCodec()
            .dispatch("condition", LootItemCondition::getType, LootItemConditionType::codec);

    LootItemConditionType getType();

    default Set<LootContextParam<?>> getReferencedContextParams() {
        return Set.of();
    }
}
