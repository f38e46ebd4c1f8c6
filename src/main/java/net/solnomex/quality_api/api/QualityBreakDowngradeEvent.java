package net.solnomex.quality_api.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the NeoForge event bus before a stack kept broken drops one tier. Cancelling keeps the stack at its
 * tier.
 */
public class QualityBreakDowngradeEvent extends Event implements ICancellableEvent {
    private final ItemStack stack;

    /**
     * Null when nothing was holding the stack, as for stacks broken before SilverLib.
     */
    @Nullable
    private final LivingEntity entity;

    private final ResourceLocation tier;

    /**
     * The tier the stack drops to, one step below {@code tier}.
     */
    private final ResourceLocation lower;

    public QualityBreakDowngradeEvent(ItemStack stack, @Nullable LivingEntity entity, ResourceLocation tier, ResourceLocation lower) {
        this.stack = stack;
        this.entity = entity;
        this.tier = tier;
        this.lower = lower;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Nullable
    public LivingEntity getEntity() {
        return entity;
    }

    public ResourceLocation getTier() {
        return tier;
    }

    public ResourceLocation getLower() {
        return lower;
    }
}
