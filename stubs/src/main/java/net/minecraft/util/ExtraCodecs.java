// Stand-in for Minecraft 1.21.1: extra codecs.
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    /**
     * Failures give DataFixerUpper's range message, not Minecraft's own.
     */
    public static final Codec<Integer> POSITIVE_INT = Codec.intRange(1, Integer.MAX_VALUE);

    private ExtraCodecs() {
    }
}
