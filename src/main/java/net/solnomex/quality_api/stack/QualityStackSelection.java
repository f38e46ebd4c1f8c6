package net.solnomex.quality_api.stack;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * A selected quality stack tier; an empty tier stands for the untiered entry.
 */
public record QualityStackSelection(Optional<ResourceLocation> tier) {

    /**
     * An absent tier on the wire decodes to the untiered selection, and the untiered selection
     * encodes as absent.
     */
    public static final StreamCodec<ByteBuf, QualityStackSelection> STREAM_CODEC = ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC)
            .map(QualityStackSelection::new, QualityStackSelection::tier);
}
