// Stand-in for Minecraft 1.21.1: draws block entities.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
