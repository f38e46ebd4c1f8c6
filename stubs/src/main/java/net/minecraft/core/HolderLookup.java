// Stand-in for Minecraft 1.21.1: lookup of registries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
