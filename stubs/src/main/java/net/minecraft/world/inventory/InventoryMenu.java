// Stand-in for Minecraft 1.21.1: the player's own inventory menu; slot i is inventory slot i.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) addSlot(new Slot(inventory, slot, 0, 0));
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
