package net.solnomex.quality_api.quality;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Effects a {@link Quality} confers on mobs: attribute modifiers and an optional tint.
 * {@link #patchedWith} / {@link #mergeOverrides} are the entity counterpart of {@link QualityEffects}'s.
 */
public record EntityQualityEffects(Optional<List<EntityAttributeEffect>> attributes, Optional<TextColor> tint) {

    /**
     * Both fields decode as Optional so that a patch can leave a component unset; an absent field
     * stays empty rather than taking a default, which lets patchedWith tell "not given" apart from
     * "given".
     */
    public static final Codec<EntityQualityEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
            EntityAttributeEffect.CODEC.listOf().optionalFieldOf("attributes").forGetter(EntityQualityEffects::attributes),
            TextColor.CODEC.optionalFieldOf("tint").forGetter(EntityQualityEffects::tint)
    ).apply(i, EntityQualityEffects::new));

    public static final Codec<Map<ResourceLocation, EntityQualityEffects>> OVERRIDES_CODEC =
            Codec.unboundedMap(ResourceLocation.CODEC, CODEC);

    /** This effect set overridden component-wise by {@code patch}: a non-empty {@code patch} component replaces. */
    public EntityQualityEffects patchedWith(EntityQualityEffects patch) {
        // A patch component wins whenever it is present, even when empty: "attributes": [] in a
        // patch clears the inherited modifiers, while omitting "attributes" keeps them.
        return new EntityQualityEffects(
                patch.attributes.or(() -> this.attributes),
                patch.tint.or(() -> this.tint)
        );
    }

    /** Merges the two effect-override maps tier by tier, patching with {@link #patchedWith}. */
    public static Map<ResourceLocation, EntityQualityEffects> mergeOverrides(Registry<EntityType<?>> registry,
            Either<TagKey<EntityType<?>>, ResourceKey<EntityType<?>>> firstSource, Map<ResourceLocation, EntityQualityEffects> first,
            Either<TagKey<EntityType<?>>, ResourceKey<EntityType<?>>> secondSource, Map<ResourceLocation, EntityQualityEffects> second) {
        // Each tier in either map is combined through patchedWith, so a partial override only
        // changes the components it sets.
        return QualityEffects.mergePatchesByTier(firstSource, first, secondSource, second, EntityQualityEffects::patchedWith);
    }

    /** An attribute modifier applied to a mob while it holds the quality. */
    public record EntityAttributeEffect(Holder<Attribute> type, AttributeModifier.Operation operation, double amount) {
        /**
         * All three fields are required; an entry missing one fails to decode.
         */
        public static final Codec<EntityAttributeEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
                Attribute.CODEC.fieldOf("type").forGetter(EntityAttributeEffect::type),
                AttributeModifier.Operation.CODEC.fieldOf("operation").forGetter(EntityAttributeEffect::operation),
                Codec.DOUBLE.fieldOf("amount").forGetter(EntityAttributeEffect::amount)
        ).apply(i, EntityAttributeEffect::new));
    }
}
