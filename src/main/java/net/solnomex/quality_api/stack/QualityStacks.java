package net.solnomex.quality_api.stack;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.QualityAPI;

import org.jetbrains.annotations.Nullable;

/**
 * The Quality Stack logic: pooling items into a stack, withdrawing them, and collapsing
 * back into a normal item stack.
 */
public final class QualityStacks {
    private QualityStacks() {}

    public static boolean isQualityStack(ItemStack stack) {
        return stack.is(QualityAPI.QUALITY_STACK.get());
    }

    /** The quality stack's contents, or null when the stack is not a single quality stack. */
    @Nullable
    public static QualityStackContents contents(ItemStack stack) {
        // Every operation goes through here, so a quality stack whose count is not exactly 1 is
        // treated as having no contents, and every caller bails out on it.
        return isQualityStack(stack) && stack.getCount() == 1
                ? stack.get(QualityAPI.QUALITY_STACK_CONTENTS.get())
                : null;
    }

    /** Two stacks can be pooled when both are poolable and identical apart from quality. */
    public static boolean canPool(ItemStack first, ItemStack second) {
        return QualityStackContents.isPoolable(first)
                && QualityStackContents.isPoolable(second)
                && QualityStackContents.isSameApartFromQuality(first, second);
    }

    /** A new quality stack pooled from both stacks, or empty when they cannot pool. */
    public static ItemStack poolIntoNewQualityStack(ItemStack first, ItemStack second) {
        if (!canPool(first, second)) return ItemStack.EMPTY;

        ItemStack qualityStack = new ItemStack(QualityAPI.QUALITY_STACK.get());
        // The empty contents are seeded from the first stack, so both inserts below are checked
        // against the first stack's item. Whatever exceeds capacity stays behind in the input
        // stacks, because insert shrinks them.
        qualityStack.set(QualityAPI.QUALITY_STACK_CONTENTS.get(), QualityStackContents.emptyFor(first));
        insert(qualityStack, first);
        insert(qualityStack, second);
        return qualityStack;
    }

    /**
     * Moves as much of {@code stack} into the quality stack as capacity allows, shrinking
     * {@code stack} to the leftover.
     *
     * @return how many items were consumed
     */
    public static int insert(ItemStack qualityStack, ItemStack stack) {
        QualityStackContents contents = contents(qualityStack);
        if (contents == null || !contents.accepts(stack)) return 0;

        // The result is zero or less when the pool is already full or the stack is empty. For
        // example, capacity 64, total 60 and a stack of 10 gives 4 moved, leaving 6 in the stack.
        int moved = Math.min(stack.getCount(), contents.capacity() - contents.total());
        if (moved <= 0) return 0;

        // The tier is read before the shrink below, while the stack still holds its items.
        qualityStack.set(QualityAPI.QUALITY_STACK_CONTENTS.get(), contents.plus(tierOf(stack), moved));
        stack.shrink(moved);
        return moved;
    }

    /**
     * Replaces the whole pool with {@code stacks}. Leaves the quality stack unchanged and
     * fails when any stack is not accepted or the stacks exceed the capacity.
     */
    public static boolean replaceContents(ItemStack qualityStack, List<ItemStack> stacks) {
        QualityStackContents contents = contents(qualityStack);
        if (contents == null
                || stacks.isEmpty()
                || !stacks.stream().allMatch(QualityStackContents::isPoolable)) return false;

        // The replacement is built on the side and only written at the end. Any early return
        // leaves the quality stack exactly as it was.
        QualityStackContents replaced = QualityStackContents.emptyFor(stacks.getFirst());
        for (ItemStack stack : stacks) {
            if (!replaced.accepts(stack)
                    || replaced.total() + stack.getCount() > replaced.capacity()) return false;
            replaced = replaced.plus(tierOf(stack), stack.getCount());
        }

        qualityStack.set(QualityAPI.QUALITY_STACK_CONTENTS.get(), replaced);
        clearSelectionIfNoLongerHeld(qualityStack); // the new contents may no longer hold the selected tier
        return true;
    }

    /**
     * Whether both are quality stacks and the second accepts the item the first holds.
     */
    public static boolean holdSameItem(ItemStack firstQualityStack, ItemStack secondQualityStack) {
        QualityStackContents first = contents(firstQualityStack);
        QualityStackContents second = contents(secondQualityStack);
        return first != null
                && second != null
                && second.accepts(first.stackOf(Optional.empty(), 1));
    }

