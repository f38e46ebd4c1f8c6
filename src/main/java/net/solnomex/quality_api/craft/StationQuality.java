package net.solnomex.quality_api.craft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.QualityProcessEvent;
import net.solnomex.quality_api.api.QualityResultTakenEvent;
import net.solnomex.quality_api.stack.QualityStackContents;
import net.solnomex.quality_api.stack.QualityStacks;

import org.jetbrains.annotations.Nullable;

/**
 * The logic a station craft needs: assessing a fresh output, pooling it into quality stacks, re-assessing on take, and
 * recording the crafter. Public so other mods' machines can reuse it.
 */
public final class StationQuality {

    private StationQuality() {
    }

    /**
     * Assess a fresh station craft from a recipe input: collects every input slot's stack and delegates to the list
     * overload. The position is the station's block, or {@code null} when there is none.
     */
    public static ItemStack decide(final Level level, @Nullable final BlockPos stationPos, final RecipeInput input, final ItemStack result) {
        // Every slot is copied, empty ones included, so the list size always equals the input
        // size.
        List<ItemStack> ingredients = new ArrayList<>(input.size());
        for (int slot = 0; slot < input.size(); slot++) {
            ingredients.add(input.getItem(slot));
        }

        return decide(level, stationPos, ingredients, result);
    }

    /**
     * Assess a fresh station craft: on the server and for a non-empty result, propose the result's own quality (or an
     * inherited one), fire {@link QualityProcessEvent} with the mean ingredient level, and stamp the event's outcome.
     * Returns {@code result} for chaining.
     */
    public static ItemStack decide(final Level level, @Nullable final BlockPos stationPos, final List<ItemStack> ingredients, final ItemStack result) {
        // Quality is decided only on the server. An empty result has nothing to stamp and is
        // passed through untouched.
        if (result.isEmpty() || level.isClientSide()) {
            return result;
        }

        OptionalDouble meanLevel = Qualities.meanLevel(ingredients);
        // A quality already on the result takes priority. orElseGet means inheritance is only
        // worked out when the result has none.
        ResourceLocation proposed = Qualities.getId(result).orElseGet(() -> inherit(ingredients, meanLevel, result));
        // List.copyOf hands listeners an unmodifiable snapshot, so they cannot alter the caller's
        // ingredient list. It also throws if any entry is null.
        QualityProcessEvent event = new QualityProcessEvent(level, stationPos, List.copyOf(ingredients), result, meanLevel, proposed);
        NeoForge.EVENT_BUS.post(event);
        // Whatever the listeners leave in the event wins. A null outcome strips any quality the
        // result carries.
        stamp(result, event.getQuality());
        return result;
    }

    /**
     * Re-assess a station craft at take time by a real server player: fire {@link QualityResultTakenEvent} for the stack
     * (or each tier of a quality stack), stamp the outcome, and record the crafter. Returns the same stack, for chaining.
     */
    public static ItemStack taken(@Nullable final Player player, final ItemStack result) {
        // Only real server players count. Fake players used by automation, client-side players and
        // null all return the stack unchanged, with no event and no crafter.
        if (result.isEmpty() || !(player instanceof ServerPlayer taker) || player instanceof FakePlayer) {
            return result;
        }

        QualityStackContents pooled = QualityStacks.contents(result);
        if (pooled == null) {
            // A plain take: assess it and record the crafter when it ends up with a quality.
            if (decideTakenQuality(taker, result)) {
                recordCrafter(taker, result);
            }

            return result;
        }

        // A quality stack: re-assess each tier and rebuild the contents from the re-assessed tiers. The crafter is only
        // recorded when every tier ended up with a quality.
        List<ItemStack> tiers = pooled.asStacks();
        boolean everyTierHasQuality = true;
        for (ItemStack tier : tiers) {
            // The &= operator, rather than &&, makes sure every tier is still assessed and stamped
            // after one has come back without a quality.
            everyTierHasQuality &= decideTakenQuality(taker, tier);
        }
        if (everyTierHasQuality) {
            tiers.forEach(tier -> recordCrafter(taker, tier));
        }

        // The contents are rebuilt from the re-stamped tier stacks, because a listener may have
        // moved a tier to a different quality.
        QualityStacks.replaceContents(result, tiers);
        return result;
    }

    /**
     * Whether a fresh {@code result} pools into {@code output} as a quality stack. Requires quality stacks to be enabled
     * and the two not to be the same item with the same components (those merge normally).
     */
    public static boolean poolsWithOutput(final ItemStack output, final ItemStack result) {
        // Identical stacks merge as an ordinary stack, so they never pool.
        if (!Config.QUALITY_STACKS.get() || ItemStack.isSameItemSameComponents(output, result)) {
            return false;
        }

        QualityStackContents pooled = QualityStacks.contents(output);
        return pooled != null ? pooled.accepts(result) : QualityStacks.canPool(output, result);
    }

