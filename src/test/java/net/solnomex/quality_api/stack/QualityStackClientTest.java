/*
 * Checks quality stacks on the client: the scroll wheel over a hovered slot picks the next-out
 * tier and the server checks each selection payload, and the stack renders as its template item
 * with a count, a bar and a tooltip row of its entries. pool() builds the same two-entry stack for
 * both tests.
 */
package net.solnomex.quality_api.stack;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.solnomex.quality_api.ModTest;
import net.solnomex.quality_api.api.Qualities;
import org.junit.jupiter.api.Test;

/** Quality stacks on the client: wheel tier selection, drawn as the template. */
class QualityStackClientTest extends ModTest {
    static final Minecraft MC = Minecraft.getInstance();

    /** Three great breads pooled with two plain ones. */
    static ItemStack pool() {
        ItemStack great = new ItemStack(Items.BREAD, 3);
        Qualities.apply(great, id("great"));
        // Yields two entries: 3 great and 2 with no tier.
        return QualityStacks.poolIntoNewQualityStack(great, new ItemStack(Items.BREAD, 2));
    }

    @Test
    void wheelSelectsTierAndServerChecksIt() {
        Player player = MC.player;
        Slot slot = player.inventoryMenu.getSlot(9);
        slot.set(pool());
        // The instance initializer sets hoveredSlot, which the scroll handling reads.
        var screen = new AbstractContainerScreen<InventoryMenu>(player.inventoryMenu, player.getInventory(), Component.empty()) {{ hoveredSlot = slot; }};
        try {
            // Every scroll over the stack is cancelled, and -1 leaves the untiered entry selected.
            assertTrue(NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, -1)).isCanceled());
            assertEquals(Optional.empty(), QualityStacks.nextOut(slot.getItem()).tier());
            // Each 0.4 step is cancelled, but the selection moves to great only after the third.
            for (int notch = 0; notch < 3; notch++) {
                assertEquals(Optional.empty(), QualityStacks.nextOut(slot.getItem()).tier());
                assertTrue(NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, 0.4)).isCanceled());
            }
            assertEquals(Optional.of(id("great")), QualityStacks.nextOut(slot.getItem()).tier());
            // Refused: fine is not in the pool, container id 1 is not the inventory menu's 0, and
            // slot 99 is out of range; each leaves great selected.
            for (SelectQualityStackTierPayload refused : List.of(new SelectQualityStackTierPayload(0, 9, new QualityStackSelection(Optional.of(id("fine")))),
                    new SelectQualityStackTierPayload(1, 9, new QualityStackSelection(Optional.empty())), new SelectQualityStackTierPayload(0, 99, new QualityStackSelection(Optional.empty())))) {
                PacketDistributor.sendToServer(refused);
                assertEquals(Optional.of(id("great")), QualityStacks.nextOut(slot.getItem()).tier());
            }
            PacketDistributor.sendToServer(new SelectQualityStackTierPayload(0, 9, new QualityStackSelection(Optional.empty())));
            assertEquals(Optional.empty(), QualityStacks.nextOut(slot.getItem()).tier());
        } finally {
            // Empties the player's slot so later tests don't find the pool there.
            slot.set(ItemStack.EMPTY);
        }
    }

    @Test
    void drawnAsTemplate() {
        ItemStack stack = pool();
        // The pool uses plain bread's model.
        assertEquals(MC.getItemRenderer().getModel(new ItemStack(Items.BREAD), null, null, 0), MC.getItemRenderer().getModel(stack, null, null, 0));
        // Tint index 7 only, so bread elsewhere stays untinted.
        MC.getItemColors().register((template, tint) -> tint == 7 ? 0x123456 : -1, Items.BREAD);
        // Colours are asked for with the template, so bread's own provider applies.
        assertEquals(0x123456, MC.getItemColors().getColor(stack, 7));
        Font font = new Font();
        GuiGraphics graphics = new GuiGraphics();
        graphics.renderItemDecorations(font, stack, 0, 0);
        // Count 5, then a black bar from x 2 to 15, then a one-pixel segment per entry.
        assertEquals(List.of("text '5' at 11,9 color FFFFFF shadow z=200.0", "fill 2,1 to 15,3 color FF000000 on gui_overlay z=200.0",
                "fill 2,1 to 3,2 color FF5555FF on gui_overlay z=200.0", "fill 3,1 to 4,2 color FFAAAAAA on gui_overlay z=200.0"), graphics.log());
        // Clears the selection so the untiered entry is next out.
        QualityStacks.select(stack, Optional.empty());
        ClientTooltipComponent row = ClientTooltipComponent.create(stack.getItem().getTooltipImage(stack).orElseThrow());
        // Two 18-pixel cells, one per entry.
        assertEquals(36, row.getWidth(font));
        graphics = new GuiGraphics();
        row.renderImage(font, 0, 0, graphics);
        // The first cell draws 3 bread with count, marker and underline; the next-out entry's cell
        // gets a full-cell fill first.
        assertEquals(List.of("item 3 minecraft:bread at 1,1 z=0.0", "count '3' at 1,1 z=0.0", "color 0.333 0.333 1.000 1.000 z=200.0",
                "sprite quality_api:quality_marker at 1,1 size 5x5 z=200.0", "color 1.000 1.000 1.000 1.000 z=200.0", "fill 1,18 to 17,19 color FF5555FF z=0.0",
                "fill 18,0 to 36,18 color 80FFFFFF z=0.0", "item 2 minecraft:bread at 19,1 z=0.0", "count '2' at 19,1 z=0.0", "fill 19,18 to 35,19 color FFAAAAAA z=0.0"), graphics.log());
    }
}
