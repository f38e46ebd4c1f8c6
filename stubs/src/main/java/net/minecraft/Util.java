// Stand-in for Minecraft 1.21.1: utilities.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {
    }

    /** "type.namespace.path", e.g. quality.quality_api.gold. */
    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
