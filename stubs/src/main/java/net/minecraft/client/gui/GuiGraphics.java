// Stand-in for Minecraft 1.21.1: GUI drawing. Nothing is drawn; each call is kept as a line of text, so a run can show what was drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> log = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /** The draw calls so far. */
    public List<String> log() {
        return log;
    }

    private void add(String line) {
        log.add(line + " z=" + pose.z());
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        add(String.format("text '%s' at %d,%d color %06X%s", text, x, y, color & 0xFFFFFF, dropShadow ? " shadow" : ""));
        return x + font.width(text);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        // The corners are logged as passed, without the min/max swap that Minecraft applies.
        add(String.format("fill %d,%d to %d,%d color %08X", minX, minY, maxX, maxY, color));
    }

    public void fill(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) {
        add(String.format("fill %d,%d to %d,%d color %08X on %s", minX, minY, maxX, maxY, color, renderType.name()));
    }

    public void setColor(float red, float green, float blue, float alpha) {
        add(String.format("color %.3f %.3f %.3f %.3f", red, green, blue, alpha));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        add(String.format("sprite %s at %d,%d size %dx%d", sprite, x, y, width, height));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        add(String.format("item %s at %d,%d", stack, x, y));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    /** The count (or the given text), then every decorator registered for the item, as NeoForge does. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.isEmpty()) return;
        // Unlike Minecraft, no durability bar or cooldown overlay is drawn here, only the count
        // text and the registered decorators.
        if (stack.getCount() != 1 || text != null) add(String.format("count '%s' at %d,%d", text == null ? String.valueOf(stack.getCount()) : text, x, y));
        RegisterItemDecorationsEvent.decorators(stack.getItem()).forEach(decorator -> decorator.render(this, font, stack, x, y));
    }
}
