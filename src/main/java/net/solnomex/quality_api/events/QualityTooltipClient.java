/*
 * Inserts, on the client, a quality line when the tier is known, shown and not hidden, and then
 * the trait lines. Both go right after the name line rather than at the end of the tooltip.
 */
package net.solnomex.quality_api.events;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.Traits;
import net.solnomex.quality_api.quality.Quality;
import net.solnomex.quality_api.quality.QualityTooltipName;
import net.solnomex.quality_api.stack.QualityStacks;

/**
 * An item's quality, with its stars, right under the item's name, then its trait lines. Quality stacks show their
 * own lines instead.
 */
@EventBusSubscriber(modid = "quality_api", value = Dist.CLIENT)
public final class QualityTooltipClient {

    private QualityTooltipClient() {
    }

    @SubscribeEvent
    static void showQualityAndTraits(final ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (QualityStacks.isQualityStack(stack)) {
            return;
        }

        List<Component> lines = event.getToolTip();
        // The first line is the item's name.
        int next = Math.min(1, lines.size());
        ResourceLocation tier = Qualities.getId(stack).orElse(null);
        // An id missing from the current snapshot gives null here, so a stale tier shows no
        // quality line.
        Quality quality = tier == null ? null : Qualities.get(tier).orElse(null);
        if (quality != null && Config.SHOW_QUALITY_TOOLTIP.get() && !Config.isTierHidden(tier)) {
            lines.add(next++, QualityTooltipName.of(Qualities.displayName(stack, tier), quality));
        }
        // Trait lines go at next, after any quality line, and are added even when the quality line
        // was skipped.
        lines.addAll(next, Traits.tooltipLines(stack));
    }
}
