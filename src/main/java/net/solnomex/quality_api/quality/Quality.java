package net.solnomex.quality_api.quality;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.chat.TextColor;

/**
 * A quality tier, loaded from the quality_api:quality datapack registry: its level, its colours, and what it does
 * to items and to mobs.
 */
public record Quality(int level, TextColor color, Optional<TextColor> particleColor, QualityEffects effects, EntityQualityEffects entityEffects) {

    /** Without "effects" or "entity_effects" the tier changes nothing; without "particle_color" mobs don't sparkle. */
    public static final Codec<Quality> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("level").forGetter(Quality::level),
            TextColor.CODEC.fieldOf("color").forGetter(Quality::color),
            TextColor.CODEC.optionalFieldOf("particle_color").forGetter(Quality::particleColor),
            QualityEffects.CODEC.optionalFieldOf("effects", QualityEffects.NONE).forGetter(Quality::effects),
            EntityQualityEffects.CODEC.optionalFieldOf("entity_effects", new EntityQualityEffects(Optional.empty(), Optional.empty())).forGetter(Quality::entityEffects)
    ).apply(i, Quality::new));
}
