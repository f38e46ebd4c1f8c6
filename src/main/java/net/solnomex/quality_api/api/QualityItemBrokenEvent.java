package net.solnomex.quality_api.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Notification that a stack with a quality broke and was kept broken. Not posted for stacks broken before SilverLib
 * when they are converted.
 */
public class QualityItemBrokenEvent extends Event {
    private final ItemStack stack;

    @Nullable
    private final LivingEntity entity;

    /**
     * The tier the stack holds after breaking, so after any downgrade.
     */
    private final ResourceLocation tier;

    public QualityItemBrokenEvent(ItemStack stack, @Nullable LivingEntity entity, ResourceLocation tier) {
        this.stack = stack;
        this.entity = entity;
        this.tier = tier;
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
}
