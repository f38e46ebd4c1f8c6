package net.solnomex.quality_api.stack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.quality.Quality;
import net.solnomex.quality_api.quality.Snapshot;

public final class QualityStackContents {

    public static final int CAPACITY_IN_STACKS = 1;

    /**
     * Kept apart from CAPACITY_IN_STACKS so the load limit does not drop when capacity does. It is
     * 4 * 99 = 396.
     */
    private static final int LARGEST_CAPACITY_IN_STACKS_EVER_RELEASED = 4;

    /** The most items a stored quality stack may hold and still load. */
    private static final int LOADABLE_TOTAL_LIMIT = LARGEST_CAPACITY_IN_STACKS_EVER_RELEASED * 99;

    /**
     * One run of a quality tier inside a stack: empty tier means "no quality tag".
     */
    public record Entry(Optional<ResourceLocation> tier, int count) {

        /**
         * Saved counts must be positive, and an untiered entry leaves out the "tier" field.
         */
        private static final Codec<Entry> CODEC = RecordCodecBuilder.create(
                i ->  i.group(
                        ResourceLocation.CODEC.optionalFieldOf("tier").forGetter(Entry::tier),
                        ExtraCodecs.POSITIVE_INT.fieldOf("count").forGetter(Entry::count)
                ).apply(i, Entry::new)
        );

