package net.solnomex.quality_api.stack;

import java.util.List;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Tooltip data: one stack per tier in best-first order, and the index of the entry that comes out
 * next.
 */
record QualityStackTooltip(List<ItemStack> tierStacksBestFirst, int nextOutIndex) implements TooltipComponent {}
