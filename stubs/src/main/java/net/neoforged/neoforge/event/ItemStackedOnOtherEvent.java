// Stand-in for NeoForge 21.1: posted when a menu click puts the cursor stack onto a slot's stack; cancelling replaces the vanilla handling.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemStackedOnOtherEvent extends Event implements ICancellableEvent {
    private final ItemStack carriedItem;
    private final Slot slot;
    private final ClickAction clickAction;
    private final Player player;
    private final SlotAccess carriedSlotAccess;

    /**
     * The stacked-on stack is dropped, so unlike NeoForge's event there is no getter for it.
     */
    public ItemStackedOnOtherEvent(ItemStack carriedItem, ItemStack stackedOnItem, Slot slot, ClickAction clickAction, Player player, SlotAccess carriedSlotAccess) {
        this.carriedItem = carriedItem;
        this.slot = slot;
        this.clickAction = clickAction;
        this.player = player;
        this.carriedSlotAccess = carriedSlotAccess;
    }

    public ItemStack getCarriedItem() {
        return carriedItem;
    }

    public Slot getSlot() {
        return slot;
    }

    public ClickAction getClickAction() {
        return clickAction;
    }

    public Player getPlayer() {
        return player;
    }

    public SlotAccess getCarriedSlotAccess() {
        return carriedSlotAccess;
    }
}
