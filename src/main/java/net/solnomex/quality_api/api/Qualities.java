package net.solnomex.quality_api.api;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.quality.EntityQualityModifiers;
import net.solnomex.quality_api.quality.Quality;
import net.solnomex.quality_api.quality.QualityEffects;
import net.solnomex.quality_api.quality.Snapshot;
import net.solnomex.quality_api.quality.EntityQualityPayload;

/**
 * Read, apply and strip the quality of a stack or an entity, and find tiers by level.
 *
 * <p>The counterpart of {@link Traits}: a holder has at most one quality, from the tiers in the current
 * {@link Snapshot}.</p>
 */
public final class Qualities {
    private Qualities() {
    }

    public static Optional<ResourceLocation> getId(ItemStack stack) {
        return Optional.ofNullable(stack.get(QualityAPI.QUALITY.get()));
    }

    public static Optional<ResourceLocation> getId(Entity entity) {
        // Reads without attaching a default, as Traits does.
        return Optional.ofNullable(entity.getExistingDataOrNull(QualityAPI.ENTITY_QUALITY));
    }

    public static Optional<Quality> get(ResourceLocation id) {
        return Optional.ofNullable(Snapshot.current().tiers().get(id));
    }

    public static Optional<Quality> get(Entity entity) {
        return getId(entity).flatMap(Qualities::get);
    }

    /** The tier's level; 0 for a tier missing from the snapshot. */
    public static int levelOf(ResourceLocation id) {
        return get(id).map(Quality::level).orElse(0);
    }

    /** The entity's tier's level; 0 without one. */
    public static int level(Entity entity) {
        return getId(entity).map(Qualities::levelOf).orElse(0);
    }

    /** The known tier ids by ascending level, ties by id. */
    public static List<ResourceLocation> idsByLevel() {
        return Snapshot.current().tiers().entrySet().stream()
                .sorted(Comparator.<Map.Entry<ResourceLocation, Quality>>comparingInt(entry -> entry.getValue().level())
                        .thenComparing(Map.Entry::getKey))
                .map(Map.Entry::getKey)
                .toList();
    }

    /** Empty stacks and items tagged with QualityAPI.BLACKLIST take no tier; only known tiers can be applied. */
    public static boolean canApply(ItemStack stack, ResourceLocation id) {
        return !stack.isEmpty() && !stack.is(QualityAPI.BLACKLIST) && get(id).isPresent();
    }

    /**
     * Sets the stack's tier.
     *
     * @return whether the stack could take it; a stack that could not is left unchanged
     */
    public static boolean apply(ItemStack stack, ResourceLocation id) {
        if (!canApply(stack, id)) {
            return false;
        }
        stack.set(QualityAPI.QUALITY.get(), id);
        return true;
    }

    /** Sets a known tier on the entity, refreshes its modifiers and tells the clients that track it. */
    public static boolean apply(Entity entity, ResourceLocation id) {
        if (get(id).isEmpty()) {
            return false;
        }
        entity.setData(QualityAPI.ENTITY_QUALITY, id);
        EntityQualityModifiers.refresh(entity);
        EntityQualityPayload.sendToTracking(entity);
        return true;
    }

    public static void remove(ItemStack stack) {
        stack.remove(QualityAPI.QUALITY.get());
    }

    public static void remove(Entity entity) {
        entity.removeData(QualityAPI.ENTITY_QUALITY);
        EntityQualityModifiers.refresh(entity);
        EntityQualityPayload.sendToTracking(entity);
    }

    /**
     * The mean level of the non-empty stacks, a stack without a quality counting as 0; empty when none carries a
     * quality.
     */
    public static OptionalDouble meanLevel(List<ItemStack> stacks) {
        List<ItemStack> present = stacks.stream().filter(stack -> !stack.isEmpty()).toList();
        if (present.stream().noneMatch(stack -> getId(stack).isPresent())) {
            return OptionalDouble.empty();
        }
        return present.stream().mapToInt(stack -> getId(stack).map(Qualities::levelOf).orElse(0)).average();
    }

    /** The first tier of exactly that level, in {@link #idsByLevel} order, that the stack can take. */
    public static Optional<ResourceLocation> forLevel(ItemStack stack, int level) {
        return idsByLevel().stream().filter(id -> levelOf(id) == level && canApply(stack, id)).findFirst();
    }

    /** As {@link #forLevel(ItemStack, int)}, the level rounded stochastically: 4.25 gives 5 a quarter of the time. */
    public static Optional<ResourceLocation> forLevel(ItemStack stack, double level, RandomSource random) {
        int floor = (int) Math.floor(level);
        return forLevel(stack, random.nextDouble() < level - floor ? floor + 1 : floor);
    }

    /** The tier {@code steps} places from {@code tier} among those the stack can take; empty past either end. */
    public static Optional<ResourceLocation> shift(ItemStack stack, ResourceLocation tier, int steps) {
        List<ResourceLocation> takeable = idsByLevel().stream().filter(id -> canApply(stack, id)).toList();
        int index = takeable.indexOf(tier);
        if (index < 0 || index + steps < 0 || index + steps >= takeable.size()) {
            return Optional.empty();
        }
        return Optional.of(takeable.get(index + steps));
    }

    /** Whether no tier the stack can take has a higher level. */
    public static boolean isHighestLevel(ItemStack stack, ResourceLocation tier) {
        int level = levelOf(tier);
        return idsByLevel().stream().noneMatch(id -> levelOf(id) > level && canApply(stack, id));
    }

    /** The tier's translated name ("quality.namespace.path") in the tier's colour. */
    public static Component displayName(ItemStack stack, ResourceLocation id) {
        return displayName(id);
    }

    public static Component displayName(Entity entity, ResourceLocation id) {
        return displayName(id);
    }

    private static Component displayName(ResourceLocation id) {
        MutableComponent name = Component.translatable(Util.makeDescriptionId("quality", id));
        return get(id)
                .map(quality -> name.withStyle(style -> style.withColor(quality.color())))
                .orElse(name);
    }

    /** The food properties with the stack's tier's multipliers; the same properties without a known tier. */
    public static FoodProperties applyFoodEffects(ItemStack stack, FoodProperties food) {
        Snapshot.Resolved resolved = getId(stack).map(id -> Snapshot.current().resolved(stack.getItem(), id)).orElse(null);
        if (resolved == null) {
            return food;
        }
        QualityEffects effects = resolved.effects();
        return new FoodProperties(
                Math.round(food.nutrition() * effects.nutritionMultiplier().orElse(1.0F)),
                food.saturation() * effects.saturationMultiplier().orElse(1.0F),
                food.canAlwaysEat(),
                food.eatSeconds(),
                food.usingConvertsTo(),
                food.effects());
    }
}
