/*
 * Wraps the roll of cutting board results inside processStoredItemUsingTool's lambda. Each rolled
 * output goes through StationQuality.decide, using the board's level and position with the stored
 * item as the only ingredient. Each decided output then goes through StationQuality.taken for the
 * player using the tool. The list from the recipe is what the lambda gets back.
 */
package net.solnomex.quality_api.mixin.farmersdelight;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;
import net.solnomex.quality_api.craft.StationQuality;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import vectorwing.farmersdelight.common.block.entity.CuttingBoardBlockEntity;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;

/**
 * Cutting board: each rolled result gets its quality decided from the stored item and
 * is then handled as taken by the cutting player.
 */
@Mixin(CuttingBoardBlockEntity.class)
public class CuttingBoardBlockEntityMixin {

    /**
     * The lambda is matched by its method name, and argsOnly captures the Player parameter of that
     * lambda.
     */
    @WrapOperation(method = "lambda$processStoredItemUsingTool$2",
            at = @At(value = "INVOKE",
                    target = "Lvectorwing/farmersdelight/common/crafting/CuttingBoardRecipe;rollResults(Lnet/minecraft/util/RandomSource;ILnet/neoforged/neoforge/items/wrapper/RecipeWrapper;)Ljava/util/List;"))
    private List<ItemStack> quality_api$decideCutQuality(CuttingBoardRecipe recipe, RandomSource random, int fortune,
                                                         RecipeWrapper input, Operation<List<ItemStack>> original,
                                                         @Local(argsOnly = true) Player player) {
        CuttingBoardBlockEntity cuttingBoard = (CuttingBoardBlockEntity) (Object) this;
        // A one-element list holding the stored item, which is the only ingredient decide sees for
        // every output.
        List<ItemStack> ingredients = List.of(cuttingBoard.getStoredItem());
        // Fortune and randomness reach the recipe unchanged, so the count and kinds of results are
        // the recipe's own.
        List<ItemStack> outputs = original.call(recipe, random, fortune, input);
        for (ItemStack output : outputs) {
            // The values returned by decide and taken are discarded and the original list is
            // returned. Only changes these calls make to each output stack in place carry through.
            StationQuality.taken(player, StationQuality.decide(
                    cuttingBoard.getLevel(), cuttingBoard.getBlockPos(), ingredients, output));
        }
        return outputs;
    }
}
