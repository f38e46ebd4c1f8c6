package net.solnomex.quality_api.stack;

import com.google.common.base.Suppliers;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.network.PacketDistributor;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side presentation of Quality Stacks:
 *
 * <ul>
 *   <li>Held/rendered: the Quality Stack is drawn as its template item, using that item's model, tint and
 *       custom renderer.</li>
 *   <li>Inventory display: the pool's total count plus a tier-coloured bar on the slot, and a tier row in the
 *       tooltip.</li>
 *   <li>Interaction: scrolling the mouse wheel over a Quality Stack selects a neighbouring tier.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "quality_api", value = Dist.CLIENT)
public final class QualityStackClient {

    /** The Quality Stack's inventory model, wrapped so it resolves to the template item's model. */
    private static final ModelResourceLocation QUALITY_STACK_MODEL = ModelResourceLocation.inventory(QualityAPI.id("quality_stack"));

    /**
     * -1 is the item-colour value for "no tint".
     */
    private static final int NO_TINT = -1;

    // Amount-display geometry (vanilla stack-count anchor), in pixels
    /** Right-edge x of the amount display. */
    private static final int COUNT_RIGHT_EDGE = 17;
    /** Top y of the amount-display row. */
    private static final int COUNT_TOP = 9;

    /** Z-offset the decoration draws are lifted by so they sit above the item. */
    private static final float OVERLAY_LAYER = 200f;
    // Colours — RGB, made opaque with OPAQUE where a fill needs it
    private static final int WHITE = 0xFFFFFF;
    /** Tier colour for an item with no quality on file. */
    private static final int PLAIN_COLOR = 0xAAAAAA;
    /** Colour of the bar's track, drawn opaque. */
    private static final int BAR_BACKGROUND_COLOR = 0x000000;
    /**
     * ORed onto an RGB value for full alpha: OPAQUE | PLAIN_COLOR is 0xFFAAAAAA.
     */
    private static final int OPAQUE = 0xFF000000;

    // Tier-bar segments on the slot item's pixel grid
    /** Bar offset from the slot's top-left corner. */
    private static final int BAR_LEFT = 2;
    /**
     * The track is 2 pixels tall and segments 1, so a dark line stays visible under the segments.
     * At 13 wide from offset 2, the bar spans x+2 to x+15.
     */
    private static final int BAR_TOP = 1;
    private static final int BAR_WIDTH = 13;
    private static final int BAR_HEIGHT = 1;
    private static final int BAR_BACKGROUND_HEIGHT = 2;

    /** Memoized: creating the renderer grabs the client's dispatcher, which must exist first. */
    private static final Supplier<BlockEntityWithoutLevelRenderer> HELD_ITEM_RENDERER = Suppliers.memoize(HeldItemRenderer::new);

    // Wheel state: accumulated fraction of a detent, plus the slot it belongs to
    /** Fractional mouse-wheel detents carried between scroll events, so high-resolution wheels accumulate smoothly. */
    private static double unusedScroll;
    /** The slot the fraction belongs to. */
    private static Slot lastScrolledSlot;

    private QualityStackClient() {}

    // Rendering — the hand draws the template item

    /** Wrap the Quality Stack model so it resolves to the template item's model. */
    @SubscribeEvent
    static void drawAsHeldItem(final ModelEvent.ModifyBakingResult event) {
        // The model is wrapped only if it was baked; an absent entry stays absent.
        event.getModels().computeIfPresent(QUALITY_STACK_MODEL, (location, model) -> new HeldItemModel(model));
    }

    /** Tint the Quality Stack with its template item's colours. */
    @SubscribeEvent
    static void tintAsHeldItem(final RegisterColorHandlersEvent.Item event) {
        final ItemColors itemColors = event.getItemColors();
        event.register((stack, tintIndex) -> {
            final QualityStackContents contents = QualityStacks.contents(stack);
            // Same tint index, passed to the template, so layered tints follow the template item.
            return contents == null ? NO_TINT : itemColors.getColor(contents.template(), tintIndex);
        }, QualityAPI.QUALITY_STACK.get());
    }

