package net.solnomex.quality_api.quality;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BinaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Effects a {@link Quality} confers on items: food multipliers and break chances. Every component is optional so
 * that a patch can leave it unset. {@link #patchedWith} / {@link #mergeOverrides} are the item counterpart of
 * {@link EntityQualityEffects}'s.
 */
public record QualityEffects(Optional<Float> nutritionMultiplier, Optional<Float> saturationMultiplier,
        Optional<Float> breakDestroyChance, Optional<Float> breakDowngradeChance) {

    /** No effects at all; what a tier without "effects" has. */
    public static final QualityEffects NONE = new QualityEffects(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

    /**
     * Multipliers are at least 0 and chances lie in 0..1; an absent field stays empty, so patchedWith can tell "not
     * given" from "given".
     */
    public static final Codec<QualityEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.floatRange(0.0F, Float.MAX_VALUE).optionalFieldOf("nutrition_multiplier").forGetter(QualityEffects::nutritionMultiplier),
            Codec.floatRange(0.0F, Float.MAX_VALUE).optionalFieldOf("saturation_multiplier").forGetter(QualityEffects::saturationMultiplier),
            Codec.floatRange(0.0F, 1.0F).optionalFieldOf("break_destroy_chance").forGetter(QualityEffects::breakDestroyChance),
            Codec.floatRange(0.0F, 1.0F).optionalFieldOf("break_downgrade_chance").forGetter(QualityEffects::breakDowngradeChance)
    ).apply(i, QualityEffects::new));

    public static final Codec<Map<ResourceLocation, QualityEffects>> OVERRIDES_CODEC = Codec.unboundedMap(ResourceLocation.CODEC, CODEC);

    /** This effect set overridden component-wise by {@code patch}: a present {@code patch} component replaces. */
    public QualityEffects patchedWith(QualityEffects patch) {
        return new QualityEffects(
                patch.nutritionMultiplier.or(() -> this.nutritionMultiplier),
                patch.saturationMultiplier.or(() -> this.saturationMultiplier),
                patch.breakDestroyChance.or(() -> this.breakDestroyChance),
                patch.breakDowngradeChance.or(() -> this.breakDowngradeChance)
        );
    }

    /** Merges the two effect-override maps tier by tier, patching with {@link #patchedWith}. */
    public static Map<ResourceLocation, QualityEffects> mergeOverrides(Registry<Item> registry,
            Either<TagKey<Item>, ResourceKey<Item>> firstSource, Map<ResourceLocation, QualityEffects> first,
            Either<TagKey<Item>, ResourceKey<Item>> secondSource, Map<ResourceLocation, QualityEffects> second) {
        return mergePatchesByTier(firstSource, first, secondSource, second, QualityEffects::patchedWith);
    }

    /**
     * Every tier of either map; a tier in both gets the less specific patch patched with the more specific one. A
     * single id outranks a tag; between equals the second wins.
     */
    public static <T, E> Map<ResourceLocation, E> mergePatchesByTier(
            Either<TagKey<T>, ResourceKey<T>> firstSource, Map<ResourceLocation, E> first,
            Either<TagKey<T>, ResourceKey<T>> secondSource, Map<ResourceLocation, E> second,
            BinaryOperator<E> patch) {
        // Only a tag against an id can make the first outrank the second.
        boolean firstWins = firstSource.right().isPresent() && secondSource.left().isPresent();
        Map<ResourceLocation, E> merged = new HashMap<>(first);
        second.forEach((tier, effects) -> merged.merge(tier, effects,
                (firstEffects, secondEffects) -> firstWins ? patch.apply(secondEffects, firstEffects) : patch.apply(firstEffects, secondEffects)));
        return Map.copyOf(merged);
    }
}
