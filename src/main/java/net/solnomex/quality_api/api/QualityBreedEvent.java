package net.solnomex.quality_api.api;

import java.util.OptionalDouble;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the NeoForge event bus when a bred child spawns. Carries the quality proposed for the
 * child; a listener can overwrite it — pick any tier, or {@code null} to leave the newborn without
 * a quality.
 *
 * <p>Not cancellable: the birth happens either way, this only decides the quality.</p>
 */
public class QualityBreedEvent extends Event {
    /**
     * Listeners read both parents; either may carry no quality.
     */
    private final Mob parentA;
    private final Mob parentB;

    /**
     * Null when the breeding was not caused by a server-side player.
     */
    @Nullable
    private final ServerPlayer player;

    private final AgeableMob child;

    /**
     * {@link OptionalDouble#empty()} iff neither parent carries a tier.
     */
    private final OptionalDouble parentMeanLevel;

    /**
     * The only mutable field. Whatever it holds once every listener has run is applied to the
     * child, and null strips a quality the child was born with.
     */
    @Nullable
    private ResourceLocation quality;

    public QualityBreedEvent(Mob parentA, Mob parentB, @Nullable ServerPlayer player, AgeableMob child, OptionalDouble parentMeanLevel, @Nullable ResourceLocation quality) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.player = player;
        this.child = child;
        this.parentMeanLevel = parentMeanLevel;
        this.quality = quality;
    }

    public Mob getParentA() {
        return parentA;
    }

    public Mob getParentB() {
        return parentB;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public AgeableMob getChild() {
        return child;
    }

    public OptionalDouble getParentMeanLevel() {
        return parentMeanLevel;
    }

    @Nullable
    public ResourceLocation getQuality() {
        return quality;
    }

    /**
     * Listeners run in turn, so the last one to call this decides.
     */
    public void setQuality(@Nullable ResourceLocation quality) {
        this.quality = quality;
    }
}
