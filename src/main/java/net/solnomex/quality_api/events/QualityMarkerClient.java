package net.solnomex.quality_api.events;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.quality.Quality;
import net.solnomex.quality_api.quality.Snapshot;

/**
 * Draws a small marker, tinted with the tier's color, in the top-left corner of every item stack
 * that has a known quality tier. Nothing is drawn when the marker is turned off in the config or
 * the tier is {@link Config#isTierHidden hidden}.
 */
@EventBusSubscriber(modid = "quality_api", value = Dist.CLIENT)
public final class QualityMarkerClient {
    private static final ResourceLocation MARKER_SPRITE = QualityAPI.id("quality_marker");
    /**
     * The marker is 5×5 pixels inside the 16×16 item slot.
     */
    private static final int MARKER_SIZE = 5;
    private static final int MARKER_LEFT = 0;
    private static final int MARKER_TOP = 0;
    /** Z offset so the marker draws above the item. */
    private static final float OVERLAY_LAYER = 200.0F;

    private QualityMarkerClient() {}
    
    @SubscribeEvent
    static void markEveryItemWithItsTier(RegisterItemDecorationsEvent event) {
        // Every item except the quality stack item gets the decorator.
        for (Item item : BuiltInRegistries.ITEM) {
            // The quality stack item never gets a marker.
            if (item != QualityAPI.QUALITY_STACK.get()) {
                event.register(item, QualityMarkerClient::drawTierStar);
            }
        }
    }

    private static boolean drawTierStar(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        ResourceLocation tier = stack.get(QualityAPI.QUALITY.get());
        if (tier == null || !Config.SHOW_QUALITY_MARKER.get()) {
            return false;
        }
        // A tier missing from the current snapshot draws nothing.
        Quality quality = Snapshot.current().tiers().get(tier);
        if (quality == null || Config.isTierHidden(tier)) {
            return false;
        }
        // Push and pop keep the Z translation from leaking into other decorations.
        graphics.pose().pushPose();
        graphics.pose().translate(0.0F, 0.0F, OVERLAY_LAYER);
        drawMarker(graphics, x + MARKER_LEFT, y + MARKER_TOP, quality.color().getValue());
        // Restore the default color for later draws.
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        graphics.pose().popPose();
        return false;
    }

    private static void drawMarker(GuiGraphics graphics, int left, int top, int rgb) {
        // Any alpha bits in the color are ignored and alpha is forced to 1. For example, 0xFFAA00
        // gives a tint of (1.0, 0.667, 0.0).
        graphics.setColor(FastColor.ARGB32.red(rgb) / 255.0F, FastColor.ARGB32.green(rgb) / 255.0F,
                FastColor.ARGB32.blue(rgb) / 255.0F, 1.0F);
        graphics.blitSprite(MARKER_SPRITE, left, top, MARKER_SIZE, MARKER_SIZE);
    }
}
