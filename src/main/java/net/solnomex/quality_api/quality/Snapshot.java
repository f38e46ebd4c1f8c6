package net.solnomex.quality_api.quality;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.solnomex.quality_api.QualityAPI;

import org.jetbrains.annotations.Nullable;

/**
 * The loaded quality data: tiers, traits, and the effect overrides for items and entity types. Immutable; a new
 * snapshot replaces the current one whenever tags load, on either side.
 */
@EventBusSubscriber(modid = "quality_api")
public final class Snapshot {
    public static final ResourceKey<Registry<Quality>> QUALITIES = ResourceKey.createRegistryKey(QualityAPI.id("quality"));
    public static final ResourceKey<Registry<Trait>> TRAITS = ResourceKey.createRegistryKey(QualityAPI.id("trait"));
    public static final ResourceKey<Registry<EffectsOverride<Item, QualityEffects>>> ITEM_EFFECTS = ResourceKey.createRegistryKey(QualityAPI.id("item_effects"));
    public static final ResourceKey<Registry<EffectsOverride<EntityType<?>, EntityQualityEffects>>> ENTITY_EFFECTS = ResourceKey.createRegistryKey(QualityAPI.id("entity_effects"));

    private static final Codec<EffectsOverride<Item, QualityEffects>> ITEM_EFFECTS_CODEC = EffectsOverride.codec(Registries.ITEM, QualityEffects.OVERRIDES_CODEC);
    private static final Codec<EffectsOverride<EntityType<?>, EntityQualityEffects>> ENTITY_EFFECTS_CODEC = EffectsOverride.codec(Registries.ENTITY_TYPE, EntityQualityEffects.OVERRIDES_CODEC);

    /** Empty until data loads. */
    private static volatile Snapshot current = new Snapshot(RegistryAccess.EMPTY);

    private final Map<ResourceLocation, Quality> tiers;
    private final Map<ResourceLocation, Trait> traits;
    private final List<EffectsOverride<Item, QualityEffects>> itemOverrides;
    private final List<EffectsOverride<EntityType<?>, EntityQualityEffects>> entityOverrides;
    /** The distinct tier levels above 0, ascending: one star each. */
    private final int[] starLevels;

    private Snapshot(RegistryAccess access) {
        this.tiers = entries(access, QUALITIES);
        this.traits = entries(access, TRAITS);
        this.itemOverrides = tagsFirst(entries(access, ITEM_EFFECTS));
        this.entityOverrides = tagsFirst(entries(access, ENTITY_EFFECTS));
        this.starLevels = tiers.values().stream().mapToInt(Quality::level).filter(level -> level > 0).distinct().sorted().toArray();
    }

    /** An override: effect patches by tier for the items or entity types that a tag ("#id") or an id names. */
    public record EffectsOverride<T, E>(Either<TagKey<T>, ResourceKey<T>> target, Map<ResourceLocation, E> tiers) {
        static <T, E> Codec<EffectsOverride<T, E>> codec(ResourceKey<Registry<T>> registry, Codec<Map<ResourceLocation, E>> tiersCodec) {
            return RecordCodecBuilder.create(i -> i.group(
                    Codec.either(TagKey.hashedCodec(registry), ResourceKey.codec(registry)).fieldOf("target").forGetter(EffectsOverride<T, E>::target),
                    tiersCodec.fieldOf("tiers").forGetter(EffectsOverride<T, E>::tiers)
            ).apply(i, EffectsOverride::new));
        }

        boolean targets(Holder<T> holder) {
            return target.map(holder::is, key -> holder.unwrapKey().filter(key::equals).isPresent());
        }
    }

    /** A tier's quality with its item effects as patched for one item. */
    public record Resolved(Quality quality, QualityEffects effects) {
        public float breakDestroyChance() {
            return effects.breakDestroyChance().orElse(0.0F);
        }

        public Optional<Float> breakDowngradeChance() {
            return effects.breakDowngradeChance();
        }
    }

    /** The patch merge of two overrides, QualityEffects.mergeOverrides or EntityQualityEffects.mergeOverrides. */
    private interface OverrideMerge<T, E> {
        Map<ResourceLocation, E> merge(Either<TagKey<T>, ResourceKey<T>> firstSource, Map<ResourceLocation, E> first,
                Either<TagKey<T>, ResourceKey<T>> secondSource, Map<ResourceLocation, E> second);
    }

    public static Snapshot current() {
        return current;
    }

    public Map<ResourceLocation, Quality> tiers() {
        return tiers;
    }

    public Map<ResourceLocation, Trait> traits() {
        return traits;
    }

