// Stand-in for NeoForge 21.1: a registry entry that is bound once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * Set only by DeferredRegister in this stub, while NeoForge binds lazily by looking the key up
     * in its registry.
     */
    void bind(Holder<R> registered) {
        holder = registered;
    }

    public boolean isBound() {
        return holder != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return isBound() && holder.is(tag);
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    public ResourceKey<R> getKey() {
        return key;
    }
}
