// Stand-in for Minecraft 1.21.1: a player's inventory: 36 item slots (hotbar 0-8), armour, offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private static final int SELECTION_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Items, then armour, then offhand. */
    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < items.size()) return items.get(slot);
        slot -= items.size();
        return slot < armor.size() ? armor.get(slot) : offhand.get(slot - armor.size());
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) {
            items.set(slot, stack);
        } else if (slot - items.size() < armor.size()) {
            armor.set(slot - items.size(), stack);
        } else {
            offhand.set(slot - items.size() - armor.size(), stack);
        }
    }

    /** The selected slot, the offhand (as 40) or the first item slot where the stack can merge; -1 when none. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(offhand.get(0), stack)) return 40;
        for (int slot = 0; slot < items.size(); slot++) {
            if (hasRemainingSpaceForItem(items.get(slot), stack)) return slot;
        }
        return -1;
    }

    private static boolean hasRemainingSpaceForItem(ItemStack held, ItemStack stack) {
        return !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.isStackable() && held.getCount() < held.getMaxStackSize();
    }

    public int getFreeSlot() {
        for (int slot = 0; slot < items.size(); slot++) if (items.get(slot).isEmpty()) return slot;
        return -1;
    }

    /** Merges the stack into the inventory, shrinking it; whether all of it fit. */
    public boolean add(ItemStack stack) {
        // When the stack does not all fit, this keeps the rest and returns false even for a player
        // with infinite materials; the game empties the stack and returns true for such a player.
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot >= 0) {
                ItemStack held = getItem(slot);
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            } else if ((slot = getFreeSlot()) >= 0) {
                items.set(slot, stack.copy());
                stack.setCount(0);
            } else {
                return false;
            }
        }
        return true;
    }

    /** Adds the stack, dropping what does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) player.drop(stack, false);
    }

    /**
     * Does nothing here, while the game's inventory counts each change.
     */
    @Override
    public void setChanged() {
    }
}
