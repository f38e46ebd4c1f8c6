package net.solnomex.quality_api.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.solnomex.quality_api.quality.EntityQualityModifiers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-applies the entity's quality modifiers before its saved data is read, so they are
 * already in place when the saved health loads.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Applied at HEAD so the quality modifiers exist before saved health is read. If they were
     * applied later, a saved health above the base maximum could be cut down.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("HEAD"))
    private void quality_api$applyQualityModifiersBeforeHealthLoads(CompoundTag tag, CallbackInfo ci) {
        EntityQualityModifiers.refresh((LivingEntity) (Object) this);
    }
}
