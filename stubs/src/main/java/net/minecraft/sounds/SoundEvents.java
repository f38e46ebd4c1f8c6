// Stand-in for Minecraft 1.21.1: the vanilla sounds the stand-ins offer.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BUNDLE_INSERT = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bundle.insert"));
    public static final SoundEvent BUNDLE_REMOVE_ONE = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bundle.remove_one"));

    private SoundEvents() {
    }
}
