/*
 * Decides the quality of a bred child. On BabyEntitySpawnEvent it proposes the quality the child
 * already has, or else one inherited from the parents by the configured rule. It then posts a
 * QualityBreedEvent so other listeners can change that choice, and applies or clears the final
 * value on the child.
 */
package net.solnomex.quality_api.breed;

import java.util.OptionalDouble;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.QualityBreedEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "quality_api")
public final class BreedInheritance {
    private BreedInheritance() {
    }

    /**
     * LOWEST priority runs this after other handlers of the spawn event, so a quality they put on
     * the child becomes the proposal.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onBabySpawn(BabyEntitySpawnEvent event) {
        AgeableMob child = event.getChild();
        if (child == null) {
            return;
        }

        Mob parentA = event.getParentA();
        Mob parentB = event.getParentB();
        // Computed once and passed to both inherit and the event, so listeners see the same mean
        // the inheritance used.
        OptionalDouble meanLevel = parentMeanLevel(parentA, parentB);

        /*
         * A quality the child already carries is proposed as is; otherwise it is inherited
         * from the parents.
         */
        ResourceLocation proposed = Qualities.getId(child).orElse(null);
        if (proposed == null) {
            proposed = inherit(parentA, parentB, meanLevel, child.getRandom());
        }

        // Null unless the breeding was caused by a ServerPlayer.
        ServerPlayer player = event.getCausedByPlayer() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        QualityBreedEvent decision = new QualityBreedEvent(parentA, parentB, player, child, meanLevel, proposed);
        NeoForge.EVENT_BUS.post(decision);

        // Whatever the listeners left, including null, is what gets applied.
        stamp(child, decision.getQuality());
    }

    /**
     * Empty iff neither parent carries a quality.
     */
    private static OptionalDouble parentMeanLevel(Mob parentA, Mob parentB) {
        if (Qualities.getId(parentA).isEmpty() && Qualities.getId(parentB).isEmpty()) {
            return OptionalDouble.empty();
        }

        // Parent levels 3 and 6 give 4.5. A parent without a quality still contributes its
        // Qualities.level value.
        return OptionalDouble.of((Qualities.level(parentA) + Qualities.level(parentB)) / 2.0);
    }

    @Nullable
    private static ResourceLocation inherit(Mob parentA, Mob parentB, OptionalDouble meanLevel, RandomSource random) {
        if (meanLevel.isEmpty()) {
            return null; /* Neither parent carries a quality, nothing to inherit. */
        }

        // Ties favour parentA: with equal levels, HIGHEST picks parentA and LOWEST picks parentB.
        boolean parentAIsHigher = Qualities.level(parentA) >= Qualities.level(parentB);
        return switch (Config.BREED_INHERITANCE.get()) {
            case HIGHEST -> tierOf(parentAIsHigher ? parentA : parentB);
            case LOWEST -> tierOf(parentAIsHigher ? parentB : parentA);
            // A mean of 4.5 rolls level 4 or 5 with even odds, then snaps to the closest existing
            // tier.
            case AVERAGE -> nearestTier(rollFraction(meanLevel.getAsDouble(), random));
            case NONE -> null;
        };
    }

    /**
     * The parent's actual tier, or for a quality-less parent the tier nearest level 0.
     */
    @Nullable
    private static ResourceLocation tierOf(Mob parent) {
        // Null if there are no tiers at all.
        return Qualities.getId(parent).orElseGet(() -> nearestTier(0));
    }

    /**
     * Stochastic rounding: 4.25 gives level 5 a quarter of the time, level 4 otherwise.
     */
    private static int rollFraction(double value, RandomSource random) {
        int floor = (int) Math.floor(value);
        // nextDouble is below 1, and a whole-number value has a zero fraction, so it is never
        // rounded up.
        return random.nextDouble() < value - floor ? floor + 1 : floor;
    }

    @Nullable
    private static ResourceLocation nearestTier(int level) {
        // Stays null when idsByLevel is empty.
        ResourceLocation nearest = null;
        int nearestDistance = Integer.MAX_VALUE;

        for (ResourceLocation id : Qualities.idsByLevel()) {
            int distance = Math.abs(Qualities.levelOf(id) - level);
            // Strict < keeps the first of two equally near tiers in idsByLevel order: for level 3
            // with tiers at 2 and 4, the earlier one listed wins.
            if (distance < nearestDistance) {
                nearest = id;
                nearestDistance = distance;
            }
        }

        return nearest;
    }

    /**
     * Applies the chosen quality, or clears one the child already holds when none is chosen.
     */
    private static void stamp(AgeableMob child, @Nullable ResourceLocation chosen) {
        if (chosen != null) {
            Qualities.apply(child, chosen);
        } else if (child.hasData(QualityAPI.ENTITY_QUALITY)) {
            Qualities.remove(child);
        }
    }
}
