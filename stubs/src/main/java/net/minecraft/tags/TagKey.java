// Stand-in for Minecraft 1.21.1: the key of a tag of a registry's entries.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Each call builds a new record, unlike Minecraft, which interns tag keys.
        return new TagKey<>(registry, location);
    }

    /** A tag written "#namespace:path". */
    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.STRING.comapFlatMap(
                text -> text.startsWith("#")
                        ? ResourceLocation.read(text.substring(1)).map(location -> create(registry, location))
                        : DataResult.error(() -> "Not a tag id: " + text),
                tag -> "#" + tag.location());
    }
}
