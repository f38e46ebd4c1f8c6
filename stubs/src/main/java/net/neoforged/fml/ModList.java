// Stand-in for FML (NeoForge 21.1): which mods are loaded.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = Set.copyOf(modIds);
    }

    public static ModList get() {
        return instance;
    }

    /** Set by the loader before it constructs the mods. */
    public static void setLoaded(Set<String> modIds) {
        instance = new ModList(modIds);
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
