/*
 * Adds quality handling to the cooking pot block entity in two places. The recipe assembly calls
 * in canCook and processCooking are both wrapped so the meal goes through StationQuality.decide,
 * with the first six input slots as ingredients. Before the pot moves its meal (slot 6) into the
 * output (slot 8), or serves it with stored containers (slot 7), the hooks ask
 * StationQuality.poolsWithOutput. If the two pool, slot 8 is replaced with pooledOutput and the
 * pot's own method is cancelled. Otherwise the pot's method runs unchanged.
 */
package net.solnomex.quality_api.mixin.farmersdelight;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;
import net.solnomex.quality_api.craft.StationQuality;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vectorwing.farmersdelight.common.block.entity.CookingPotBlockEntity;
import vectorwing.farmersdelight.common.crafting.CookingPotRecipe;

/**
 * Cooking pot:
 * <ul>
 *   <li>the assembled meal's quality is decided from the six ingredient slots;</li>
 *   <li>when the meal (slot 6) pools with the output (slot 8) by quality, moving or
 *       serving it into the output is done here instead of by the pot.</li>
 * </ul>
 */
@Mixin(CookingPotBlockEntity.class)
public class CookingPotBlockEntityMixin {

    /**
     * The pot's inventory handler; the hooks below read slot 6 as the meal, 7 as containers and 8
     * as the output.
     */
    @Shadow @Final private ItemStackHandler inventory;

    /**
     * require = 2 makes loading fail unless both assemble calls are found, so each path gets a
     * decided meal.
     */
    @WrapOperation(method = {"canCook", "processCooking"}, require = 2,
            at = @At(value = "INVOKE", target = "Lvectorwing/farmersdelight/common/crafting/CookingPotRecipe;assemble(Lnet/neoforged/neoforge/items/wrapper/RecipeWrapper;Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack quality_api$decideMealQuality(CookingPotRecipe recipe, RecipeWrapper input,
                                                    HolderLookup.Provider registries, Operation<ItemStack> original) {
        // original.call runs first, so decide receives the assembled meal, and both canCook and
        // processCooking go on with the decided stack.
        return StationQuality.decide(quality_api$cookingPot().getLevel(),
                quality_api$cookingPot().getBlockPos(),
                quality_api$ingredientSlots(input),
                original.call(recipe, input, registries));
    }

    @Inject(method = "moveMealToOutput", at = @At("HEAD"), cancellable = true)
    private void quality_api$poolMealIntoOutputOfAnotherQuality(CallbackInfo ci) {
        ItemStack meal = inventory.getStackInSlot(6);
        // The budget is the whole meal count, so the entire meal may move when it pools with the
        // output.
        if (quality_api$poolIntoOutput(meal, meal.getCount())) ci.cancel();
    }

    @Inject(method = "useStoredContainersOnMeal", at = @At("HEAD"), cancellable = true)
    private void quality_api$poolServedMealIntoOutputOfAnotherQuality(CallbackInfo ci) {
        ItemStack meal = inventory.getStackInSlot(6);
        ItemStack containers = inventory.getStackInSlot(7);
        // Recorded before pooling; the shrink below uses the drop in meal count that pooledOutput
        // causes. Example: 5 meals and 3 valid containers give a budget of 3; if 3 move, meal
        // falls to 2 and containers shrink by 3.
        int servableBefore = meal.getCount();
        // At most one meal per stored container, and none if the containers don't fit the meal.
        int budget = quality_api$cookingPot().isContainerValid(containers)
                ? Math.min(servableBefore, containers.getCount())
                : 0;
        // When pooling does not apply, the pot's own serving method runs as usual.
        if (!quality_api$poolIntoOutput(meal, budget)) return;
        // One container is used up per meal moved into the output.
        containers.shrink(servableBefore - meal.getCount());
        // Cancelled only after the containers are charged, so the pot does not serve the same meal
        // a second time.
        ci.cancel();
    }

    @Unique
    private boolean quality_api$poolIntoOutput(ItemStack meal, int budget) {
        ItemStack output = inventory.getStackInSlot(8);
        // An empty meal or an output that does not pool returns false, leaving the pot's own
        // method to run.
        if (meal.isEmpty() || !StationQuality.poolsWithOutput(output, meal)) return false;
        // The pooled result replaces slot 8 as a whole through setStackInSlot.
        inventory.setStackInSlot(8, StationQuality.pooledOutput(output, meal, budget));
        return true;
    }

    @Unique
    private CookingPotBlockEntity quality_api$cookingPot() {
        return (CookingPotBlockEntity) (Object) this;
    }

    @Unique
    private static List<ItemStack> quality_api$ingredientSlots(RecipeWrapper input) {
        List<ItemStack> ingredients = new ArrayList<>(6);
        // Only slots 0 to 5 count as ingredients; the wrapper's meal, container and output slots
        // are left out.
        for (int slot = 0; slot < 6; slot++) ingredients.add(input.getItem(slot));
        return ingredients;
    }
}