    /**
     * Merges {@code fromQualityStack} into {@code intoQualityStack} — items move up to the
     * destination's capacity — shrinking 'from' to whatever is left over.
     *
     * @return how many items moved; {@code fromQualityStack} is emptied when it reaches zero
     */
    public static int moveContents(ItemStack fromQualityStack, ItemStack intoQualityStack) {
        // Moving a stack into itself would read the same contents as source and target, and the
        // later write of the source would undo the target's.
        if (fromQualityStack == intoQualityStack || !holdSameItem(fromQualityStack, intoQualityStack)) return 0;

        QualityStackContents source = contents(fromQualityStack);
        QualityStackContents target = contents(intoQualityStack);

        // Tiers the destination already holds move first, then the others; each group
        // keeps the source's best-first order.
        Set<Optional<ResourceLocation>> tiersAlreadyHeld = target.entries().stream()
                .map(QualityStackContents.Entry::tier)
                .collect(Collectors.toSet());
        List<QualityStackContents.Entry> heldTiersFirst = source.entriesBestFirst().stream()
                .sorted(Comparator.comparing(entry -> !tiersAlreadyHeld.contains(entry.tier())))
                .toList();

        int moved = 0;
        for (QualityStackContents.Entry entry : heldTiersFirst) {
            // With capacity 64 and total 60, a 10-item entry moves 4. The next entry then gets 0,
            // which ends the loop.
            int count = Math.min(entry.count(), target.capacity() - target.total());
            if (count <= 0) break; // destination full
            target = target.plus(entry.tier(), count);
            source = source.minus(entry.tier(), count);
            moved += count;
        }
        // Nothing is written back when nothing moved.
        if (moved == 0) return 0;

        intoQualityStack.set(QualityAPI.QUALITY_STACK_CONTENTS.get(), target);
        if (source.isEmpty()) {
            fromQualityStack.setCount(0); // empty quality stacks do not exist
        } else {
            fromQualityStack.set(QualityAPI.QUALITY_STACK_CONTENTS.get(), source);
        }
        // Only the source can lose tiers here. The destination only gains tiers, so its selection
        // stays valid.
        clearSelectionIfNoLongerHeld(fromQualityStack); // a full drain can orphan the selected tier
        return moved;
    }

    /**
     * Drops the selection when the tier it points at is no longer held (a full drain can
     * orphan it): selections must always point at a live tier, because the next withdrawal
     * consults the selection before falling back to the best tier.
     */
    private static void clearSelectionIfNoLongerHeld(ItemStack qualityStack) {
        QualityStackContents contents = contents(qualityStack);
        QualityStackSelection selection = qualityStack.get(QualityAPI.QUALITY_STACK_SELECTION.get());
        if (contents != null && selection != null
                && contents.entries().stream().noneMatch(entry -> entry.tier().equals(selection.tier()))) {
            qualityStack.remove(QualityAPI.QUALITY_STACK_SELECTION.get());
        }
    }

    /**
     * The entry the next withdrawal takes from: the selected tier when it is still held,
     * otherwise the best tier present.
     */
    @Nullable
    public static QualityStackContents.Entry nextOut(ItemStack qualityStack) {
        QualityStackContents contents = contents(qualityStack);
        if (contents == null || contents.isEmpty()) return null;

        QualityStackSelection selection = qualityStack.get(QualityAPI.QUALITY_STACK_SELECTION.get());
        if (selection != null) {
            for (QualityStackContents.Entry entry : contents.entries()) {
                if (entry.tier().equals(selection.tier())) return entry;
            }
        }
        // This cannot fail, because an empty pool already returned null above.
        return contents.entriesBestFirst().getFirst();
    }

    /**
     * Points the quality stack at a specific tier. Fails when that tier has no items here —
     * a selection must always describe something a withdrawal can actually produce.
     *
     * @return whether the tier was held and is now selected
     */
    public static boolean select(ItemStack qualityStack, Optional<ResourceLocation> tier) {
        QualityStackContents contents = contents(qualityStack);
        if (contents == null
                || contents.entries().stream().noneMatch(entry -> entry.tier().equals(tier))) return false;

        qualityStack.set(QualityAPI.QUALITY_STACK_SELECTION.get(), new QualityStackSelection(tier));
        return true;
    }

