package net.solnomex.quality_api.mixin;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.solnomex.quality_api.events.QualityBreakEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps every damage of a stack in QualityBreakEvents' bookkeeping, so a stack broken before SilverLib is told
 * apart from one that breaks now.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    private static final String HURT_AND_BREAK = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Consumer;)V";

    /**
     * At HEAD, because the hit can change the stack's damage and broken marker.
     */
    @Inject(method = HURT_AND_BREAK, at = @At("HEAD"))
    private void quality_api$rememberIfBrokenBeforeSilverLib(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak, CallbackInfo ci) {
        QualityBreakEvents.rememberIfBrokenBeforeSilverLib((ItemStack) (Object) this);
    }

    /**
     * At every return, pairing each remember call.
     */
    @Inject(method = HURT_AND_BREAK, at = @At("RETURN"))
    private void quality_api$forgetStackAfterBeingDamaged(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak, CallbackInfo ci) {
        QualityBreakEvents.forgetStackAfterBeingDamaged((ItemStack) (Object) this);
    }
}
