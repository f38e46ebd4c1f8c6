// Stand-in for Minecraft 1.21.1: the statistic kinds the stand-ins offer.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>("picked_up");

    private Stats() {
    }
}
