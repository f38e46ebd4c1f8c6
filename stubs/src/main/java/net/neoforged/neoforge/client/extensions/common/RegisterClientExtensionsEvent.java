// Stand-in for NeoForge 21.1: posted at client start to register client extensions of items.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        // A second registration for the same item silently replaces the first here, whereas
        // NeoForge rejects it.
        for (Item item : items) ITEMS.put(item, extensions);
    }

    static IClientItemExtensions extensions(Item item) {
        return ITEMS.getOrDefault(item, IClientItemExtensions.DEFAULT);
    }
}
