package net.solnomex.quality_api.quality;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * A trait holds only its display colour.
 */
public record Trait(TextColor color) {

    /** Most trait ids a holder keeps; longer lists are clamped to this count. */
    public static final int MAX_TRAITS_PER_HOLDER = 16;

    /**
     * A missing "color" field decodes as gray.
     */
    public static final Codec<Trait> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            TextColor.CODEC.optionalFieldOf("color", TextColor.fromLegacyFormat(ChatFormatting.GRAY)).forGetter(Trait::color)
    ).apply(instance, Trait::new));

    /**
     * Codec for a trait <em>id list</em>. Canonical both ways: sorted, deduped, at most
     * {@value #MAX_TRAITS_PER_HOLDER} entries.
     */
    public static final Codec<List<ResourceLocation>> IDS_CODEC =
            ResourceLocation.CODEC.listOf().xmap(Trait::canonical, Trait::canonical);

    /**
     * Stream codec for a trait id list. The {@code map} round-trip canonicalises on decode too, so a packet can
     * never hand a holder oversized or duplicate traits.
     */
    public static final StreamCodec<ByteBuf, List<ResourceLocation>> IDS_STREAM_CODEC =
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_TRAITS_PER_HOLDER))
                    .map(Trait::canonical, Trait::canonical);

    /** The single canonical form of a trait id list: sorted, deduped, clamped. */
    public static List<ResourceLocation> canonical(final List<ResourceLocation> traits) {
        // Dedup and sort run before the clamp, so duplicates never use up one of the sixteen
        // places. The kept ids are always the sixteen smallest, whatever the input order. With 20
        // ids of which 4 are repeats, all 16 distinct ones are kept.
        return traits.stream().distinct().sorted().limit(MAX_TRAITS_PER_HOLDER).toList();
    }
}
