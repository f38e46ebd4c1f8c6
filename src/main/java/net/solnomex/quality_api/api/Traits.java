package net.solnomex.quality_api.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.quality.Snapshot;
import net.solnomex.quality_api.quality.Trait;

/**
 * Check, grant and strip of traits on a stack or an entity.
 *
 * <p>Separate from {@link Qualities}: an item or entity holds any number of traits alongside its
 * quality.</p>
 */
public final class Traits {
    /**
     * Trait names shown per tooltip line.
     */
    private static final int TRAITS_PER_TOOLTIP_LINE = 4;

    /**
     * Indent carried by each continuation line.
     */
    private static final String TOOLTIP_CONTINUATION_INDENT = "  ";

    private Traits() {
    }

    public static List<ResourceLocation> getIds(ItemStack stack) {
        // An absent component reads as an empty list, so callers never see null.
        return stack.getOrDefault(QualityAPI.TRAITS.get(), List.of());
    }

    public static List<ResourceLocation> getIds(Entity entity) {
        // Reads without attaching a default, so a mere lookup leaves the entity's data untouched.
        List<ResourceLocation> ids = entity.getExistingDataOrNull(QualityAPI.ENTITY_TRAITS);
        return ids == null ? List.of() : ids;
    }

    public static boolean has(ItemStack stack, ResourceLocation id) {
        return getIds(stack).contains(id);
    }

    public static boolean has(Entity entity, ResourceLocation id) {
        return getIds(entity).contains(id);
    }

    /**
     * Looks the trait up in the current snapshot; only traits found there can be added.
     */
    public static Optional<Trait> get(ResourceLocation id) {
        return Optional.ofNullable(Snapshot.current().traits().get(id));
    }

    /**
     * Empty stacks and items tagged with QualityAPI.BLACKLIST never take traits. Entities skip
     * these two checks.
     */
    public static boolean canAdd(ItemStack stack, ResourceLocation id) {
        return !stack.isEmpty()
                && !stack.is(QualityAPI.BLACKLIST)
                && canAdd(getIds(stack), id);
    }

    /**
     * Unions {@code id} onto the stack's traits.
     *
     * @return whether anything changed.
     */
    public static boolean add(ItemStack stack, ResourceLocation id) {
        if (!canAdd(stack, id)) {
            return false;
        }
        // The new list passes through Trait.canonical before it is stored, so stored order is
        // whatever that yields rather than insertion order.
        stack.set(QualityAPI.TRAITS.get(), with(getIds(stack), id));
        return true;
    }

    public static boolean add(Entity entity, ResourceLocation id) {
        List<ResourceLocation> ids = getIds(entity);
        if (!canAdd(ids, id)) {
            return false;
        }
        entity.setData(QualityAPI.ENTITY_TRAITS, with(ids, id));
        return true;
    }

    public static void remove(ItemStack stack, ResourceLocation id) {
        if (!has(stack, id)) {
            return;
        }

        List<ResourceLocation> remaining = without(getIds(stack), id);
        // Dropping the component rather than storing an empty list makes a stack that lost its
        // last trait match one that never had any.
        if (remaining.isEmpty()) {
            stack.remove(QualityAPI.TRAITS.get());
        } else {
            stack.set(QualityAPI.TRAITS.get(), remaining);
        }
    }

    public static void remove(Entity entity, ResourceLocation id) {
        if (!has(entity, id)) {
            return;
        }

        List<ResourceLocation> remaining = without(getIds(entity), id);
        // Removing the attachment rather than storing an empty list leaves the entity as if it
        // never held traits.
        if (remaining.isEmpty()) {
            entity.removeData(QualityAPI.ENTITY_TRAITS);
        } else {
            entity.setData(QualityAPI.ENTITY_TRAITS, remaining);
        }
    }

    /**
     * The trait's name in the trait's color.
     *
     * <p>A trait missing from the loaded snapshot gets the plain translated name, without color.</p>
     */
    public static Component displayName(ResourceLocation id) {
        // The key is built from the id, e.g. quality_api:keen gives "trait.quality_api.keen".
        MutableComponent name = Component.translatable(Util.makeDescriptionId("trait", id));
        return get(id)
                .map(trait -> name.withStyle(style -> style.withColor(trait.color())))
                .orElse(name);
    }

    /**
     * One {@link #displayName} per known trait the stack carries, in stored order.
     */
    public static List<Component> displayNames(ItemStack stack) {
        // Ids missing from the current snapshot stay stored but are left out of the names.
        return getIds(stack).stream()
                .filter(id -> get(id).isPresent())
                .map(Traits::displayName)
                .toList();
    }

    /**
     * Tooltip lines of up to {@link #TRAITS_PER_TOOLTIP_LINE} trait names separated by gray commas:
     * the first line under the traits label, the rest indented.
     */
    public static List<Component> tooltipLines(ItemStack stack) {
        // With no known traits the loop never runs and no lines are returned.
        List<Component> names = displayNames(stack);
        List<Component> lines = new ArrayList<>();
        Component separator = Component.literal(", ").withStyle(ChatFormatting.GRAY);

        // Nine names give starts 0, 4 and 8, so the rows hold 4, 4 and 1 names. Math.min keeps the
        // last slice inside the list.
        for (int start = 0; start < names.size(); start += TRAITS_PER_TOOLTIP_LINE) {
            Component row = ComponentUtils.formatList(
                    names.subList(start, Math.min(names.size(), start + TRAITS_PER_TOOLTIP_LINE)),
                    separator
            );

            // Only the first row is wrapped in the traits label. Later rows carry the indent
            // alone.
            lines.add(
                    start == 0
                            ? Component.translatable("quality_api.tooltip.traits", row).withStyle(ChatFormatting.GRAY)
                            : Component.literal(TOOLTIP_CONTINUATION_INDENT).append(row)
            );
        }
        return lines;
    }

    // At most 16 traits per holder.
    private static boolean canAdd(List<ResourceLocation> ids, ResourceLocation id) {
        // Rejects ids unknown to the snapshot and duplicates. The size is checked before adding,
        // so a holder with 15 traits can still reach 16.
        return get(id).isPresent()
                && !ids.contains(id)
                && ids.size() < Trait.MAX_TRAITS_PER_HOLDER;
    }

    private static List<ResourceLocation> with(List<ResourceLocation> ids, ResourceLocation id) {
        List<ResourceLocation> added = new ArrayList<>(ids);
        added.add(id);
        return Trait.canonical(added);
    }

    private static List<ResourceLocation> without(List<ResourceLocation> ids, ResourceLocation id) {
        // Drops every equal entry, not just the first.
        return ids.stream().filter(held -> !held.equals(id)).toList();
    }
}
