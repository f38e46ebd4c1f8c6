/*
 * Exercises the item quality API against the test tiers common (0), fine (1), great (2) and master
 * (4): applying and removing, finding tiers by whole or fractional level, shifting, the highest
 * tier, the mean level and the display name.
 */
package net.solnomex.quality_api.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.network.chat.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.solnomex.quality_api.ModTest;

import org.junit.jupiter.api.Test;

/** Item quality API: apply, remove, tiers by level, shift, highest, mean level, names. */
class QualitiesTest extends ModTest {
    /**
     * Ender pearls are blacklisted in the test pack, so every call on this stack should refuse or
     * yield nothing.
     */
    static final ItemStack PEARL = new ItemStack(Items.ENDER_PEARL);

    @Test
    void applyReadsBackAndRemoves() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        assertTrue(Qualities.apply(sword, id("great")));
        // An unknown tier is refused and leaves great in place, as the next line checks.
        assertFalse(Qualities.apply(sword, id("nope")));
        assertEquals(o("great"), Qualities.getId(sword));
        Qualities.remove(sword);
        assertFalse(Qualities.apply(PEARL, id("fine")) || Qualities.canApply(ItemStack.EMPTY, id("fine")));
        assertTrue(Qualities.getId(sword).or(() -> Qualities.getId(PEARL)).isEmpty());
    }

    @Test
    void tiersByLevel() {
        ItemStack stone = new ItemStack(Items.STONE);
        // Ordered by level; no tier sits at level 3.
        assertEquals(List.of(id("common"), id("fine"), id("great"), id("master")), Qualities.idsByLevel());
        assertEquals(o("great"), Qualities.forLevel(stone, 2));
        // Level 3 matches no tier, and the blacklisted pearl gets none even at a valid level.
        assertTrue(Qualities.forLevel(stone, 3).or(() -> Qualities.forLevel(PEARL, 1)).isEmpty());
        // At level 1.25 the fraction 0.25 is the chance of rounding up: a roll of 0.2499 lifts it
        // to great, while 0.25 keeps it at fine.
        assertEquals(o("great"), Qualities.forLevel(stone, 1.25, roll(0.2499)));
        assertEquals(o("fine"), Qualities.forLevel(stone, 1.25, roll(0.25)));
        // Shifts step through tiers in level order, so fine + 2 passes great and lands on master,
        // skipping the missing level 3.
        assertEquals(o("master"), Qualities.shift(stone, id("fine"), 2));
        assertEquals(o("common"), Qualities.shift(stone, id("fine"), -1));
        // Stepping past either end of the tier list gives empty, and the pearl gets empty even for
        // a zero shift.
        assertTrue(Qualities.shift(stone, id("fine"), -2).or(() -> Qualities.shift(stone, id("fine"), 3))
                .or(() -> Qualities.shift(PEARL, id("fine"), 0)).isEmpty());
        assertTrue(Qualities.isHighestLevel(stone, id("master")) && Qualities.isHighestLevel(PEARL, id("common")));
        assertFalse(Qualities.isHighestLevel(stone, id("great")));
    }

    @Test
    void meanLevelAndDisplayName() {
        ItemStack fine = new ItemStack(Items.BREAD), master = new ItemStack(Items.STONE), plain = new ItemStack(Items.WHEAT);
        Qualities.apply(fine, id("fine"));
        Qualities.apply(master, id("master"));
        assertEquals(OptionalDouble.empty(), Qualities.meanLevel(List.of(plain, ItemStack.EMPTY)));
        // 5/3 is levels 1 and 4 over three stacks. When no stack has a quality, as above, the mean
        // is empty.
        assertEquals(OptionalDouble.of(5 / 3.0), Qualities.meanLevel(List.of(fine, ItemStack.EMPTY, plain, master)));
        Component name = Qualities.displayName(fine, id("fine"));
        assertEquals("quality.test.fine", name.getString());
        assertEquals(TextColor.fromRgb(0x55FF55), name.getStyle().getColor());
    }

    static Optional<?> o(String tier) {
        return Optional.of(id(tier));
    }

    /**
     * A RandomSource whose nextDouble always returns the given value, for one fixed fractional
     * roll.
     */
    static RandomSource roll(double value) {
        return new RandomSource() {
            public int nextInt() { return 0; }
            public int nextInt(int bound) { return 0; }
            public float nextFloat() { return 0; }
            public double nextDouble() { return value; }
        };
    }
}