        /**
         * Unlike the saved form, counts are not range-checked here. The constructor drops any
         * entry whose count is zero or less.
         */
        private static final StreamCodec<ByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), Entry::tier,
                ByteBufCodecs.VAR_INT, Entry::count,
                Entry::new
        );
    }

    /**
     * Validation runs on the constructed object, so it sees the merged entries and their summed
     * total.
     */
    public static final Codec<QualityStackContents> CODEC = RecordCodecBuilder.<QualityStackContents>create(
            i -> i.group(
                    ItemStack.SINGLE_ITEM_CODEC.fieldOf("item").forGetter(c -> c.item),
                    Entry.CODEC.listOf().fieldOf("entries").forGetter(c -> c.entries)
            ).apply(i, QualityStackContents::new)
    ).validate(QualityStackContents::validated);

    /**
     * A refusal from validation surfaces as a DecoderException when decoding. Encoding passes the
     * contents through unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QualityStackContents> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, c -> c.item,
            // Cap the list size so a peer cannot announce an arbitrarily long list.
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list(LOADABLE_TOTAL_LIMIT)), c -> c.entries,
            QualityStackContents::new
    ).map(QualityStackContents::validatedOrThrow, c -> c);

    // Untiered sorts as the empty string, so it comes first; tiered entries follow by id string.
    private static final Comparator<Optional<ResourceLocation>> PLAIN_FIRST_THEN_BY_ID =
            Comparator.comparing(tier -> tier.map(ResourceLocation::toString).orElse(""));

    private final ItemStack item;
    private final List<Entry> entries;
    /**
     * Kept as a long so that summing many int counts cannot overflow before validation compares it
     * to the limit.
     */
    private final long total;

    // Best-first order, cached together with the snapshot it was computed for.
    private volatile BestFirstOrder bestFirstOrder;

    /**
     * Snapshot and order travel in one immutable record, so a single volatile read always yields a
     * matching pair. Two threads may both compute it, and both produce the same sort for the same
     * snapshot.
     */
    private record BestFirstOrder(Snapshot snapshot, List<Entry> entries) {}

    private QualityStackContents(ItemStack item, List<Entry> entries) {
        // The template holds one item and no quality, so source stacks that differ only in count
        // or quality give equal contents.
        this.item = item.copyWithCount(1);
        this.item.remove(QualityAPI.QUALITY.get());
        this.entries = mergedAndSorted(entries);
        this.total = sumOf(this.entries);
    }

    /** Contents for the given stack's item, with no entries yet. */
    static QualityStackContents emptyFor(ItemStack stack) {
        if (!isPoolable(stack)) throw new IllegalArgumentException("Cannot pool " + stack);
        return new QualityStackContents(stack, List.of());
    }

    /**
     * Stackable, non-damageable items other than quality stacks themselves.
     */
    public static boolean isPoolable(ItemStack stack) {
        // Quality stacks are excluded so they never nest inside one another.
        return !stack.isEmpty()
                && stack.getMaxStackSize() > 1
                && !stack.isDamageableItem()
                && !stack.is(QualityAPI.QUALITY_STACK.get());
    }

    /**
     * Rejects contents without a usable item, without entries, or holding more than can be loaded.
     */
    private static DataResult<QualityStackContents> validated(QualityStackContents contents) {
        // Repeats the nesting rule for loaded data, which does not pass through isPoolable.
        if (contents.item.isEmpty() || contents.item.is(QualityAPI.QUALITY_STACK.get())) {
            return DataResult.error(() -> "Quality stack cannot hold " + contents.item);
        }
        // Empty contents exist in memory through emptyFor, but are refused when loaded or
        // received.
        if (contents.entries.isEmpty()) return DataResult.error(() -> "Quality stack has no entries");
        if (contents.total > LOADABLE_TOTAL_LIMIT) {
            return DataResult.error(() -> "Quality stack holds " + contents.total
                    + ", over the most any item could ever fit (" + LOADABLE_TOTAL_LIMIT + ")");
        }
        return DataResult.success(contents);
    }

    /** Stream codec form of {@link #validated}: a refusal becomes a {@link DecoderException}. */
    private static QualityStackContents validatedOrThrow(QualityStackContents contents) {
        // Throwing a DecoderException makes a bad packet fail as a decoding error.
        return validated(contents).getOrThrow(DecoderException::new);
    }

    /** Canonical entry form: one row per tier, counts merged, plain first, then by tier id. */
    private static List<Entry> mergedAndSorted(List<Entry> entries) {
        // Tiers are keyed by their id string. The untiered "" key cannot clash with a tier,
        // because a resource location's string always contains a colon.
        Map<Optional<ResourceLocation>, Long> merged = new TreeMap<>(PLAIN_FIRST_THEN_BY_ID);
        for (Entry entry : entries) {
            // Dropping non-positive counts is what removes a tier's row once minus brings it to
            // zero.
            if (entry.count() > 0) merged.merge(entry.tier(), (long) entry.count(), Long::sum);
        }
        List<Entry> sorted = new ArrayList<>(merged.size());
        // Merged sums are clamped to int. For example, two rows of 2147483647 sum to 4294967294
        // and are stored as 2147483647.
        merged.forEach((tier, count) -> sorted.add(new Entry(tier, (int) Math.min(count, Integer.MAX_VALUE))));
        return List.copyOf(sorted);
    }

    private static long sumOf(List<Entry> entries) {
        long total = 0;
        for (Entry entry : entries) total += entry.count();
        return total;
    }

    /** The template's name in its rarity style, italic when the item was renamed. */
    public Component hoverName() {
        MutableComponent name = Component.empty().append(item.getHoverName())
                .withStyle(item.getRarity().getStyleModifier());
        return item.has(DataComponents.CUSTOM_NAME) ? name.withStyle(ChatFormatting.ITALIC) : name;
    }

    /**
     * Returns the stored template itself, not a copy, so changing it changes these contents.
     */
    ItemStack template() {
        return item;
    }

    public int maxStackSize() {
        return item.getMaxStackSize();
    }

    public int capacity() {
        return maxStackSize() * CAPACITY_IN_STACKS;
    }

    public List<Entry> entries() {
        return entries;
    }

    public int total() {
        // The narrowing keeps the value for contents built by plus, which are bounded by capacity,
        // and for contents that passed validation, which are bounded by 396.
        return (int) total;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** Whether the stack is poolable and the same as the template apart from quality. */
    public boolean accepts(ItemStack stack) {
        return isPoolable(stack) && isSameApartFromQuality(item, stack);
    }

    /**
     * Highest quality level first, untiered after tiers of the same level, and tiers missing from
     * the current snapshot last. Cached per snapshot.
     */
    public List<Entry> entriesBestFirst() {
        Snapshot snapshot = Snapshot.current();
        BestFirstOrder cached = bestFirstOrder;
        // The snapshot is compared by identity, so any new snapshot object forces a re-sort.
        if (cached != null && cached.snapshot() == snapshot) return cached.entries();

        List<Entry> sorted = sortedBestFirst(snapshot.tiers());
        bestFirstOrder = new BestFirstOrder(snapshot, sorted);
        return sorted;
    }

    private List<Entry> sortedBestFirst(Map<ResourceLocation, Quality> tiers) {
        // Untiered and missing tiers count as level 0. For example, tier a at level 3, tier b at
        // level 0, the untiered entry, and tier c absent from the snapshot sort as a, b, untiered,
        // c.
        Comparator<Entry> bestFirst = Comparator
                .comparing((Entry e) -> e.tier().isPresent() && !tiers.containsKey(e.tier().get()))
                .thenComparing(e -> -e.tier().map(tiers::get).map(Quality::level).orElse(0))
                .thenComparing(e -> e.tier().isEmpty())
                .thenComparing(Entry::tier, PLAIN_FIRST_THEN_BY_ID);
        return entries.stream().sorted(bestFirst).toList();
    }

    /** Splits each entry, in storage order, into stacks of at most the max stack size. */
    public List<ItemStack> asStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Entry entry : entries) {
            int left = entry.count();
            while (left > 0) {
                // For example, 150 items with a max stack size of 64 become stacks of 64, 64 and
                // 22.
                stacks.add(stackOf(entry.tier(), Math.min(left, maxStackSize())));
                left -= maxStackSize();
            }
        }
        return stacks;
    }

    /**
     * Same item and components once the quality component is ignored on both stacks.
     */
    static boolean isSameApartFromQuality(ItemStack first, ItemStack second) {
        if (!first.is(second.getItem())) return false;
        // With no quality on either stack, the stacks compare directly and no copies are made.
        if (!first.has(QualityAPI.QUALITY.get()) && !second.has(QualityAPI.QUALITY.get())) return ItemStack.isSameItemSameComponents(first, second);
        return ItemStack.isSameItemSameComponents(withoutQuality(first), withoutQuality(second));
    }

    private static ItemStack withoutQuality(ItemStack stack) {
        // Works on a copy so the caller's stack keeps its quality.
        ItemStack copy = stack.copyWithCount(1);
        copy.remove(QualityAPI.QUALITY.get());
        return copy;
    }

    QualityStackContents plus(Optional<ResourceLocation> tier, int count) {
        // The sum is computed as a long, so a huge count cannot wrap past the capacity check.
        if (count <= 0 || total + count > capacity()) throw new IllegalArgumentException("Cannot add " + count + " to " + this);
        List<Entry> grown = new ArrayList<>(entries);
        grown.add(new Entry(tier, count));
        return new QualityStackContents(item, grown);
    }

    QualityStackContents minus(Optional<ResourceLocation> tier, int count) {
        // Entries are canonical, so at most one row matches and has is that row's count.
        int has = entries.stream().filter(e -> e.tier().equals(tier)).mapToInt(Entry::count).sum();
        if (count <= 0 || count > has) throw new IllegalArgumentException("Cannot remove " + count + " of " + tier + " from " + this);

        List<Entry> shrunk = new ArrayList<>(entries.size());
        // Removing a tier's whole count leaves a zero row, which the constructor then drops.
        for (Entry entry : entries) shrunk.add(entry.tier().equals(tier) ? new Entry(tier, entry.count() - count) : entry);
        return new QualityStackContents(item, shrunk);
    }

    ItemStack stackOf(Optional<ResourceLocation> tier, int count) {
        // The count is not limited to the max stack size here.
        ItemStack stack = item.copyWithCount(count);
        tier.ifPresent(id -> stack.set(QualityAPI.QUALITY.get(), id));
        return stack;
    }

    @Override
    public boolean equals(Object o) {
        // Entries are canonical after construction, so the lists compare directly.
        return this == o
                || o instanceof QualityStackContents that
                && ItemStack.isSameItemSameComponents(item, that.item)
                && entries.equals(that.entries);
    }

    @Override
    public int hashCode() {
        // Uses the same item-and-components view as equals, which keeps the hash consistent with
        // it.
        return 31 * ItemStack.hashItemAndComponents(item) + entries.hashCode();
    }

    @Override
    public String toString() {
        return "QualityStackContents[" + item.getItem() + ", " + entries + "]";
    }
}
