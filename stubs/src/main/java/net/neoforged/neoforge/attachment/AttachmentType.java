// Stand-in for NeoForge 21.1: a kind of data attached to entities, with its default and save codec.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    @Nullable
    private final Codec<T> serializer;

    private AttachmentType(Supplier<T> defaultValue, @Nullable Codec<T> serializer) {
        this.defaultValue = defaultValue;
        this.serializer = serializer;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    /** The save codec; null when the data is not saved. */
    @Nullable
    public Codec<T> serializer() {
        return serializer;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> serializer;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.serializer = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, serializer);
        }
    }
}
