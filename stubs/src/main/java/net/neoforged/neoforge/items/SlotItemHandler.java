// Stand-in for NeoForge 21.1: a menu slot over an item handler slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int handlerSlot;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.itemHandler = itemHandler;
        this.handlerSlot = index;
    }

    /**
     * Only getItem reaches the handler here, while NeoForge also routes set to it.
     */
    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(handlerSlot);
    }
}