    /** Hand custom rendering to the template item's own renderer. */
    @SubscribeEvent
    static void drawCustomRenderedHeldItems(final RegisterClientExtensionsEvent event) {
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Every call returns the one shared, lazily created renderer.
                return HELD_ITEM_RENDERER.get();
            }
        }, QualityAPI.QUALITY_STACK.get());
    }

    /** Draw the pool's total count and the tier bar on Quality Stacks in slots. */
    @SubscribeEvent
    static void drawCountAndTierBar(final RegisterItemDecorationsEvent event) {
        event.register(QualityAPI.QUALITY_STACK.get(), QualityStackClient::drawCountAndTierBar);
    }

    /** Show the tier row in the inventory tooltip. */
    @SubscribeEvent
    static void showTierRowInTooltip(final RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(QualityStackTooltip.class, TierRow::new);
    }

    /**
     * Wheel-select a Quality Stack's tier: scroll over a modifiable slot holding at least two tiers without
     * carrying anything. The selection is sent to the server as a {@link SelectQualityStackTierPayload}, except
     * in the creative inventory.
     */
    @SubscribeEvent
    static void scrollToSelectTier(final ScreenEvent.MouseScrolled.Pre event) {
        // Only container screens, and only with nothing on the cursor.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)
                || !screen.getMenu().getCarried().isEmpty()) return; // only with an empty cursor

        final Player player = Minecraft.getInstance().player;
        final Slot hovered = screen.getSlotUnderMouse();
        if (player == null || player.isSpectator()) return;
        if (hovered == null || !hovered.allowModification(player)) return; // un-movable = un-selectable

        final QualityStackContents contents = QualityStacks.contents(hovered.getItem());
        if (contents == null || contents.entries().size() < 2) return; // fewer than two tiers: let vanilla handle it

        // Cancelled before accumulating, so even a sub-detent scroll never reaches the screen.
        event.setCanceled(true);

        // Slots compare by reference. A new slot clears the fraction left from the previous one.
        if (hovered != lastScrolledSlot) {
            lastScrolledSlot = hovered;
            unusedScroll = 0;
        }
        unusedScroll += event.getScrollDeltaY();
        // The cast truncates toward zero: 0.4 three times makes 1.2, giving 1 notch and keeping
        // 0.2. A delta of -1.5 gives -1 and keeps -0.5.
        final int wholeNotches = (int) unusedScroll;
        if (wholeNotches == 0) return;
        unusedScroll -= wholeNotches;

        // Step one neighbour against the wheel direction.
        final QualityStackContents.Entry selected =
                QualityStacks.selectNeighbour(hovered.getItem(), -Integer.signum(wholeNotches));
        // Nothing is sent when no neighbour was selected or the screen is the creative inventory.
        if (selected == null || screen instanceof CreativeModeInventoryScreen) return;

        // Container id and slot index let the server find the same slot.
        PacketDistributor.sendToServer(
                new SelectQualityStackTierPayload(screen.getMenu().containerId, hovered.index, new QualityStackSelection(selected.tier())));
    }

    private static boolean drawCountAndTierBar(final GuiGraphics graphics, final Font font, final ItemStack stack, final int x, final int y) {
        final QualityStackContents contents = QualityStacks.contents(stack);
        if (contents == null) return false;

        // Shows the pool total, not the item stack's own count.
        final String total = String.valueOf(contents.total());
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, OVERLAY_LAYER);
        // Right-aligned at x+17: text 18 pixels wide starts at x-1.
        graphics.drawString(font, total, x + COUNT_RIGHT_EDGE - font.width(total), y + COUNT_TOP, WHITE, true);
        drawTierBar(graphics, contents, x + BAR_LEFT, y + BAR_TOP);
        graphics.pose().popPose();
        return false;
    }

    // Inventory display — the tier bar

    /**
     * A black track, then one segment per tier, best first. Each segment ends where that tier's cumulative share
     * of capacity puts it; a segment that rounds to zero still paints one column while room remains.
     */
    private static void drawTierBar(final GuiGraphics graphics, final QualityStackContents contents, final int left, final int top) {
        // Track is drawn first, full width, so the empty remainder of capacity shows black.
        graphics.fill(RenderType.guiOverlay(), left, top, left + BAR_WIDTH, top + BAR_BACKGROUND_HEIGHT, OPAQUE | BAR_BACKGROUND_COLOR);
        int countSoFar = 0;
        int segmentStart = 0;
        for (final QualityStackContents.Entry entry : contents.entriesBestFirst()) {
            countSoFar += entry.count();
            // Integer division floors; capacity must be positive. With capacity 64 and counts 2
            // then 30: the first end is max(0, 1) = 1, the second 13*32/64 = 6. Once the bar is
            // full, the min keeps every end at 13, so later segments are skipped.
            final int segmentEnd = Math.min(Math.max(BAR_WIDTH * countSoFar / contents.capacity(), segmentStart + 1), BAR_WIDTH);
            if (segmentEnd > segmentStart) {
                graphics.fill(RenderType.guiOverlay(), left + segmentStart, top, left + segmentEnd, top + BAR_HEIGHT, OPAQUE | colorOf(entry.tier()));
            }
            segmentStart = segmentEnd;
        }
    }

    /** The tier's quality colour, or a neutral grey when there is no quality for it. */
    private static int colorOf(final Optional<ResourceLocation> tier) {
        // Tiers absent or unknown to Qualities both get PLAIN_COLOR.
        return tier.flatMap(Qualities::get)
                .map(quality -> quality.color().getValue())
                .orElse(PLAIN_COLOR);
    }

    // Tooltip display

    /**
     * Tooltip rendering of one pool: one cell per tier stack, best first, with the next-out cell highlighted and
     * the tier colour as an opaque line under each cell.
     */
    private record TierRow(QualityStackTooltip tooltip) implements ClientTooltipComponent {
        private static final int CELL_SIZE = 18;
        /**
         * An inset of 1 on each side centres the 16-pixel icon in the 18-pixel cell.
         */
        private static final int ICON_INSET = 1;
        private static final int UNDERLINE_HEIGHT = 1;
        private static final int BOTTOM_MARGIN = 2;
        /** The next-out highlight: a translucent white wash over the cell. */
        private static final int NEXT_OUT_HIGHLIGHT_COLOR = 0x80FFFFFF;

        @Override
        public int getHeight() {
            // 18 + 1 + 2 = 21 pixels.
            return CELL_SIZE + UNDERLINE_HEIGHT + BOTTOM_MARGIN;
        }

        @Override
        public int getWidth(final Font font) {
            return CELL_SIZE * tooltip.tierStacksBestFirst().size();
        }

        @Override
        public void renderImage(final Font font, final int x, final int y, final GuiGraphics graphics) {
            final List<ItemStack> tierStacks = tooltip.tierStacksBestFirst();
            for (int index = 0; index < tierStacks.size(); index++) {
                final ItemStack tierStack = tierStacks.get(index);
                final int cellLeft = x + index * CELL_SIZE;
                if (index == tooltip.nextOutIndex()) {
                    graphics.fill(cellLeft, y, cellLeft + CELL_SIZE, y + CELL_SIZE, NEXT_OUT_HIGHLIGHT_COLOR);
                }
                graphics.renderItem(tierStack, cellLeft + ICON_INSET, y + ICON_INSET);
                // Passing the count as text makes it show even for a count of 1, which vanilla
                // otherwise hides.
                graphics.renderItemDecorations(font, tierStack, cellLeft + ICON_INSET, y + ICON_INSET,
                        String.valueOf(tierStack.getCount()));
                final int underlineTop = y + CELL_SIZE;
                // The underline is inset like the icon, so it spans the icon's 16 pixels.
                graphics.fill(cellLeft + ICON_INSET, underlineTop, cellLeft + CELL_SIZE - ICON_INSET, underlineTop + UNDERLINE_HEIGHT,
                        OPAQUE | colorOf(QualityStacks.tierOf(tierStack)));
            }
        }
    }

    // The held-item model

    /** Dynamic substitution: the overrides resolve to the template item's model. */
    private static final class HeldItemModel extends BakedModelWrapper<BakedModel> {
        private final ItemOverrides heldItemOverrides = new ItemOverrides() {
            @Override
            public BakedModel resolve(final BakedModel model, final ItemStack stack, @Nullable final ClientLevel level, @Nullable final LivingEntity entity, final int seed) {
                final QualityStackContents contents = QualityStacks.contents(stack);
                // originalModel is the wrapped Quality Stack model.
                if (contents == null) return originalModel; // no contents: keep the original model

                // Resolving through the item renderer applies the template's own overrides too.
                return Minecraft.getInstance().getItemRenderer().getModel(contents.template(), level, entity, seed);
            }
        };

        private HeldItemModel(final BakedModel originalModel) {
            super(originalModel);
        }

        @Override
        public ItemOverrides getOverrides() {
            return heldItemOverrides;
        }
    }

    // The held-item renderer

    /** Renderer delegating to the template item's own custom renderer. */
    private static final class HeldItemRenderer extends BlockEntityWithoutLevelRenderer {
        private HeldItemRenderer() {
            // Needs the client's dispatcher and entity models; hence the memoized construction.
            super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        }

        @Override
        public void renderByItem(final ItemStack stack, final ItemDisplayContext displayContext, final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight, final int packedOverlay) {
            final QualityStackContents contents = QualityStacks.contents(stack);
            if (contents == null) return; // no contents: nothing drawn
            final ItemStack heldItem = contents.template();
            // Uses the template item's renderer, with the template stack in place of the Quality
            // Stack.
            IClientItemExtensions.of(heldItem).getCustomRenderer()
                    .renderByItem(heldItem, displayContext, poseStack, buffer, packedLight, packedOverlay);
        }
    }
}
