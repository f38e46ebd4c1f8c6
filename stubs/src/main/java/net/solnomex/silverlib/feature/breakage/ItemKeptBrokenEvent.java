// Stand-in for SilverLib: posted after a stack was kept broken instead of destroyed.
package net.solnomex.silverlib.feature.breakage;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

public class ItemKeptBrokenEvent extends Event {
    private final ItemStack stack;
    @Nullable
    private final LivingEntity entity;

    public ItemKeptBrokenEvent(ItemStack stack, @Nullable LivingEntity entity) {
        this.stack = stack;
        this.entity = entity;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Nullable
    public LivingEntity getEntity() {
        return entity;
    }
}
