// Stand-in for NeoForge 21.1: client behaviour of an item, such as its custom renderer.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions registered for the stack's item, or the defaults. */
    static IClientItemExtensions of(ItemStack stack) {
        return RegisterClientExtensionsEvent.extensions(stack.getItem());
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer();
    }
}
