/*
 * Carries a player, the result stack they took, and a proposed quality id. Unlike the player and
 * stack, the quality can be replaced through setQuality, so the value left after all listeners run
 * is the last one set.
 */
package net.solnomex.quality_api.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Posted when a player takes a result; listeners can change the result's quality, or set
 * {@code null} for none.
 */
public class QualityResultTakenEvent extends Event {
    private final ServerPlayer player;
    private final ItemStack result;

    /**
     * Null means no quality; set by the constructor and replaceable by any listener.
     */
    @Nullable
    private ResourceLocation quality;

    public QualityResultTakenEvent(ServerPlayer player, ItemStack result, @Nullable ResourceLocation quality) {
        this.player = player;
        this.result = result;
        this.quality = quality;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ItemStack getResult() {
        return result;
    }

    @Nullable
    public ResourceLocation getQuality() {
        return quality;
    }

    public void setQuality(@Nullable ResourceLocation quality) {
        this.quality = quality;
    }
}
