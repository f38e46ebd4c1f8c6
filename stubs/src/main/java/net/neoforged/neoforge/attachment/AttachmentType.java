// Stand-in for NeoForge 21.1: a kind of data attached to entities (the stand-in saves nothing, so it keeps neither default nor codec).
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public final class AttachmentType<T> {
    private AttachmentType() {
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>();
    }

    public static final class Builder<T> {
        public Builder<T> serialize(Codec<T> codec) {
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>();
        }
    }
}
