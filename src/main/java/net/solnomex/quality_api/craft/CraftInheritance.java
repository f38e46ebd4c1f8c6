package net.solnomex.quality_api.craft;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.api.Qualities;

import org.jetbrains.annotations.Nullable;

/**
 * Tiers a craft can inherit from its ingredients, and the snap of an inherited tier onto one the result can take.
 */
public final class CraftInheritance {
    private CraftInheritance() {
    }

    /**
     * The highest- and lowest-level tiers among the non-empty ingredients; an ingredient without a quality counts as
     * the tier nearest level 0. On equal levels the earlier ingredient is kept.
     */
    public record IngredientTiers(@Nullable ResourceLocation highest, @Nullable ResourceLocation lowest) {
        public static IngredientTiers of(List<ItemStack> ingredients) {
            ResourceLocation highest = null;
            ResourceLocation lowest = null;
            for (ItemStack ingredient : ingredients) {
                if (ingredient.isEmpty()) continue;
                ResourceLocation tier = Qualities.getId(ingredient).orElseGet(() -> nearest(0, id -> true));
                if (tier == null) continue;
                if (highest == null || Qualities.levelOf(tier) > Qualities.levelOf(highest)) highest = tier;
                if (lowest == null || Qualities.levelOf(tier) < Qualities.levelOf(lowest)) lowest = tier;
            }
            return new IngredientTiers(highest, lowest);
        }
    }

    /**
     * The tier when the result can take it, else the tier it can take whose level is nearest (ties in idsByLevel
     * order); null when it can take none.
     */
    @Nullable
    public static ResourceLocation nearestTierTheResultCanTake(ItemStack result, ResourceLocation tier) {
        return Qualities.canApply(result, tier) ? tier : nearest(Qualities.levelOf(tier), id -> Qualities.canApply(result, id));
    }

    /** The allowed tier whose level is nearest, the earlier in idsByLevel order on a tie; null when none is allowed. */
    @Nullable
    private static ResourceLocation nearest(int level, Predicate<ResourceLocation> allowed) {
        ResourceLocation nearest = null;
        for (ResourceLocation id : Qualities.idsByLevel()) {
            if (allowed.test(id) && (nearest == null || Math.abs(Qualities.levelOf(id) - level) < Math.abs(Qualities.levelOf(nearest) - level))) {
                nearest = id;
            }
        }
        return nearest;
    }
}
