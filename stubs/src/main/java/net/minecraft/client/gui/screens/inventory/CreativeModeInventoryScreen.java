// Stand-in for Minecraft 1.21.1: the creative inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(Player player) {
        // Minecraft uses an item-picker menu here, not inventoryMenu.
        super(player.inventoryMenu, player.getInventory(), Component.empty());
    }
}