    /**
     * Steps the selection {@code stepsTowardWorse} tiers along the held entries (best first,
     * wrapping around).
     *
     * @return the newly selected entry, or null when there is nothing to step between
     */
    @Nullable
    public static QualityStackContents.Entry selectNeighbour(ItemStack qualityStack, int stepsTowardWorse) {
        QualityStackContents contents = contents(qualityStack);
        QualityStackContents.Entry current = nextOut(qualityStack);
        // With fewer than two entries there is nothing to step to.
        if (contents == null || current == null || contents.entries().size() < 2) return null;

        List<QualityStackContents.Entry> entriesBestFirst = contents.entriesBestFirst();
        // floorMod keeps negative steps in range. For example, index 0 with -1 step over 3 entries
        // gives 2, wrapping to the worst tier.
        int neighbourIndex = Math.floorMod(
                entriesBestFirst.indexOf(current) + stepsTowardWorse,
                entriesBestFirst.size());
        QualityStackContents.Entry neighbour = entriesBestFirst.get(neighbourIndex);

        // This always succeeds, because the neighbour comes from the held entries.
        select(qualityStack, neighbour.tier());
        return neighbour;
    }

    /** What the next withdrawal of a full stack would hand out, without changing anything (may be empty). */
    public static ItemStack peekNext(ItemStack qualityStack) {
        QualityStackContents contents = contents(qualityStack);
        QualityStackContents.Entry next = nextOut(qualityStack);
        if (contents == null || next == null) return ItemStack.EMPTY;

        // The count is capped at one normal item stack, matching what extractNext would take with
        // an unlimited maxCount.
        return contents.stackOf(next.tier(), Math.min(next.count(), contents.maxStackSize()));
    }

    /**
     * Takes up to {@code maxCount} items, and at most one full item stack, of the next entry
     * out. The selection is dropped once that entry is used up.
     *
     * @return the items taken out; the quality stack is shrunk to the leftover (or emptied)
     */
    public static ItemStack extractNext(ItemStack qualityStack, int maxCount) {
        QualityStackContents contents = contents(qualityStack);
        QualityStackContents.Entry next = nextOut(qualityStack);
        if (contents == null || next == null || maxCount <= 0) return ItemStack.EMPTY;

        // For example, 100 held, max stack size 64 and maxCount 32 gives 32 taken.
        int taken = Math.min(Math.min(next.count(), contents.maxStackSize()), maxCount);
        QualityStackContents remaining = contents.minus(next.tier(), taken);
        if (remaining.isEmpty()) {
            qualityStack.setCount(0); // empty quality stacks do not exist
        } else {
            qualityStack.set(QualityAPI.QUALITY_STACK_CONTENTS.get(), remaining);
        }
        // A partly used entry keeps its selection, so repeated withdrawals stay on the same tier.
        if (taken == next.count()) {
            qualityStack.remove(QualityAPI.QUALITY_STACK_SELECTION.get());
        }

        // The result is built from the snapshot taken before the change, so it still works after
        // the quality stack was emptied.
        return contents.stackOf(next.tier(), taken);
    }

    /**
     * When the pool is down to a single entry within {@code maxCount} and one item stack,
     * turns the quality stack into that normal tier item stack; the quality stack itself is
     * emptied.
     */
    public static Optional<ItemStack> collapseToSingleStack(ItemStack qualityStack, int maxCount) {
        QualityStackContents contents = contents(qualityStack);
        if (contents == null || contents.entries().size() != 1) return Optional.empty();

        QualityStackContents.Entry only = contents.entries().getFirst();
        // For example, 40 items with a max stack size of 64 and maxCount 32 does not collapse. The
        // same 40 with maxCount 64 does.
        if (only.count() > Math.min(contents.maxStackSize(), maxCount)) return Optional.empty();

        // The returned stack comes from the snapshot read above, not from the now-empty quality
        // stack.
        qualityStack.setCount(0);
        return Optional.of(contents.stackOf(only.tier(), only.count()));
    }

    /**
     * A stack without the quality component maps to Optional.empty(), the tierless entry.
     */
    static Optional<ResourceLocation> tierOf(ItemStack stack) {
        return Optional.ofNullable(stack.get(QualityAPI.QUALITY.get()));
    }
}
