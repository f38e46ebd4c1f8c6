/*
 * Hooks the furnace result slot so that output leaving it, whether by a normal removal or by a
 * swap, goes through StationQuality.taken for the slot's player. Pickup is also refused whenever
 * StationQuality.notMergingOntoCarried returns false.
 */
package net.solnomex.quality_api.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.craft.StationQuality;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Decides the quality of furnace output when the player takes it from the result slot.
 */
@Mixin(FurnaceResultSlot.class)
public abstract class FurnaceResultSlotMixin extends Slot {

    /**
     * The player bound to the slot; quality is decided for this player, not the one passed to
     * mayPickup.
     */
    @Shadow @Final private Player player;

    /**
     * Exists only to satisfy the Slot superclass constructor; mixin classes are never instantiated
     * themselves.
     */
    private FurnaceResultSlotMixin(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @ModifyReturnValue(method = "remove", at = @At("RETURN"))
    private ItemStack quality_api$decideTakenQuality(ItemStack taken) {
        // Runs on the stack that remove hands back, so what the player receives is the stack that
        // taken returns.
        return StationQuality.taken(player, taken);
    }

    @Override
    public boolean mayPickup(Player player) {
        // Evaluated first, so super.mayPickup is not consulted when notMergingOntoCarried refuses.
        return StationQuality.notMergingOntoCarried(player) && super.mayPickup(player);
    }

    @Override
    protected void onSwapCraft(int count) {
        // Passes the item still in the slot to taken before the superclass swap handling runs. The
        // returned stack is ignored, so only changes taken makes to that stack in place carry
        // through.
        StationQuality.taken(player, getItem());
        super.onSwapCraft(count);
    }
}
