// Stand-in for Minecraft 1.21.1: a baked model, reduced to its overrides.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;

public interface BakedModel {
    ItemOverrides getOverrides();
}
