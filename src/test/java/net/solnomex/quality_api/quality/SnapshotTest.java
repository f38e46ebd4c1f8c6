/*
 * Checks data built from datapacks: how tier levels turn into star counts, how item and entity
 * overrides patch a tier's effects, and how id and tag patches merge. Most tests read
 * Snapshot.current() after the base test pack is loaded; the star test loads an extra pack and
 * reloads the base one in finally.
 */
package net.solnomex.quality_api.quality;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Either;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.neoforged.fml.loading.StandInLoader;
import net.solnomex.quality_api.*;

import org.junit.jupiter.api.Test;

/** Datapack data: stars, item and entity effect overrides, merge precedence. */
class SnapshotTest extends ModTest {
    @Test
    void starsCountDistinctLevelsAboveZero() throws Exception {
        Path pack = Path.of(getClass().getResource("/testpack").toURI());
        // levels 0, 1, 2, 4 and 2 again (extrapack's test:rare)
        StandInLoader.loadData(pack, Path.of(getClass().getResource("/extrapack").toURI()));
        try {
            // starsFor counts the distinct levels above zero up to the given level: -1 gives 0, 3
            // gives 2 (levels 1 and 2), and 9 gives all 3.
            assertEquals(List.of(0, 1, 2, 2, 3, 3), List.of(-1, 1, 2, 3, 4, 9).stream().map(Snapshot.current()::starsFor).toList());
            assertEquals(3, Snapshot.current().starsInTotal());
        } finally {
            // Reloads only the base pack so other tests see the usual data.
            StandInLoader.loadData(pack);
        }
    }

    @Test
    void overridesPatchTheTierForTheirTargets() {
        Snapshot s = Snapshot.current();
        // Bread's override gives 2 and 3, while apple keeps the tier's 2 and 2.
        assertEquals(effects(2, 3), s.resolved(Items.BREAD, id("fine")).effects());
        assertEquals(effects(2, 2), s.resolved(Items.APPLE, id("fine")).effects());
        assertNull(s.resolved(Items.BREAD, id("nope")));
        // The cow override leaves one MAX_HEALTH modifier of 20, id quality/0; the sheep keeps the
        // tier's 10, and no tier gives no modifiers.
        assertEquals(List.of(new AttributeModifier(QualityAPI.id("quality/0"), 20, AttributeModifier.Operation.ADD_VALUE)),
                s.entityModifiers(EntityType.COW, id("great")).get(Attributes.MAX_HEALTH));
        assertEquals(10, s.entityModifiers(EntityType.SHEEP, id("great")).get(Attributes.MAX_HEALTH).iterator().next().amount());
        assertTrue(s.entityModifiers(EntityType.COW, null).isEmpty());
    }

    @Test
    void idPatchOutranksTagAndSecondWinsBetweenEquals() {
        Either<TagKey<Item>, ResourceKey<Item>> tag = Either.left(TagKey.create(Registries.ITEM, id("foods"))),
                item = Either.right(ResourceKey.create(Registries.ITEM, id("bread")));
        ResourceLocation a = id("fine"), b = id("great"), c = id("master");
        Map<ResourceLocation, String> t = Map.of(a, "T", b, "t"), i = Map.of(a, "I", c, "i");
        // the patch concatenates, so the winner comes last
        assertEquals(Map.of(a, "TI", b, "t", c, "i"), QualityEffects.mergePatchesByTier(tag, t, item, i, String::concat));
        // The id patch wins in either argument order; between two patches of the same kind, the
        // second wins.
        assertEquals("TI", QualityEffects.mergePatchesByTier(item, i, tag, t, String::concat).get(a));
        assertEquals("IT", QualityEffects.mergePatchesByTier(item, i, item, t, String::concat).get(a));
        assertEquals("TI", QualityEffects.mergePatchesByTier(tag, t, tag, i, String::concat).get(a));
    }

    private static QualityEffects effects(float nutrition, float saturation) {
        // Only nutrition and saturation are set; the other two fields stay empty.
        return new QualityEffects(Optional.of(nutrition), Optional.of(saturation), Optional.empty(), Optional.empty());
    }
}
