// Stand-in for Minecraft 1.21.1: a fixed number of stack slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * The game's Container gives removeItem no default body.
     */
    default ItemStack removeItem(int slot, int amount) {
        ItemStack held = getItem(slot);
        ItemStack taken = held.isEmpty() || amount <= 0 ? ItemStack.EMPTY : held.split(amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    default int getMaxStackSize() {
        return 99;
    }

    default void setChanged() {
    }
}
