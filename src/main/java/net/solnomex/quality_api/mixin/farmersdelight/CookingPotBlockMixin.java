/*
 * Wraps the pot block's call to useHeldItemOnMeal inside useItemOn, so the meal a player gets by
 * using a held container on the pot goes through StationQuality.taken for that player.
 */
package net.solnomex.quality_api.mixin.farmersdelight;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.craft.StationQuality;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import vectorwing.farmersdelight.common.block.CookingPotBlock;
import vectorwing.farmersdelight.common.block.entity.CookingPotBlockEntity;

/**
 * Decides the quality of a meal the player serves from the pot with a held container.
 */
@Mixin(CookingPotBlock.class)
public class CookingPotBlockMixin {

    /**
     * argsOnly captures the Player parameter of useItemOn itself. original.call runs first, so
     * taken receives the served stack, and useItemOn continues with whatever taken returns in its
     * place.
     */
    @WrapOperation(method = "useItemOn", at = @At(value = "INVOKE",
            target = "Lvectorwing/farmersdelight/common/block/entity/CookingPotBlockEntity;useHeldItemOnMeal(Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack quality_api$decideServedMealQuality(CookingPotBlockEntity cookingPot, ItemStack container,
                                                          Operation<ItemStack> original, @Local(argsOnly = true) Player player) {
        return StationQuality.taken(player, original.call(cookingPot, container));
    }
}
