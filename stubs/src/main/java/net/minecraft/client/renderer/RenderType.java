// Stand-in for Minecraft 1.21.1: a render type, by name.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType GUI_OVERLAY = new RenderType("gui_overlay");

    public static RenderType guiOverlay() {
        return GUI_OVERLAY;
    }
}
