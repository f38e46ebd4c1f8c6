package net.solnomex.quality_api.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.QualityFoodEatenEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Eating food with a quality: the player gets the properties with the quality's food effects applied. A quality
 * stack gets here too, through the single item it eats.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {

    @ModifyVariable(method = "eat", at = @At("HEAD"), argsOnly = true)
    private FoodProperties quality_api$applyQualityFoodEffects(FoodProperties original, @Local(argsOnly = true) ItemStack food) {
        FoodProperties applied = Qualities.applyFoodEffects(food, original);
        // Listeners are told on the server only, and only for food that carries a quality.
        if ((Object) this instanceof ServerPlayer player) {
            Qualities.getId(food).ifPresent(quality ->
                    NeoForge.EVENT_BUS.post(new QualityFoodEatenEvent(player, food, quality, original, applied)));
        }
        return applied;
    }
}
