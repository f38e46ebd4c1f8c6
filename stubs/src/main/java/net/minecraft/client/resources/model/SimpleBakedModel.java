// Stand-in for Minecraft 1.21.1: a plain baked model, known by the model it was baked from.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;

public record SimpleBakedModel(ModelResourceLocation location) implements BakedModel {
    @Override
    public ItemOverrides getOverrides() {
        return ItemOverrides.EMPTY;
    }
}
