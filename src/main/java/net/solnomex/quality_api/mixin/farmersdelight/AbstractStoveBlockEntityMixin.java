/*
 * Wraps the stove block entity's item spawning in cookAndOutputItems so a cooked result goes
 * through StationQuality.decide before it enters the world. The stove's level and position and the
 * recipe's single input feed that decision, and spawn position and motion pass through unchanged.
 */
package net.solnomex.quality_api.mixin.farmersdelight;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.solnomex.quality_api.craft.StationQuality;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import vectorwing.farmersdelight.common.block.entity.AbstractStoveBlockEntity;

/**
 * Stove output: the quality of a cooked item is decided from its single ingredient. An
 * item that comes out identical to its input was not cooked and passes through untouched.
 */
@Mixin(AbstractStoveBlockEntity.class)
public class AbstractStoveBlockEntityMixin {

    @WrapOperation(method = "cookAndOutputItems",
            at = @At(value = "INVOKE",
                    target = "Lvectorwing/farmersdelight/common/utility/ItemUtils;spawnItemEntity(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;DDDDDD)V"))
    private void quality_api$decideStoveQuality(Level level, ItemStack stack, double x, double y, double z,
                                                double xMot, double yMot, double zMot,
                                                Operation<Void> original, @Local SingleRecipeInput input) {
        // Example: raw food going in and the same item with the same components coming out counts
        // as a failed cook. That stack is spawned as is and never reaches decide.
        boolean failedCook = ItemStack.isSameItemSameComponents(stack, input.item());
        original.call(level,
                failedCook ? stack : StationQuality.decide(level, ((AbstractStoveBlockEntity) (Object) this).getBlockPos(), input, stack),
                x, y, z, xMot, yMot, zMot);
    }
}
