// Stand-in for NeoForge 21.1: posted at client start to register item decorators, which GuiGraphics runs for each slot draw.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.IItemDecorator;

public class RegisterItemDecorationsEvent extends Event implements IModBusEvent {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    public void register(Item item, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(item, i -> new ArrayList<>()).add(decorator);
    }

    /** The decorators registered for the item. */
    public static List<IItemDecorator> decorators(Item item) {
        return DECORATORS.getOrDefault(item, List.of());
    }
}
