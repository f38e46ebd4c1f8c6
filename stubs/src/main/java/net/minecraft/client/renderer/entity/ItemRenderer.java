// Stand-in for Minecraft 1.21.1: finds an item's baked model and custom renderer.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private BlockEntityWithoutLevelRenderer blockEntityRenderer;

    /** Takes the baked models once model baking is done. */
    public void setModels(Map<ModelResourceLocation, BakedModel> baked) {
        models.clear();
        models.putAll(baked);
    }

    /** The item's inventory model, resolved through its overrides; null before models are baked. */
    @Nullable
    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        BakedModel model = models.get(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        // An unknown item, or any item before setModels, gives null here, while Minecraft falls
        // back to its missing model instead.
        return model == null ? null : model.getOverrides().resolve(model, stack, level instanceof ClientLevel client ? client : null, entity, seed);
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        if (blockEntityRenderer == null) {
            blockEntityRenderer = new BlockEntityWithoutLevelRenderer(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        }
        return blockEntityRenderer;
    }
}
