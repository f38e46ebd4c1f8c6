/*
 * Covers traits on stacks and on mobs: adding and removing them, refusals, the cap of sixteen, the
 * canonical sorted order and the codec that enforces it, and the tooltip layout read from an extra
 * datapack.
 */
package net.solnomex.quality_api.api;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;
import java.util.*;
import java.util.stream.*;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.neoforged.fml.loading.StandInLoader;
import net.solnomex.quality_api.*;
import net.solnomex.quality_api.quality.Trait;

import org.junit.jupiter.api.Test;

/** Traits on stacks and mobs: add, remove, limits, canonical order, tooltip lines. */
class TraitsTest extends ModTest {
    @Test
    void addAndRemoveOnStacksAndMobs() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        // Each add of a new, known trait returns true.
        assertTrue(Traits.add(sword, id("sturdy")) && Traits.add(sword, id("keen")));
        // Both a duplicate and an unknown trait are refused.
        assertFalse(Traits.add(sword, id("keen")) || Traits.add(sword, id("nope")));
        // The stored order is canonical, not insertion order: keen comes first although it was
        // added second.
        assertEquals(List.of(id("keen"), id("sturdy")), Traits.getIds(sword));
        Traits.remove(sword, id("keen"));
        assertEquals(List.of(id("sturdy")), Traits.getIds(sword));
        Traits.remove(sword, id("sturdy"));
        // Removing the last trait drops the component entirely instead of leaving an empty list.
        assertFalse(sword.has(QualityAPI.TRAITS.get()));
        assertFalse(Traits.add(new ItemStack(Items.ENDER_PEARL), id("keen")) || Traits.add(ItemStack.EMPTY, id("keen")));
        Entity cow = EntityType.COW.create(level());
        assertFalse(Traits.add(cow, id("nope")));
        assertTrue(Traits.add(cow, id("keen")) && Traits.has(cow, id("keen")));
        Traits.remove(cow, id("keen"));
        // On a mob, removing the last trait likewise drops the attachment.
        assertFalse(cow.hasData(QualityAPI.ENTITY_TRAITS));
    }

    @Test
    void atMostSixteenInCanonicalOrder() {
        // Seventeen ids, z10 to z26. Two digits each, so their text order matches their numeric
        // order.
        List<ResourceLocation> distinct = IntStream.range(10, 27).mapToObj(i -> id("z" + i)).toList();
        ItemStack stone = new ItemStack(Items.STONE);
        // Fifteen traits set directly, bypassing add's checks.
        stone.set(QualityAPI.TRAITS.get(), distinct.subList(0, 15));
        assertTrue(Traits.add(stone, id("keen")));
        // The sixteenth trait fits, but a seventeenth is refused.
        assertFalse(Traits.add(stone, id("sturdy")));
        // Canonical form removes duplicates, sorts the ids and keeps the first sixteen: the
        // doubled, half-reversed 34 entries reduce to z10 through z25.
        assertEquals(distinct.subList(0, 16), Trait.canonical(Stream.concat(distinct.reversed().stream(), distinct.stream()).toList()));
        // Decoding applies the same deduplication and sorting.
        assertEquals(List.of(id("a"), id("b")), Trait.IDS_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("['test:b','test:a','test:b']")).getOrThrow());
    }

    @Test
    void tooltipRowsOfFourUnderTheLabel() throws Exception {
        Path pack = Path.of(getClass().getResource("/testpack").toURI());
        // Loads the extra pack on top of the test pack so traits a, b and c exist.
        StandInLoader.loadData(pack, Path.of(getClass().getResource("/extrapack").toURI()));
        try {
            ItemStack stone = new ItemStack(Items.STONE);
            // extrapack adds traits test:a, b and c; test:nope is stored but unknown, so left out
            stone.set(QualityAPI.TRAITS.get(), List.of(id("a"), id("b"), id("c"), id("keen"), id("nope"), id("sturdy")));
            // The label line carries the first four known traits, and the rest follow on lines
            // indented by two spaces.
            assertEquals(List.of("quality_api.tooltip.traits[trait.test.a, trait.test.b, trait.test.c, trait.test.keen]", "  trait.test.sturdy"),
                    Traits.tooltipLines(stone).stream().map(Component::getString).toList());
        } finally {
            // Reloading the test pack alone restores the data the other tests expect.
            StandInLoader.loadData(pack);
        }
    }
}