    /**
     * How many more items the output can take: the quality stack's remaining capacity, or the plain stack's room up to
     * its max stack size.
     */
    public static int roomInPooledOutput(final ItemStack output) {
        QualityStackContents pooled = QualityStacks.contents(output);
        // For example, a capacity of 64 holding 40 leaves 24. A plain stack of 10 with a max of 16
        // leaves 6.
        return pooled != null ? pooled.capacity() - pooled.total()
                : output.getMaxStackSize() - output.getCount();
    }

    /**
     * Move up to {@code maxCount} of {@code moving} (further capped to the output's room) into {@code output}, leaving the
     * remainder in {@code moving}. A plain output first becomes a quality stack seeded with the moved items.
     */
    public static ItemStack pooledOutput(final ItemStack output, final ItemStack moving, final int maxCount) {
        // For example, moving 10 with maxCount 16 into an output with room for 4 moves 4. A zero
        // or negative maxCount or room moves nothing.
        int moved = Math.min(Math.min(moving.getCount(), maxCount), roomInPooledOutput(output));

        if (moved <= 0) {
            return output;
        }

        // split takes the items out of moving, so the caller's stack keeps the remainder.
        ItemStack movedStack = moving.split(moved);
        if (!QualityStacks.isQualityStack(output)) {
            // This returns a different stack from output, so callers must always use the return
            // value.
            return QualityStacks.poolIntoNewQualityStack(output, movedStack);
        }

        QualityStacks.insert(output, movedStack);
        return output;
    }

    /**
     * The tier a craft inherits from its ingredients under the configured inheritance mode, snapped to the nearest tier
     * the result can take, or {@code null} for no inheritance: no quality inputs, a non-damageable result (when that gate
     * is on), or inheritance off.
     */
    @Nullable
    private static ResourceLocation inherit(final List<ItemStack> ingredients, final OptionalDouble meanLevel, final ItemStack result) {
        if (meanLevel.isEmpty()) {
            return null;
        }

        if (Config.STATION_INHERITANCE_DAMAGEABLE_ONLY.get() && !result.isDamageableItem()) {
            return null;
        }

        ResourceLocation inherited = switch (Config.CRAFT_INHERITANCE.get()) {
            case HIGHEST -> CraftInheritance.IngredientTiers.of(ingredients).highest();
            case LOWEST -> CraftInheritance.IngredientTiers.of(ingredients).lowest();
            // The rounded mean picks a tier by level: a mean of 2.5 gives level 3, and 2.4 gives
            // 2. If no tier has that level, there is no inheritance.
            case AVERAGE -> Qualities.forLevel(result, (int) Math.round(meanLevel.getAsDouble())).orElse(null);
            case NONE -> null;
        };
        if (inherited == null) {
            return null;
        }

        // The inherited tier may not apply to this result, so it is snapped to the nearest tier
        // the result can take.
        return CraftInheritance.nearestTierTheResultCanTake(result, inherited);
    }

    /**
     * Stamp the event's outcome: apply {@code chosen}, or strip any quality the item carries when it is {@code null}
     * (returning {@code false}). Returns whether the item now carries a quality.
     */
    private static boolean stamp(final ItemStack result, @Nullable final ResourceLocation chosen) {
        if (chosen == null) {
            if (result.has(QualityAPI.QUALITY.get())) {
                Qualities.remove(result);
            }
            return false;
        }

        // apply can still fail, so its result is what reports whether a quality was stamped.
        return Qualities.apply(result, chosen);
    }

    /**
     * Fire the take-time event for one stack with its current tier, stamp the outcome, and report whether it now carries
     * a quality.
     */
    private static boolean decideTakenQuality(final ServerPlayer taker, final ItemStack result) {
        // The event's proposal is the stack's current tier, or null when it has none.
        QualityResultTakenEvent event = new QualityResultTakenEvent(taker, result, Qualities.getId(result).orElse(null));
        NeoForge.EVENT_BUS.post(event);
        return stamp(result, event.getQuality());
    }

    /** Record the taker's name as the crafter when enabled, keeping any crafter the stack already has. */
    private static void recordCrafter(final ServerPlayer taker, final ItemStack result) {
        // The first crafter recorded is kept, so later takes never overwrite it.
        if (Config.RECORD_CRAFTER.get() && !result.has(QualityAPI.CRAFTER.get())) {
            result.set(QualityAPI.CRAFTER.get(), taker.getGameProfile().getName());
        }
    }

    /** Whether the clicking player's cursor is empty, so a click does not merge onto a carried stack. */
    public static boolean notMergingOntoCarried(final Player clicker) {
        return clicker.containerMenu.getCarried().isEmpty();
    }

    /** Whether the menu's slots in {@code [start, end)} include any empty slot. */
    public static boolean hasAnEmptySlot(final AbstractContainerMenu menu, final int start, final int end) {
        // When start equals end the range is empty and this returns false. An out-of-range pair
        // throws from subList.
        return menu.slots.subList(start, end).stream().anyMatch(slot -> !slot.hasItem());
    }
}
