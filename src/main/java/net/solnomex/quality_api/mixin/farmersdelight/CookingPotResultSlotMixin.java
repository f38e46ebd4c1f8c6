/*
 * Hooks the cooking pot's result slot the same way as the furnace result slot. The stack returned
 * by remove, and the item still in the slot when a swap happens, both go through
 * StationQuality.taken for the slot's player. Pickup is refused whenever notMergingOntoCarried
 * returns false.
 */
package net.solnomex.quality_api.mixin.farmersdelight;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.solnomex.quality_api.craft.StationQuality;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import vectorwing.farmersdelight.common.block.entity.container.CookingPotResultSlot;

@Mixin(CookingPotResultSlot.class)
public abstract class CookingPotResultSlotMixin extends SlotItemHandler {

    /**
     * The player bound to the slot; quality is decided for this player, not the one passed to
     * mayPickup.
     */
    @Shadow @Final private Player player;

    /**
     * Exists only to satisfy the SlotItemHandler superclass constructor; mixin classes are never
     * instantiated themselves.
     */
    private CookingPotResultSlotMixin(IItemHandler handler, int slot, int x, int y) {
        super(handler, slot, x, y);
    }

    @ModifyReturnValue(method = "remove", at = @At("RETURN"))
    private ItemStack quality_api$decideTakenMealQuality(ItemStack taken) {
        // Runs on the stack remove hands back, so what the player receives is the stack that taken
        // returns.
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
        // return value is ignored, so only changes taken makes to that stack in place carry
        // through.
        StationQuality.taken(player, getItem());
        super.onSwapCraft(count);
    }
}
