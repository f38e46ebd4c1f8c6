package net.solnomex.quality_api.quality;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.ModTest;

import org.junit.jupiter.api.Test;

/** Loaded datapack data: stars, item and entity effect overrides, and their merge precedence. */
class SnapshotTest extends ModTest {
    @Test
    void starsCountDistinctLevelsAboveZero() {
        Snapshot snapshot = Snapshot.current();
        // levels 0, 1, 2, 4
        assertEquals(List.of(0, 1, 2, 2, 3, 3), List.of(-1, 1, 2, 3, 4, 99).stream().map(snapshot::starsFor).toList());
        assertEquals(3, snapshot.starsInTotal());
    }

    @Test
    void overridesPatchTheTierForTheirTargets() {
        Snapshot snapshot = Snapshot.current();
        assertEquals(effects(2F, 3F), snapshot.resolved(Items.BREAD, id("fine")).effects());
        assertEquals(effects(2F, 2F), snapshot.resolved(Items.APPLE, id("fine")).effects());
        assertEquals(effects(1.5F, 2F), snapshot.resolved(Items.WHEAT, id("fine")).effects());
        assertEquals(0.2F, snapshot.resolved(Items.BREAD, id("master")).breakDestroyChance());
        assertNull(snapshot.resolved(Items.BREAD, id("nope")));
        assertEquals(List.of(new AttributeModifier(QualityAPI.id("quality/0"), 20, AttributeModifier.Operation.ADD_VALUE)),
                snapshot.entityModifiers(EntityType.COW, id("great")).get(Attributes.MAX_HEALTH));
        assertEquals(10, snapshot.entityModifiers(EntityType.SHEEP, id("great")).get(Attributes.MAX_HEALTH).iterator().next().amount());
        assertTrue(snapshot.entityModifiers(EntityType.COW, id("fine")).isEmpty());
        assertTrue(snapshot.entityModifiers(EntityType.COW, null).isEmpty());
        assertTrue(Quality.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"level\":1,\"color\":\"gray\",\"effects\":{\"break_destroy_chance\":2}}")).isError());
    }

    @Test
    void idPatchOutranksTagAndSecondWinsBetweenEquals() {
        Either<TagKey<Item>, ResourceKey<Item>> tag = Either.left(TagKey.create(Registries.ITEM, id("foods")));
        Either<TagKey<Item>, ResourceKey<Item>> item = Either.right(ResourceKey.create(Registries.ITEM, id("bread")));
        ResourceLocation a = id("fine"), b = id("great"), c = id("master");
        Map<ResourceLocation, String> tagMap = Map.of(a, "T", b, "t"), idMap = Map.of(a, "I", c, "i");
        // patch(base, patch) concatenates: the more specific patch comes last
        assertEquals(Map.of(a, "TI", b, "t", c, "i"), QualityEffects.mergePatchesByTier(tag, tagMap, item, idMap, String::concat));
        assertEquals(Map.of(a, "TI", b, "t", c, "i"), QualityEffects.mergePatchesByTier(item, idMap, tag, tagMap, String::concat));
        assertEquals(Map.of(a, "IT", b, "t", c, "i"), QualityEffects.mergePatchesByTier(item, idMap, item, tagMap, String::concat));
        assertEquals(Map.of(a, "TI", b, "t", c, "i"), QualityEffects.mergePatchesByTier(tag, tagMap, tag, idMap, String::concat));
    }

    private static QualityEffects effects(float nutrition, float saturation) {
        return new QualityEffects(Optional.of(nutrition), Optional.of(saturation), Optional.empty(), Optional.empty());
    }
}
