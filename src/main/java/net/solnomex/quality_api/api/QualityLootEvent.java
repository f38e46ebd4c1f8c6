package net.solnomex.quality_api.api;

import java.util.OptionalDouble;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the NeoForge event bus for a loot drop. Carries the quality proposed for the stack; a
 * listener can overwrite it — pick any tier, or {@code null} to leave the stack without a quality.
 *
 * <p>Not cancellable: the event only decides the quality.</p>
 */
public class QualityLootEvent extends Event {
    private final ItemStack stack;

    private final LootContext context;

    /**
     * Either this or entity may be null, so listeners must check before use.
     */
    @Nullable
    private final ServerPlayer player;

    @Nullable
    private final Entity entity;

    /**
     * May be empty. getAsDouble throws NoSuchElementException in that case, so test isPresent
     * first.
     */
    private final OptionalDouble sourceLevel;

    /**
     * Starts as the proposed quality. Null means the stack gets none, per the class contract.
     */
    @Nullable
    private ResourceLocation quality;

    public QualityLootEvent(ItemStack stack, LootContext context, @Nullable ServerPlayer player, @Nullable Entity entity, OptionalDouble sourceLevel, @Nullable ResourceLocation quality) {
        this.stack = stack;
        this.context = context;
        this.player = player;
        this.entity = entity;
        this.sourceLevel = sourceLevel;
        this.quality = quality;
    }

    public ItemStack getStack() {
        return stack;
    }

    public LootContext getContext() {
        return context;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public OptionalDouble getSourceLevel() {
        return sourceLevel;
    }

    @Nullable
    public ResourceLocation getQuality() {
        return quality;
    }

    /**
     * Listeners run in turn, so the last call wins. Any tier may be chosen, not only one derived
     * from sourceLevel.
     */
    public void setQuality(@Nullable ResourceLocation quality) {
        this.quality = quality;
    }
}
