/*
 * Checks a bred child's tier. The child is a cow whose random source rolls a fixed value, and
 * parent and child tiers are set before the spawn event is posted. Tests cover the default
 * stochastic average, the HIGHEST, LOWEST and NONE modes, and a QualityBreedEvent listener that
 * can force a tier.
 */
package net.solnomex.quality_api.breed;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.solnomex.quality_api.*;
import net.solnomex.quality_api.Config.Inheritance;
import net.solnomex.quality_api.api.*;
import org.junit.jupiter.api.*;

/** A bred child's quality. */
class BreedInheritanceTest extends ModTest {
    /**
     * Read by the listener registered in listen. The listener only acts while override is true.
     */
    static boolean override;
    static ResourceLocation forced;

    @BeforeAll
    static void listen() {
        // The listener stays on the bus for the whole run, so the override flag alone decides
        // whether it sets the tier.
        NeoForge.EVENT_BUS.addListener((QualityBreedEvent e) -> {
            if (override) e.setQuality(forced);
        });
    }

    @AfterEach
    void reset() {
        // Resets after each test so the next one starts with the listener idle and
        // BREED_INHERITANCE set to null.
        override = false;
        Config.BREED_INHERITANCE.set(null);
    }

    /** The child's tier, from A, B and the child of these tiers ("-": none), the child rolling the value. */
    static String breed(String tiers, double roll) {
        // The third mob is the child. Its getRandom returns a fresh Rolls each call, so every draw
        // starts from the given value.
        Mob[] mobs = {EntityType.COW.create(level()), EntityType.COW.create(level()), new AgeableMob(EntityType.COW, level()) {
            public RandomSource getRandom() {
                return new Rolls(roll);
            }
        }};
        String[] ids = tiers.split(" ");
        // "-" leaves that mob without a quality. A third id gives the child its tier before the
        // event.
        for (int i = 0; i < ids.length; i++) if (!ids[i].equals("-")) Qualities.apply(mobs[i], id(ids[i]));
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(mobs[0], mobs[1], (AgeableMob) mobs[2], null));
        return Qualities.getId(mobs[2]).map(ResourceLocation::getPath).orElse(null);
    }

    @Test
    void averageRoundsStochastically() {
        // Fine (1) and great (2) average to 1.5. A roll of 0.4 rounds up to great, and 0.6 stays
        // at fine.
        assertEquals("great", breed("fine great", 0.4));
        assertEquals("fine", breed("fine great", 0.6));
        // (0 + 2) / 2 = 1 exactly, so the roll doesn't matter.
        assertEquals("fine", breed("- great", 0.9)); // a parent without quality counts as 0
        assertNull(breed("- -", 0));
    }

    @Test
    void modesBornQualityAndListeners() {
        Config.BREED_INHERITANCE.set(Inheritance.HIGHEST);
        assertEquals("great", breed("fine great", 0));
        assertEquals("great", breed("great fine", 0));
        // Although the highest parent is great, the child born master stays master.
        assertEquals("master", breed("fine great master", 0));
        Config.BREED_INHERITANCE.set(Inheritance.LOWEST);
        assertEquals("fine", breed("great fine", 0));
        // The parent without quality counts as level 0, which is common.
        assertEquals("common", breed("- great", 0));
        Config.BREED_INHERITANCE.set(Inheritance.NONE);
        assertNull(breed("great great", 0));
        // With no inheritance the child keeps its born tier.
        assertEquals("fine", breed("great great fine", 0));
        override = true;
        forced = id("master");
        assertEquals("master", breed("fine fine", 0));
        forced = null;
        // Forcing null clears even the child's born tier.
        assertNull(breed("fine fine great", 0));
    }
}