    /** How many distinct tier levels lie above 0 and at most {@code level}. */
    public int starsFor(int level) {
        int stars = 0;
        while (stars < starLevels.length && starLevels[stars] <= level) stars++;
        return stars;
    }

    /** How many distinct tier levels lie above 0. */
    public int starsInTotal() {
        return starLevels.length;
    }

    /** The tier with its item effects patched by the overrides that target the item; null for an unknown tier. */
    @Nullable
    public Resolved resolved(Item item, ResourceLocation tier) {
        Quality quality = tiers.get(tier);
        if (quality == null) return null;
        QualityEffects patch = patchesFor(item.builtInRegistryHolder(), itemOverrides,
                (firstSource, first, secondSource, second) -> QualityEffects.mergeOverrides(BuiltInRegistries.ITEM, firstSource, first, secondSource, second))
                .get(tier);
        return new Resolved(quality, patch == null ? quality.effects() : quality.effects().patchedWith(patch));
    }

    /**
     * The attribute modifiers of the tier's entity effects, patched by the overrides that target the type; empty for
     * a null or unknown tier. Ids are stable (quality_api:quality/index), so an unchanged tier gives an equal map.
     */
    public Multimap<Holder<Attribute>, AttributeModifier> entityModifiers(EntityType<?> type, @Nullable ResourceLocation tier) {
        Quality quality = tier == null ? null : tiers.get(tier);
        if (quality == null) return ImmutableListMultimap.of();
        EntityQualityEffects patch = patchesFor(type.builtInRegistryHolder(), entityOverrides,
                (firstSource, first, secondSource, second) -> EntityQualityEffects.mergeOverrides(BuiltInRegistries.ENTITY_TYPE, firstSource, first, secondSource, second))
                .get(tier);
        EntityQualityEffects effects = patch == null ? quality.entityEffects() : quality.entityEffects().patchedWith(patch);

        ImmutableListMultimap.Builder<Holder<Attribute>, AttributeModifier> modifiers = ImmutableListMultimap.builder();
        List<EntityQualityEffects.EntityAttributeEffect> attributes = effects.attributes().orElse(List.of());
        for (int index = 0; index < attributes.size(); index++) {
            EntityQualityEffects.EntityAttributeEffect effect = attributes.get(index);
            modifiers.put(effect.type(), new AttributeModifier(QualityAPI.id("quality/" + index), effect.amount(), effect.operation()));
        }
        return modifiers.build();
    }

    /**
     * Folds the overrides that target the holder. They are sorted tags first, so the running source is never more
     * specific than the next one and the merge's precedence holds for the fold as a whole.
     */
    private static <T, E> Map<ResourceLocation, E> patchesFor(Holder<T> holder, List<EffectsOverride<T, E>> overrides, OverrideMerge<T, E> merge) {
        Either<TagKey<T>, ResourceKey<T>> source = null;
        Map<ResourceLocation, E> merged = Map.of();
        for (EffectsOverride<T, E> override : overrides) {
            if (!override.targets(holder)) continue;
            merged = source == null ? override.tiers() : merge.merge(source, merged, override.target(), override.tiers());
            source = override.target();
        }
        return merged;
    }

    private static <T, E> List<EffectsOverride<T, E>> tagsFirst(Map<ResourceLocation, EffectsOverride<T, E>> overrides) {
        return overrides.values().stream().sorted(Comparator.comparing(override -> override.target().right().isPresent())).toList();
    }

    private static <T> Map<ResourceLocation, T> entries(RegistryAccess access, ResourceKey<Registry<T>> key) {
        Map<ResourceLocation, T> entries = new LinkedHashMap<>();
        access.registry(key).ifPresent(registry -> registry.keySet().forEach(id -> entries.put(id, registry.get(id))));
        return entries;
    }

    /** Adds the four datapack registries, synced to clients so client code reads the same data. */
    public static void registerDataPackRegistries(DataPackRegistryEvent.NewRegistry event) {
        event.dataPackRegistry(QUALITIES, Quality.CODEC, Quality.CODEC);
        event.dataPackRegistry(TRAITS, Trait.CODEC, Trait.CODEC);
        event.dataPackRegistry(ITEM_EFFECTS, ITEM_EFFECTS_CODEC, ITEM_EFFECTS_CODEC);
        event.dataPackRegistry(ENTITY_EFFECTS, ENTITY_EFFECTS_CODEC, ENTITY_EFFECTS_CODEC);
    }

    /** Rebuilt whenever tags load; after a server data load the mobs' modifiers follow the new data. */
    @SubscribeEvent
    static void rebuild(TagsUpdatedEvent event) {
        current = new Snapshot(event.getRegistryAccess());
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD && server != null) {
            EntityQualityModifiers.refreshLoadedEntities(server);
        }
    }
}
