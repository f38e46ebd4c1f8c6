/*
 * Carries the report of a player eating food that has a quality: the player, the eaten stack, the
 * quality id, and two FoodProperties, the ones the food had and the ones applied. Every field is
 * set once in the constructor and only read back through getters, with no setters, so listeners
 * can observe the result but not change it.
 */
package net.solnomex.quality_api.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Notification that a player ate food carrying a quality, with the food's original properties and
 * the properties that were applied.
 */
public class QualityFoodEatenEvent extends Event {
    private final ServerPlayer player;

    private final ItemStack food;

    private final ResourceLocation quality;

    /**
     * Compare with applied to see what the quality changed.
     */
    private final FoodProperties original;

    private final FoodProperties applied;

    public QualityFoodEatenEvent(ServerPlayer player, ItemStack food, ResourceLocation quality, FoodProperties original, FoodProperties applied) {
        this.player = player;
        this.food = food;
        this.quality = quality;
        this.original = original;
        this.applied = applied;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ItemStack getFood() {
        return food;
    }

    public ResourceLocation getQuality() {
        return quality;
    }

    public FoodProperties getOriginal() {
        return original;
    }

    public FoodProperties getApplied() {
        return applied;
    }
}
