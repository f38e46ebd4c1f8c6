// Stand-in for Minecraft 1.21.1: buffers to draw into.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
