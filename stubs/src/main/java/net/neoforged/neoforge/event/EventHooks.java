// Stand-in for NeoForge 21.1: helpers that post events.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public final class EventHooks {
    private EventHooks() {
    }

    public static void fireItemPickupPost(ItemEntity itemEntity, Player player, ItemStack copy) {
        // This stub's Post discards the copy, unlike NeoForge's, which keeps it as
        // getOriginalStack.
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, itemEntity, copy));
    }
}
